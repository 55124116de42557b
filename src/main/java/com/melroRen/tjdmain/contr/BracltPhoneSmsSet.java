/*
 * Holds the stored number and SMS as a single public string.
 */
package com.melroRen.tjdmain.contr;

/**
 * The number and SMS the band holds.
 */
public class BracltPhoneSmsSet {
    public static class PhoneSmsSetData {
        public String mPhoneSms;
    }
}

/*
 * Holds gender, height, weight and age as public ints, with no units or ranges enforced.
 */
package com.melroRen.tjdmain.contr;

/**
 * The user's parameters the band counts with.
 */
public class BrltUserParaSet {
    public static class UserParaSetData {
        public int mGender, mHeight, mWeight, mAge;
    }
}

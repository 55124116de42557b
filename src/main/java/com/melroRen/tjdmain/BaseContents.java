/*
 * Holds shared constants plus three mutable static day strings that pages read and write to agree
 * on which day they show. The vendor and support strings are compared against what the band
 * reports.
 */
package com.melroRen.tjdmain;

/**
 * Constants shared by the band layer and the screens.
 */
public class BaseContents {

    /** The days ("yyyy-MM-dd") the Today, Steps and Sleep pages show; null means today. */
    public static String dataStr_Today, dataStr_StepCnt, dataStr_Sleep;

    /** Vendor codes (characters 2-4 of the band's reserve code, or of its type code). */
    public static final String DEV_VendorCode_QY1 = "51";
    /**
     * These are two-character text codes, compared as strings, not numbers.
     */
    public static final String DEV_VendorCode_QY2 = "52";
    public static final String DEV_VendorCode_PHY = "07";
    public static final String DEV_VendorCode_TJD_p = "09";
    public static final String DEV_Type_PHY = "PHY";

    /** Functions a band may list as supported. */
    public static final String DEV_SUPPORT_HeartRate = "HeartRate";
    public static final String DEV_SUPPORT_BP = "BP";

    /** The firmware check's answer when a newer firmware is there. */
    public static final String DEV_OtaNotNull = "OtaNotNull";
}

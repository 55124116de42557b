/* Stand-in for the band vendor's SDK (not served by any registry): the user's profile, with defaults. */
package com.tjd.tjdmain.icentre;

import android.app.Application;
import android.content.SharedPreferences;

public class BData_Ext {

    static SharedPreferences mSp;

    public static void InitUserInfo(Application app) {
        mSp = app.getSharedPreferences("tjd_user", 0);
    }

    static String Get(String key, String def) {
        return mSp.getString(key, def);
    }

    static void Save(String key, String val) {
        mSp.edit().putString(key, val).apply();
    }

    public static String GetUserID() { return Get("UserID", ""); }
    public static String GetUserName() { return Get("UserName", ""); }
    public static String GetUser_Gender() { return Get("Gender", "0"); }
    public static String GetUser_Unit() { return Get("Unit", "CM KG"); }
    public static String GetUser_TimeMode() { return Get("TimeMode", "24"); }
    public static String GetUser_Birthday() { return Get("Birthday", "1990-01-01"); }
    public static String GetUser_Height() { return Get("Height", "170CM"); }
    public static String GetUser_Weight() { return Get("Weight", "60KG"); }

    public static void SaveUserName(String s) { Save("UserName", s); }
    public static void SaveUser_Gender(String s) { Save("Gender", s); }
    public static void SaveUser_Unit(String s) { Save("Unit", s); }
    public static void SaveUser_TimeMode(String s) { Save("TimeMode", s); }
    public static void SaveUser_Birthday(String s) { Save("Birthday", s); }
    public static void SaveUser_Height(String s) { Save("Height", s); }
    public static void SaveUser_Weight(String s) { Save("Weight", s); }
}

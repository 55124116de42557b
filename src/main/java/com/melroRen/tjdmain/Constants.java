/*
 * Builds the server endpoints once, when the class loads, by appending fixed paths to one base
 * address.
 */
package com.melroRen.tjdmain;

/**
 * The server's addresses. EXTRANET comes from the setting "app.server" (a system property), by
 * default a server on this machine.
 */
public class Constants {

    /**
     * The property is read only at class initialisation. Setting "app.server" later leaves this
     * value and every path built from it unchanged.
     */
    public static final String EXTRANET = System.getProperty("app.server", "http://127.0.0.1:8765");

    public static final String USER_LOGIN_PHONE = EXTRANET + "/user/loginPhone";
    public static final String USER_LOGIN_CODE = EXTRANET + "/user/loginCode";
    public static final String USER_LOGIN = EXTRANET + "/user/login";
    public static final String USER_REGISTER_PHONE = EXTRANET + "/user/registerPhone";
    public static final String USER_REGISTER_CODE = EXTRANET + "/user/registerCode";
    public static final String USER_REGISTER = EXTRANET + "/user/register";
    public static final String USER_SMSVER = EXTRANET + "/user/smsVer";
}

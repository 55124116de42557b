/*
 * Talks to the server for the logged-in user. Post sends form parameters and passes the parsed
 * answer to a Reply only when its st is "ok". User puts UserID and key from the app store in front
 * of each call's own parameters. The profile calls copy values between the server and the app
 * store, and each signals success through its own static callback, one listener per kind, which a
 * later set replaces. Failures and other answers are dropped silently, so no callback fires for
 * them.
 */
package com.melroRen.tjdmain.ctrls;

import android.app.Activity;
import android.content.Context;

import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.Constants;
import com.melroRen.tjdmain.L4M;
import com.sellero.zzaro.Applct;
import com.squareup.okhttp.Request;
import com.utils.okhttp.OkHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's profile on the server: read after login, posted from the profile screen, the name
 * changed, the picture uploaded. Each callback runs on the main thread after the server's "ok".
 */
public class UserInfo_Ctr {

    public interface HttpCallBack {
        void ok();
    }

    public interface HttpCallBackMain {
        void main();
    }

    public interface HttpCallBackUser {
        void username();
    }

    static HttpCallBack mCallBack;
    static HttpCallBackMain mCallBackMain;
    static HttpCallBackUser mCallBackUser;

    public static void Set_Http_callBack(HttpCallBack cb) {
        mCallBack = cb;
    }

    public static void Set_Http_callBackMain(HttpCallBackMain cb) {
        mCallBackMain = cb;
    }

    public static void Set_Http_callBackU(HttpCallBackUser cb) {
        mCallBackUser = cb;
    }

    static OkHttpClientManager.Param P(String k, String v) {
        return new OkHttpClientManager.Param(k, v);
    }

    /** The logged-in user's id and key, then the parameters given. */
    static OkHttpClientManager.Param[] User(OkHttpClientManager.Param... more) {
        // The first two slots hold UserID and key, followed by the extra parameters in order;
        // User() with no arguments sends just the two.
        OkHttpClientManager.Param[] all = new OkHttpClientManager.Param[more.length + 2];
        all[0] = P("UserID", AppIC.SData().getStringData("U_UsrId"));
        all[1] = P("key", AppIC.SData().getStringData("U_key"));
        System.arraycopy(more, 0, all, 2, more.length);
        return all;
    }

    /** Posts to the server; the answer goes to the reply when its "st" is "ok". */
    public static void Post(String path, final Reply reply, OkHttpClientManager.Param... params) {
        OkHttpClientManager.postAsyn(Constants.EXTRANET + path, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject j = new JSONObject(response);
                    // Any other st, and any network error, calls nothing, so a Reply only ever
                    // sees successful answers.
                    if (j.optString("st").equals("ok")) reply.Ok(j);
                } catch (JSONException e) {
                    // not the server's answer
                }
            }
        }, params);
    }

    public interface Reply {
        void Ok(JSONObject j);
    }

    /** The profile's fields on the server and the keys the profile screen keeps them under, units included. */
    static final String[][] PROFILE = {{"UserName", "myInfo_name"}, {"Gender", "myInfo_gender"}, {"Birthday", "myInfo_birthday"},
            {"Height", "myInfo_height"}, {"Weight", "myInfo_weight"}, {"Email", "myInfo_Email"}, {"QQ", "myInfo_QQ"}};

    /**
     * Reads the profile into the app's store: myInfo_* as the server holds it, UserName and
     * mineInfo_UserName, the band profile's height, weight and birthday, and the picture as
     * UserDownImg.
     */
    public static void readUserInfo(int mode) {
        Post("/user/info", new Reply() {
            @Override
            public void Ok(JSONObject j) {
                // Only fields the answer has are copied, so a missing field keeps the value
                // already stored.
                for (String[] k : PROFILE) if (j.has(k[0])) AppIC.SData().setStringData(k[1], j.optString(k[0]));
                AppIC.SData().setStringData("UserName", j.optString("UserName"));
                AppIC.SData().setStringData("mineInfo_UserName", j.optString("UserName"));
                // The server's values go into the profile that Personal data edits and the band gets.
                String h = j.optString("Height").replace("CM", ""), w = j.optString("Weight").replace("KG", ""), b = j.optString("Birthday");
                // Height and weight go into the band profile only when the unit setting is exactly
                // "CM KG", and other settings keep their own values; the birthday is always taken.
                boolean metric = "CM KG".equals(L4M.GetUser_Unit());
                if (metric && !h.isEmpty()) L4M.SaveUser_Height(h + "CM");
                if (metric && !w.isEmpty()) L4M.SaveUser_Weight(w + "KG");
                if (!b.isEmpty()) L4M.SaveUser_Birthday(b);
                String pic = j.optString("Picture");
                if (!pic.isEmpty()) {
                    Context c = Applct.getInstance();
                    // The picture is fetched as avatar.png in the app's files folder, and its path
                    // is kept as UserDownImg when the download finishes.
                    OkHttpClientManager.downloadAsyn(Constants.EXTRANET + "/" + pic, c.getFilesDir().getPath(), "avatar.png",
                            new OkHttpClientManager.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {
                                }

                                @Override
                                public void onResponse(String path) {
                                    AppIC.SData().setStringData("UserDownImg", path);
                                }
                            });
                }
                // ok fires as soon as the profile is stored, without waiting for the picture.
                if (mCallBack != null) mCallBack.ok();
            }
        }, User());
    }

    /** Posts the profile the user filled in. */
    public static void UserInfoPost() {
        Post("/user/infoPost", new Reply() {
            @Override
            public void Ok(JSONObject j) {
                if (mCallBackMain != null) mCallBackMain.main();
            }
        }, User(P("UserName", AppIC.SData().getStringData("myInfo_name")), P("Email", AppIC.SData().getStringData("myInfo_Email")),
                P("QQ", AppIC.SData().getStringData("myInfo_QQ")), P("Gender", AppIC.SData().getStringData("myInfo_gender")),
                P("Birthday", AppIC.SData().getStringData("myInfo_birthday")), P("Height", AppIC.SData().getStringData("myInfo_height")),
                P("Weight", AppIC.SData().getStringData("myInfo_weight"))));
    }

    /** Sends the name typed; the server's name is kept as "UserName". */
    public static void usrinf() {
        Post("/user/rename", new Reply() {
            @Override
            public void Ok(JSONObject j) {
                // The stored name is the server's answer, not the typed one.
                AppIC.SData().setStringData("UserName", j.optString("UserName"));
                if (mCallBackUser != null) mCallBackUser.username();
            }
        }, User(P("UserName", AppIC.SData().getStringData("myInfo_name"))));
    }

    /** Uploads the picture the profile screen kept (Base64 under "image" in "Head_portrait"). */
    public static void UserPictureLoad(Activity act) {
        String img = act.getSharedPreferences("Head_portrait", Activity.MODE_PRIVATE).getString("image", "");
        Post("/user/picture", new Reply() {
            @Override
            public void Ok(JSONObject j) {
            }
        }, User(P("image", img.replace("\n", ""))));
    }
}

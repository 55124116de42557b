package com.melroRen.tjdmain.contr;

import android.content.Context;

import com.melroRen.tjdmain.Constants;
import com.melroRen.tjdmain.Dev;
import com.squareup.okhttp.Request;
import com.utils.okhttp.OkHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server whether a newer firmware is there for the band (its type and version); the
 * answer goes to the VersionOta set at that time, on the main thread.
 */
public class OTAUpgrade {

    public interface VersionOta {
        /** flag: BaseContents.DEV_OtaNotNull when there is newer firmware; the files' paths under EXTRANET. */
        void Data(String flag, String version, String buildPath, String txtPath, String binPath);
    }

    static VersionOta mVersionOta;

    public static void setVersionOta(VersionOta cb) {
        mVersionOta = cb;
    }

    public static void GetInfomation(Context ctx) {
        OkHttpClientManager.postAsyn(Constants.EXTRANET + "/ota/info", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject j = new JSONObject(response);
                    if (mVersionOta != null && j.optString("st").equals("ok")) {
                        mVersionOta.Data(j.optString("flag"), j.optString("version"), j.optString("build"),
                                j.optString("txt"), j.optString("bin"));
                    }
                } catch (JSONException e) {
                    // not the server's answer
                }
            }
        }, new OkHttpClientManager.Param("type", Dev.get_TypeCode()), new OkHttpClientManager.Param("ver", Dev.get_SWVerCode()));
    }
}

/*
 * Posts the band's type code and software version to the server's /ota/info and hands the reply's
 * flag, version and three paths to the single static VersionOta listener. The listener is read
 * when the answer arrives, so the one set last receives it. Nothing is called when the post fails
 * or the server's st is not "ok".
 */
package com.melroRen.tjdmain.contr;

import android.content.Context;

import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.ctrls.UserInfo_Ctr;
import com.utils.okhttp.OkHttpClientManager;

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
        UserInfo_Ctr.Post("/ota/info", new UserInfo_Ctr.Reply() {
            @Override
            public void Ok(JSONObject j) {
                if (mVersionOta != null) mVersionOta.Data(j.optString("flag"), j.optString("version"), j.optString("build"),
                        j.optString("txt"), j.optString("bin"));
            }
        }, new OkHttpClientManager.Param("type", Dev.get_TypeCode()), new OkHttpClientManager.Param("ver", Dev.get_SWVerCode()));
    }
}

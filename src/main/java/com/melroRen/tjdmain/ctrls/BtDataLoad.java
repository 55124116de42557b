/*
 * Moves health and track rows between the phone and the server. The UserDay_* methods hand a
 * prepared body (key, DevId and a data array) to Upload along with the kind and the field name
 * that goes with it. Every answer, or a network error as "err", is broadcast inside the app. The
 * UserDownHttpGet_* methods ask for one kind for a day or track id. Download turns each returned
 * row into a store row for the connected band through Store, and for tracks has Totals fill in
 * distance, speed and energy once both the info and its points are on the phone.
 */
package com.melroRen.tjdmain.ctrls;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.Constants;
import com.melroRen.tjdmain.L4M;
import com.sellero.zzaro.Applct;
import com.squareup.okhttp.Request;
import com.tjd.comm.utils.TimeUtils;
import com.tjd.tjdmain.db.UsrHealthDO;
import com.tjd.tjdmain.db.UsrTrackHisDO;
import com.tjd.tjdmain.icentre.BaseDataList;
import com.tjd.tjdmain.icentre.IC_Sport;
import com.utils.okhttp.OkHttpClientManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Sends the band's rows to the server for the user and band, and stores what it gives back.
 * Each upload ends in a broadcast (Syn_Step, Syn_Sleep, ...) whose extra is the server's "st".
 */
public class BtDataLoad {

    static final String UPLOAD = Constants.EXTRANET + "/data/upload", DOWNLOAD = Constants.EXTRANET + "/data/download";

    public static void UserDay_Step(JSONObject body, Context ctx) {
        Upload(body, "step", "DateTime", "Syn_Step", "SynStep");
    }

    public static void UserDay_Sleep(JSONObject body, Context ctx) {
        Upload(body, "sleep", "nDate", "Syn_Sleep", "SynSleep");
    }

    public static void UserDay_HearTrate(JSONObject body, Context ctx) {
        Upload(body, "heart", "MsrTime", "Syn_HeartRate", "SynHeartRate");
    }

    public static void UserDay_Bloodpress(JSONObject body, Context ctx) {
        Upload(body, "bp", "MsrTime", "Syn_BloodPrs", "SynBloodPrs");
    }

    public static void UserDay_TrajectoryInfo(JSONObject body) {
        Upload(body, "track", "TrackID", "Syn_Track", "SynTrack");
    }

    public static void UserDay_TrajectoryInfoTime(JSONObject body) {
        Upload(body, "trackHis", "TracIiD", "Syn_TrackHis", "SynTrackHis");
    }

    /**
     * The body's data array is sent as its JSON text, and a body without one sends the text
     * "null". The by parameter carries the field name, such as DateTime or TrackID, paired with
     * the kind.
     */
    static void Upload(JSONObject body, String kind, String by, final String action, final String extra) {
        OkHttpClientManager.postAsyn(UPLOAD, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Tell(action, extra, "err");
            }

            @Override
            public void onResponse(String response) {
                // A reply that is not JSON or has no st is broadcast as an empty string, since
                // Json gives an empty object.
                Tell(action, extra, Json(response).optString("st"));
            }
        }, new OkHttpClientManager.Param("key", body.optString("key")), new OkHttpClientManager.Param("DevId", body.optString("DevId")),
                new OkHttpClientManager.Param("kind", kind), new OkHttpClientManager.Param("by", by),
                new OkHttpClientManager.Param("data", String.valueOf(body.optJSONArray("data"))));
    }

    static void Tell(String action, String extra, String st) {
        Context c = Applct.getInstance();
        // setPackage limits the broadcast to receivers in this app.
        c.sendBroadcast(new Intent(action).putExtra(extra, st).setPackage(c.getPackageName()));
    }

    static JSONObject Json(String s) {
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            // Unparsable text becomes an empty object, so callers read missing fields as empty or
            // null instead of catching exceptions.
            return new JSONObject();
        }
    }

    public static void UserDownHttpGet_StepDay(String date, String key, String devId) {
        Download("step", date, key, devId);
    }

    public static void UserDownHttpGet_Sleep(String date, String key, String devId) {
        Download("sleep", date, key, devId);
    }

    public static void UserDownHttpGet_HearTrate(String date, String key, String devId) {
        Download("heart", date, key, devId);
    }

    public static void UserDownHttpGet_Bloodpress(String date, String key, String devId) {
        Download("bp", date, key, devId);
    }

    public static void UserDownHttpGet_TrajectoryInfo(String trackId, String key, String devId) {
        Download("track", trackId, key, devId);
    }

    public static void UserDownHttpGet_TrajectoryInfoTime(String trackId, String key, String devId) {
        Download("trackHis", trackId, key, devId);
    }

    /** The server's rows of a kind for a day (or track) go into the store for the connected band, marked sent. */
    static void Download(final String kind, final String at, String key, String devId) {
        OkHttpClientManager.postAsyn(DOWNLOAD, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // rows stays null when the answer has no data array, and then nothing is stored.
                JSONArray rows = Json(response).optJSONArray("data");
                String mac = L4M.GetConnectedMAC();
                // points the phone already holds for the track are not stored again
                if (kind.equals("trackHis") && !new UsrTrackHisDO().getLists(at).isEmpty()) rows = null;
                // Without a connected band there is no mac to tag rows with, so the rows are
                // dropped.
                for (int i = 0; rows != null && mac != null && i < rows.length(); i++) Store(kind, mac, rows.optJSONObject(i));
                // Both "track" and "trackHis" replies try Totals, so the totals get filled in
                // whichever of the info and the points arrives second.
                if (mac != null && kind.startsWith("track")) Totals(mac, at);
            }
        }, new OkHttpClientManager.Param("key", key), new OkHttpClientManager.Param("DevId", devId),
                new OkHttpClientManager.Param("kind", kind), new OkHttpClientManager.Param("at", at));
    }

    /**
     * Turns one server row into the phone's form for its kind: track info merged into the existing
     * record, one track point, a night's sleep split into stretches, or one step, heart or blood
     * pressure row.
     */
    static void Store(String kind, String mac, JSONObject j) {
        if (kind.equals("track")) {
            // the phone's own copy keeps its totals
            BaseDataList.UsrTrackInfo t = IC_Sport.GetTrackInfo(mac, j.optString("TrackID"));
            // Only the id, name and times come from the server; an existing record keeps its other
            // fields, such as its totals.
            if (t == null) t = new BaseDataList.UsrTrackInfo();
            t.mAE_DevCode = mac;
            t.mTrackID = j.optString("TrackID");
            t.mTrackName = j.optString("TrackName");
            t.mTrStartTim = j.optString("TrStartTim");
            t.mTrEndTim = j.optString("TrEndTim");
            IC_Sport.SaveTrackInfo(t);
            return;
        }
        if (kind.equals("trackHis")) {
            BaseDataList.UsrTrackHis h = new BaseDataList.UsrTrackHis();
            h.mAE_DevCode = mac;
            h.mTrackID = j.optString("TracIiD");
            h.mRcdTime = j.optString("RcdTime");
            h.mLon = j.optString("Lon");
            h.mLat = j.optString("Lat");
            h.mSpeed = j.optString("Speed");
            h.mHeight = j.optString("Height");
            h.mAngle = j.optString("Angle");
            IC_Sport.SaveTrackHis(h);
            return;
        }
        UsrHealthDO db = new UsrHealthDO();
        BaseDataList.UsrHealthRow r = new BaseDataList.UsrHealthRow();
        r.mAE_DevCode = mac;
        // mSynSerFlg 1 marks health rows that came from the server as already sent.
        r.mSynSerFlg = 1;
        if (kind.equals("sleep")) {
            // the night's lengths come back as one stretch of each: awake, light, deep
            long t = java.sql.Timestamp.valueOf(j.optString("StartTime")).getTime();
            String[] len = {j.optString("SoberTimLen"), j.optString("LightTimLen"), j.optString("DeepTimLen")};
            // The level is the index into len (0 awake, 1 light, 2 deep), and the stretches follow
            // each other as light, deep, awake. Starting at 23:00 with 200 light, 100 deep and 30
            // awake minutes gives rows at 23:00, 02:20 and 04:00.
            for (int level : new int[]{1, 2, 0}) {
                r.mKind = "sleep";
                r.mTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t);
                r.mV1 = level;
                r.mV2 = Integer.parseInt(len[level]);
                // A zero length stores nothing and also moves the time on by nothing.
                if (r.mV2 > 0) db.Save(r);
                t += r.mV2 * 60000L;
            }
            return;
        }
        // Step rows go in as "pedo". Heart rate lands in mV1, and blood pressure in mV1 and mV2 as
        // high and low; fields a kind lacks read as 0.
        r.mKind = kind.equals("step") ? "pedo" : kind;
        r.mTime = j.optString(kind.equals("step") ? "DateTime" : "MsrTime");
        r.mV1 = j.optInt(kind.equals("step") ? "Step" : kind.equals("bp") ? "HPress" : "HrtRate");
        r.mV2 = j.optInt(kind.equals("step") ? "Distance" : "LPress");
        r.mV3 = j.optInt("Calorie");
        db.Save(r);
    }

    /** A track without totals, once it has its info and points, gets them from its points as the band's tracks do. */
    static void Totals(String mac, String trackId) {
        BaseDataList.UsrTrackInfo t = IC_Sport.GetTrackInfo(mac, trackId);
        List<BaseDataList.UsrTrackHis> pts = new UsrTrackHisDO().getLists(trackId);
        // Returns before doing any work when the info or the points are missing, or when the
        // distance is already set, so existing totals are never replaced.
        if (t == null || pts.isEmpty() || !TextUtils.isEmpty(t.mSumDist)) return;
        double m = 0;
        // The distance is the sum, in metres, of each point to the next.
        for (int i = 1; i < pts.size(); i++) m += IC_Sport.Metres(pts.get(i - 1), pts.get(i));
        long sec = TimeUtils.GetDiffTMSec_inDTStr(t.mTrStartTim, t.mTrEndTim) / 1000;
        DecimalFormat two = new DecimalFormat("0.00");
        t.mTotalPoint = "" + pts.size();
        t.mSumDist = two.format(m / 1000);
        // Average speed is in metres per second: 5000 m over 1800 s gives "2.78", with distance
        // "5.00" km. Zero seconds gives "0.00".
        t.mAvrgSpeed = two.format(sec > 0 ? m / sec : 0);
        t.mSumEnergy = two.format(IC_Sport.Energy(m));
        IC_Sport.SaveTrackInfo(t);
    }

    /** Registers the band with the server for the user; its id there is kept as "D_DevId". */
    public static void DevInf(String mac) {
        UserInfo_Ctr.Post("/dev/info", new UserInfo_Ctr.Reply() {
            @Override
            public void Ok(JSONObject j) {
                AppIC.SData().setStringData("D_DevId", j.optString("DevId"));
            }
        }, UserInfo_Ctr.User(new OkHttpClientManager.Param("mac", mac)));
    }
}

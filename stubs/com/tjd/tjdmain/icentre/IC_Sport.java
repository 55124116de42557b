/* Stand-in for the band vendor's SDK (not served by any registry): the sport store of tracks and their points, and the run being recorded. */
package com.tjd.tjdmain.icentre;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.tjd.tjdmain.db.DbOpenHelper;
import com.tjd.tjdmain.db.UsrTrackHisDO;
import com.tjd.tjdmain.devices.btv2.BTManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class IC_Sport {

    /** The run being recorded: its summary, its latest point and the GPS level (0 none to 2 good). */
    public static BaseDataList.UsrTrackInfo mTrackInfo;
    public static BaseDataList.UsrTrackHis mUsrTrackHis;
    public static int mSignelLevl;
    public static final VtUpMTick mVtUpMTick = new VtUpMTick();

    /** The run's clock. */
    public static class VtUpMTick {
        long mStart;

        /** Milliseconds since the run started; 0 with none. */
        public long Update() {
            return mTrackID_now == null ? 0 : System.currentTimeMillis() - mStart;
        }
    }

    /** The track being recorded now, or null. */
    static String mTrackID_now;

    public static String GetTrackID_now() {
        return mTrackID_now;
    }

    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** No run any more. */
    public static void Reset() {
        mTrackInfo = null;
        mUsrTrackHis = null;
        mSignelLevl = 0;
        mTrackID_now = null;
    }

    /** Starts a run for the connected band (the phone's own when none), named by its start. */
    public static void StartTrack(String name) {
        long now = System.currentTimeMillis();
        mVtUpMTick.mStart = now;
        BaseDataList.UsrTrackInfo t = new BaseDataList.UsrTrackInfo();
        String dev = BTManager.GetConnectedAddr();
        t.mAE_DevCode = dev == null ? "PHONE" : dev;
        t.mTrackID = "" + now / 1000;
        t.mTrackName = name == null ? "Run" : name;
        t.mTrStartTim = t.mTrEndTim = TIME.format(now);
        t.mTotalPoint = "0";
        t.mSumDist = t.mSumEnergy = t.mAvrgSpeed = "0.00";
        t.mAvrgHeight = "0.0";
        mTrackInfo = t;
        mUsrTrackHis = new BaseDataList.UsrTrackHis();
        mUsrTrackHis.mSpeed = "0.00";
        mUsrTrackHis.mHeight = "0.0";
        mTrackID_now = t.mTrackID;
    }

    /** The run's totals from its points: distance (km), average speed (m/s), energy (kcal) and height. */
    public static void UpdateTrackInfo() {
        if (mTrackInfo == null) return;
        List<BaseDataList.UsrTrackHis> pts = new UsrTrackHisDO().getLists(mTrackInfo.mTrackID);
        double m = 0, h = 0;
        for (int i = 0; i < pts.size(); i++) {
            h += Double.parseDouble(pts.get(i).mHeight);
            if (i > 0) m += Metres(pts.get(i - 1), pts.get(i));
        }
        long now = System.currentTimeMillis();
        double sec = (now - mVtUpMTick.mStart) / 1000.0;
        DecimalFormat two = new DecimalFormat("0.00");
        mTrackInfo.mTrEndTim = TIME.format(now);
        mTrackInfo.mTotalPoint = "" + pts.size();
        mTrackInfo.mSumDist = two.format(m / 1000);
        mTrackInfo.mAvrgSpeed = two.format(sec > 0 ? m / sec : 0);
        mTrackInfo.mSumEnergy = two.format(Energy(m));
        mTrackInfo.mAvrgHeight = new DecimalFormat("0.0").format(pts.isEmpty() ? 0 : h / pts.size());
    }

    /** Keeps the run's summary. */
    public static void SaveTrackInfo() {
        if (mTrackInfo != null) SaveTrackInfo(mTrackInfo);
    }

    /** The run is over; its summary and points stay. */
    public static void FinishTrack() {
        mTrackID_now = null;
    }

    /** A speed in m/s as km/h. */
    public static String SpeedToKMSpeepT(float ms) {
        return new DecimalFormat("0.0").format(ms * 3.6);
    }

    /** kcal for a distance in metres, by the user's weight. */
    public static double Energy(double m) {
        double kg = Double.parseDouble(("0" + BData_Ext.GetUser_Weight()).replaceAll("[^0-9.]", ""));
        if (BData_Ext.GetUser_Weight().toUpperCase().contains("LB")) kg *= 0.4536;
        return kg * m / 1000 * 1.036;
    }

    public static double Metres(BaseDataList.UsrTrackHis a, BaseDataList.UsrTrackHis b) {
        return AMapUtils.calculateLineDistance(new LatLng(Double.parseDouble(a.mLat), Double.parseDouble(a.mLon)),
                new LatLng(Double.parseDouble(b.mLat), Double.parseDouble(b.mLon)));
    }

    /** The track's summary, or null. */
    public static BaseDataList.UsrTrackInfo GetTrackInfo(String devCode, String trackId) {
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT dev, trackid, name, start, finish, points, dist, energy, speed,"
                + " height FROM track_info WHERE dev = ? AND trackid = ?", new String[]{devCode, trackId})) {
            if (!c.moveToFirst()) return null;
            BaseDataList.UsrTrackInfo t = new BaseDataList.UsrTrackInfo();
            t.mAE_DevCode = c.getString(0);
            t.mTrackID = c.getString(1);
            t.mTrackName = c.getString(2);
            t.mTrStartTim = c.getString(3);
            t.mTrEndTim = c.getString(4);
            t.mTotalPoint = c.getString(5);
            t.mSumDist = c.getString(6);
            t.mSumEnergy = c.getString(7);
            t.mAvrgSpeed = c.getString(8);
            t.mAvrgHeight = c.getString(9);
            return t;
        }
    }

    /** Adds the summary, or replaces the one with its band and track id. */
    public static void SaveTrackInfo(BaseDataList.UsrTrackInfo t) {
        ContentValues v = new ContentValues();
        v.put("dev", t.mAE_DevCode);
        v.put("trackid", t.mTrackID);
        v.put("name", t.mTrackName);
        v.put("start", t.mTrStartTim);
        v.put("finish", t.mTrEndTim);
        v.put("points", t.mTotalPoint);
        v.put("dist", t.mSumDist);
        v.put("energy", t.mSumEnergy);
        v.put("speed", t.mAvrgSpeed);
        v.put("height", t.mAvrgHeight);
        DbOpenHelper.Db().insertWithOnConflict("track_info", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void SaveTrackHis(BaseDataList.UsrTrackHis h) {
        ContentValues v = new ContentValues();
        v.put("dev", h.mAE_DevCode);
        v.put("trackid", h.mTrackID);
        v.put("time", h.mRcdTime);
        v.put("lon", h.mLon);
        v.put("lat", h.mLat);
        v.put("speed", h.mSpeed);
        v.put("height", h.mHeight);
        v.put("angle", h.mAngle);
        DbOpenHelper.Db().insert("track_his", null, v);
    }
}

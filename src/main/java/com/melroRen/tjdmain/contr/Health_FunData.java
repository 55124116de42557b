/*
 * Gathers one band's stored rows for one day into lists to send to the server, each row carrying
 * its sent mark. Steps, heart rate and blood pressure come one-to-one from UsrHealthDO. The
 * night's sleep rows are folded into one summary, and the tracks that started that day are added
 * with all their points. The *_UpdateList_SynSerFlg methods then mark the sent rows both in
 * UsrHealthDO and in the lists themselves.
 */
package com.melroRen.tjdmain.contr;

import com.tjd.tjdmain.db.UsrHealthDO;
import com.tjd.tjdmain.db.UsrTrackHisDO;
import com.tjd.tjdmain.db.UsrTrackInfoDO;
import com.tjd.tjdmain.icentre.BaseDataList;

import java.util.ArrayList;
import java.util.List;

/**
 * A day's synced rows of every kind, with their "sent to the server" marks, and the tracks.
 */
public class Health_FunData {

    public static class StepsDiz {
        public String mDevCode, mDate, mDateTime, mStep, mCalorie, mDistance;
        public int mSynSerFlg;
    }

    public static class SleepDiz {
        public String mDevCode, mDate, mStartTime, mEndTime, mSoberTimLen, mLightTimLen, mDeepTimLen, mSlpLevel, mTurnNum;
        public int mSynSerFlg;
        /** The times of the stored rows it sums. */
        List<String> mRows = new ArrayList<>();
    }

    public static class HrtDiz {
        public String mDevCode, mMsrTime, mMsrType, mHrtRate;
        public int mSynSerFlg;
    }

    public static class BldPrsDiz {
        public String mDevCode, mMsrTime, mHPress, mLPress;
        public int mSynSerFlg;
    }

    public static class TrackInfoDiz {
        public String mTrackID, mTrackName, mTrStartTim, mTrEndTim, mSumDist, mSumEnergy, mAvrgSpeed;
        public int mSynSerFlg;
    }

    public static class TrackInfoHisDiz {
        public String mTrackID, mRcdTime, mLon, mLat, mSpeed, mHeight, mAngle, mStarNum;
        public int mSynSerFlg;
    }

    public static class FunData {
        public List<StepsDiz> mStepDiz = new ArrayList<>();
        public List<HrtDiz> mHrtDiz = new ArrayList<>();
        public List<BldPrsDiz> mBldPrsDiz = new ArrayList<>();
        public List<SleepDiz> mSleepDiz = new ArrayList<>();
        public List<TrackInfoDiz> mTrackInfoDiz = new ArrayList<>();
        public List<TrackInfoHisDiz> mTrackInfoHisDiz = new ArrayList<>();
    }

    /** The band's rows of the day ("yyyy-MM-dd"); sleep is the night that starts that evening. */
    public static FunData GetFun(String mac, String date) {
        FunData f = new FunData();
        UsrHealthDO db = new UsrHealthDO();
        // For steps, mV1 holds the steps, mV2 the distance and mV3 the calories.
        for (BaseDataList.UsrHealthRow r : db.getLists("pedo", mac, date, date + "~")) {
            StepsDiz d = new StepsDiz();
            d.mDevCode = mac;
            d.mDate = date;
            d.mDateTime = r.mTime;
            d.mStep = "" + r.mV1;
            d.mDistance = "" + r.mV2;
            d.mCalorie = "" + r.mV3;
            d.mSynSerFlg = r.mSynSerFlg;
            f.mStepDiz.add(d);
        }
        for (BaseDataList.UsrHealthRow r : db.getLists("heart", mac, date, date + "~")) {
            HrtDiz d = new HrtDiz();
            d.mDevCode = mac;
            d.mMsrTime = r.mTime;
            // Every heart row is sent with measurement type "0".
            d.mMsrType = "0";
            d.mHrtRate = "" + r.mV1;
            d.mSynSerFlg = r.mSynSerFlg;
            f.mHrtDiz.add(d);
        }
        for (BaseDataList.UsrHealthRow r : db.getLists("bp", mac, date, date + "~")) {
            BldPrsDiz d = new BldPrsDiz();
            d.mDevCode = mac;
            d.mMsrTime = r.mTime;
            d.mHPress = "" + r.mV1;
            d.mLPress = "" + r.mV2;
            d.mSynSerFlg = r.mSynSerFlg;
            f.mBldPrsDiz.add(d);
        }
        // The next day is the parsed date plus 24 hours, formatted back to "yyyy-MM-dd".
        String next = new java.text.SimpleDateFormat("yyyy-MM-dd").format(java.sql.Date.valueOf(date).getTime() + 86400000L);
        // The night runs from 22:00:00 on the given date to 10:00:00 on the next day.
        List<BaseDataList.UsrHealthRow> night = db.getLists("sleep", mac, date + " 22:00:00", next + " 10:00:00");
        if (!night.isEmpty()) {
            SleepDiz d = new SleepDiz();
            int[] min = new int[3];
            int turns = 0;
            // The summary counts as sent only if every row it sums is sent; a single unsent row
            // clears it.
            d.mSynSerFlg = 1;
            for (BaseDataList.UsrHealthRow r : night) {
                // mV1 is the level and mV2 the minutes. Rows with a level outside 0 to 2 add no
                // minutes, though their times are still recorded.
                if (r.mV1 >= 0 && r.mV1 < 3) min[r.mV1] += r.mV2;
                // Each row at level 0 counts as one turn.
                if (r.mV1 == 0) turns++;
                if (r.mSynSerFlg == 0) d.mSynSerFlg = 0;
                d.mRows.add(r.mTime);
            }
            BaseDataList.UsrHealthRow last = night.get(night.size() - 1);
            d.mDevCode = mac;
            d.mDate = date;
            d.mStartTime = night.get(0).mTime;
            d.mEndTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                    java.sql.Timestamp.valueOf(last.mTime).getTime() + last.mV2 * 60000L);
            d.mSoberTimLen = "" + min[0];
            d.mLightTimLen = "" + min[1];
            d.mDeepTimLen = "" + min[2];
            // The level is taken from Health_Sleep over the same 22:00 to 10:00 window.
            d.mSlpLevel = Health_Sleep.GetSleep_Data(mac, date, "22:00:00", "10:00:00").sleelLevel;
            d.mTurnNum = "" + turns;
            f.mSleepDiz.add(d);
        }
        for (TrackInfoDiz t : userInList(mac)) {
            // Only tracks whose start-time text begins with the date are kept; a track with no
            // start time is skipped.
            if (t.mTrStartTim == null || !t.mTrStartTim.startsWith(date)) continue;
            f.mTrackInfoDiz.add(t);
            f.mTrackInfoHisDiz.addAll(inList(t.mTrackID));
        }
        return f;
    }

    /** Every track of the band, newest first. */
    public static List<TrackInfoDiz> userInList(String mac) {
        List<TrackInfoDiz> out = new ArrayList<>();
        for (BaseDataList.UsrTrackInfo t : new UsrTrackInfoDO().getLists(mac)) {
            TrackInfoDiz d = new TrackInfoDiz();
            d.mTrackID = t.mTrackID;
            d.mTrackName = t.mTrackName;
            d.mTrStartTim = t.mTrStartTim;
            d.mTrEndTim = t.mTrEndTim;
            d.mSumDist = t.mSumDist;
            d.mSumEnergy = t.mSumEnergy;
            d.mAvrgSpeed = t.mAvrgSpeed;
            out.add(d);
        }
        return out;
    }

    /** The track's points in time order. */
    public static List<TrackInfoHisDiz> inList(String trackId) {
        List<TrackInfoHisDiz> out = new ArrayList<>();
        for (BaseDataList.UsrTrackHis h : new UsrTrackHisDO().getLists(trackId)) {
            TrackInfoHisDiz d = new TrackInfoHisDiz();
            d.mTrackID = h.mTrackID;
            d.mRcdTime = h.mRcdTime;
            d.mLon = h.mLon;
            d.mLat = h.mLat;
            d.mSpeed = h.mSpeed;
            d.mHeight = h.mHeight;
            d.mAngle = h.mAngle;
            // The star count is not read from the track points and is always "0".
            d.mStarNum = "0";
            out.add(d);
        }
        return out;
    }

    /** Marks the rows sent, in the store and in the list the screen holds. */
    public static void PedoDDO_UpdateList_SynSerFlg(List<StepsDiz> rows) {
        // A null list marks nothing. Each row is marked by band, kind and its time.
        if (rows != null) for (StepsDiz d : rows) {
            new UsrHealthDO().SetSyn("pedo", d.mDevCode, d.mDateTime);
            d.mSynSerFlg = 1;
        }
    }

    public static void Sleep_UpdateList_SynSerFlg(List<SleepDiz> rows) {
        if (rows != null) for (SleepDiz d : rows) {
            // One summary may stand for many stored rows, so each time recorded in mRows is marked
            // separately.
            for (String t : d.mRows) new UsrHealthDO().SetSyn("sleep", d.mDevCode, t);
            d.mSynSerFlg = 1;
        }
    }

    public static void Hrt_UpdateList_SynSerFlg(List<HrtDiz> rows) {
        if (rows != null) for (HrtDiz d : rows) {
            new UsrHealthDO().SetSyn("heart", d.mDevCode, d.mMsrTime);
            d.mSynSerFlg = 1;
        }
    }

    public static void BldPrs_UpdateList_SynSerFlg(List<BldPrsDiz> rows) {
        if (rows != null) for (BldPrsDiz d : rows) {
            new UsrHealthDO().SetSyn("bp", d.mDevCode, d.mMsrTime);
            d.mSynSerFlg = 1;
        }
    }
}

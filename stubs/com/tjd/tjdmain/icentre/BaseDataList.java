/* Stand-in for the band vendor's SDK (not served by any registry): its data rows. */
package com.tjd.tjdmain.icentre;

import android.app.Application;

import com.tjd.tjdmain.db.DbOpenHelper;

public class BaseDataList {

    /** A known band: identity read from it after connecting. */
    public static class DevInfo {
        public String mAE_DevCode, mAE_DevName, mTypeCode, mVendorCode, mHWVer, mSWVer, mReserveCode, mFuncs;
    }

    public static class UsrTrackInfo {
        public String mAE_DevCode, mTrackID, mTrackName, mTrStartTim, mTrEndTim, mTotalPoint, mSumDist, mSumEnergy,
                mAvrgSpeed, mAvrgHeight;
    }

    public static class UsrTrackHis {
        public String mAE_DevCode, mTrackID, mRcdTime, mLon, mLat, mSpeed, mHeight, mAngle;
    }

    /** One synced health row (see db.UsrHealthDO). */
    public static class UsrHealthRow {
        public String mAE_DevCode, mKind, mTime;
        public int mV1, mV2, mV3, mSynSerFlg;
    }

    public static DevInfo mAE_DevInfo;

    /** Opens the store the lists live in. */
    public static void InitList(Application app) {
        DbOpenHelper.getInstance(app);
    }
}

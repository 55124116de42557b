/* Stand-in for the band vendor's SDK (not served by any registry): a track's points in the store. */
package com.tjd.tjdmain.db;

import android.database.Cursor;

import com.tjd.tjdmain.icentre.BaseDataList;

import java.util.ArrayList;
import java.util.List;

public class UsrTrackHisDO {

    /** The track's points in time order; empty when it has none. */
    public List<BaseDataList.UsrTrackHis> getLists(String trackID) {
        List<BaseDataList.UsrTrackHis> out = new ArrayList<>();
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT dev, trackid, time, lon, lat, speed, height, angle FROM track_his"
                + " WHERE trackid = ? ORDER BY time, rowid", new String[]{trackID})) {
            while (c.moveToNext()) {
                BaseDataList.UsrTrackHis h = new BaseDataList.UsrTrackHis();
                h.mAE_DevCode = c.getString(0);
                h.mTrackID = c.getString(1);
                h.mRcdTime = c.getString(2);
                h.mLon = c.getString(3);
                h.mLat = c.getString(4);
                h.mSpeed = c.getString(5);
                h.mHeight = c.getString(6);
                h.mAngle = c.getString(7);
                out.add(h);
            }
        }
        return out;
    }
}

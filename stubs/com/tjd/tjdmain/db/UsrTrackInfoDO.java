/* Stand-in for the band vendor's SDK (not served by any registry): a band's track summaries in the store. */
package com.tjd.tjdmain.db;

import com.tjd.tjdmain.icentre.BaseDataList;
import com.tjd.tjdmain.icentre.IC_Sport;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class UsrTrackInfoDO {

    /** The band's tracks, newest first. */
    public List<BaseDataList.UsrTrackInfo> getLists(String devCode) {
        List<BaseDataList.UsrTrackInfo> out = new ArrayList<>();
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT trackid FROM track_info WHERE dev = ? ORDER BY start DESC",
                new String[]{devCode == null ? "" : devCode})) {
            while (c.moveToNext()) out.add(IC_Sport.GetTrackInfo(devCode, c.getString(0)));
        }
        return out;
    }
}

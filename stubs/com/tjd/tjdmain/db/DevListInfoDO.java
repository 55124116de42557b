/* Stand-in for the band vendor's SDK (not served by any registry): the store's list of known bands. */
package com.tjd.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tjd.tjdmain.icentre.BaseDataList;

public class DevListInfoDO {

    /** The band filed under this code, or null. */
    public BaseDataList.DevInfo get(String code) {
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT code, name, typecode, vendor, hw, sw, reserve, funcs"
                + " FROM devlist WHERE code = ?", new String[]{code == null ? "" : code})) {
            if (!c.moveToFirst()) return null;
            BaseDataList.DevInfo d = new BaseDataList.DevInfo();
            d.mAE_DevCode = c.getString(0);
            d.mAE_DevName = c.getString(1);
            d.mTypeCode = c.getString(2);
            d.mVendorCode = c.getString(3);
            d.mHWVer = c.getString(4);
            d.mSWVer = c.getString(5);
            d.mReserveCode = c.getString(6);
            d.mFuncs = c.getString(7);
            return d;
        }
    }

    public void Save(BaseDataList.DevInfo d) {
        ContentValues v = new ContentValues();
        v.put("code", d.mAE_DevCode);
        v.put("name", d.mAE_DevName);
        v.put("typecode", d.mTypeCode);
        v.put("vendor", d.mVendorCode);
        v.put("hw", d.mHWVer);
        v.put("sw", d.mSWVer);
        v.put("reserve", d.mReserveCode);
        v.put("funcs", d.mFuncs);
        DbOpenHelper.Db().insertWithOnConflict("devlist", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

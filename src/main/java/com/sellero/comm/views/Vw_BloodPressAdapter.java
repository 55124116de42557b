/*
 * Supplies each blood-pressure row's three texts to Vw_RowAdapter.
 */
package com.sellero.comm.views;

import android.content.Context;

import java.util.LinkedList;

/** A blood-pressure reading: time, "high/low" and unit. */
public class Vw_BloodPressAdapter extends Vw_RowAdapter<Vw_BloodPressAdapter.ContentData> {

    public static class ContentData {
        final String[] t;

        public ContentData(String time, String value, String unit) {
            t = new String[]{time, value, unit};
        }
    }

    public Vw_BloodPressAdapter(LinkedList<ContentData> data, Context ctx) {
        super(data, ctx);
    }

    @Override
    String[] Texts(ContentData d) {
        // Returns time, value and unit in the order the constructor stored them.
        return d.t;
    }
}

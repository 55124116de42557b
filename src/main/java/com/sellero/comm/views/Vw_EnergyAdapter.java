/*
 * Supplies an hourly energy row of three texts to the shared row adapter, which lays them out side
 * by side with no view ids.
 */
package com.sellero.comm.views;

import android.content.Context;

import java.util.LinkedList;

/** An hour's energy: time, label and kcal. */
public class Vw_EnergyAdapter extends Vw_RowAdapter<Vw_EnergyAdapter.ContentData> {

    public static class ContentData {
        final String[] t;

        public ContentData(String time, String label, String value) {
            t = new String[]{time, label, value};
        }
    }

    public Vw_EnergyAdapter(LinkedList<ContentData> data, Context ctx) {
        super(data, ctx);
    }

    @Override
    String[] Texts(ContentData d) {
        // Returns the stored array itself, in time, label, value order.
        return d.t;
    }
}

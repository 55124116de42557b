/*
 * Supplies a heart-rate row of three texts to the shared row adapter, which lays them out side by
 * side with no view ids.
 */
package com.sellero.comm.views;

import android.content.Context;

import java.util.LinkedList;

/** A heart-rate reading: time, label and bpm. */
public class Vw_HeartrateAdapter extends Vw_RowAdapter<Vw_HeartrateAdapter.ContentData> {

    public static class ContentData {
        final String[] t;

        public ContentData(String time, String label, String value) {
            t = new String[]{time, label, value};
        }
    }

    public Vw_HeartrateAdapter(LinkedList<ContentData> data, Context ctx) {
        super(data, ctx);
    }

    @Override
    String[] Texts(ContentData d) {
        // Returns the stored array itself, in time, label, value order.
        return d.t;
    }
}

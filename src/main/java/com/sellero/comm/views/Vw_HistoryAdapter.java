/*
 * Turns a sport-history run into four lines of two texts each, replacing the shared adapter's
 * one-line layout. The three values get view ids, while the labels, start and kind get none.
 */
package com.sellero.comm.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sellero.zzaro.R;

import java.util.LinkedList;

/** A run of the sport history: start and kind, then duration, distance and energy beside their labels, under their ids. */
public class Vw_HistoryAdapter extends Vw_RowAdapter<Vw_HistoryAdapter.HistoryData> {

    public static class HistoryData {
        final String[] t;

        public HistoryData(String start, String kind, String durLabel, String distLabel, String energyLabel,
                           String duration, String dist, String energy) {
            // The array interleaves each label with its value, unlike the argument order, so
            // getView's pairs come out as label and value.
            t = new String[]{start, kind, durLabel, duration, distLabel, dist, energyLabel, energy};
        }
    }

    public Vw_HistoryAdapter(LinkedList<HistoryData> data, Context ctx) {
        super(data, ctx);
    }

    @Override
    String[] Texts(HistoryData d) {
        // Eight empty texts keep a placeholder row at four empty lines rather than none.
        return d == null ? new String[]{"", "", "", "", "", "", "", ""} : d.t;// a placeholder row is empty
    }

    @Override
    int[] Ids() {
        return new int[]{0, 0, 0, R.id.tt_hour_time, 0, R.id.tt_distance_st, 0, R.id.tt_num};
    }

    /** One line a pair. */
    @Override
    public View getView(int i, View v, ViewGroup parent) {
        String[] t = Texts(mData.get(i));
        LinearLayout l = new LinearLayout(mCtx);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setPadding(24, 16, 24, 16);
        // k runs 0, 2, 4, 6: first start and kind, then duration, distance and energy, each beside
        // its label.
        for (int k = 0; k < t.length; k += 2) l.addView(Line(t, k, k + 2));
        return l;
    }
}

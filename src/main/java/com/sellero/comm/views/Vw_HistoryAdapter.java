package com.sellero.comm.views;

import android.content.Context;

import com.sellero.zzaro.R;

import java.util.LinkedList;

/** A run of the sport history: start, kind, then duration, distance and energy under their ids. */
public class Vw_HistoryAdapter extends Vw_RowAdapter<Vw_HistoryAdapter.HistoryData> {

    public static class HistoryData {
        final String[] t;

        public HistoryData(String start, String kind, String durLabel, String distLabel, String energyLabel,
                           String duration, String dist, String energy) {
            t = new String[]{start, kind, duration, dist, energy};
        }
    }

    public Vw_HistoryAdapter(LinkedList<HistoryData> data, Context ctx) {
        super(data, ctx);
    }

    @Override
    String[] Texts(HistoryData d) {
        return d.t;
    }

    @Override
    int[] Ids() {
        return new int[]{0, 0, R.id.tt_hour_time, R.id.tt_distance_st, R.id.tt_num};
    }
}

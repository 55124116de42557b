/*
 * Base list adapter for the rows in this package: subclasses turn a row object into texts and
 * optionally ids, and getView builds a fresh horizontal line of equally wide text views on every
 * call. The adapter works on the caller's list itself, so add and clear change that list and then
 * notify the ListView.
 */
package com.sellero.comm.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * The lists' shared adapter: each row shows its texts side by side; add and clear tell the list,
 * and a null row (a placeholder) shows nothing.
 */
public abstract class Vw_RowAdapter<T> extends BaseAdapter {

    final LinkedList<T> mData;
    final Context mCtx;

    Vw_RowAdapter(LinkedList<T> data, Context ctx) {
        mData = data;
        mCtx = ctx;
    }

    /** The row's texts, in order. */
    abstract String[] Texts(T row);

    /** The ids of the row's texts, 0 for none. */
    int[] Ids() {
        return new int[0];
    }

    public void add(T row) {
        mData.add(row);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {
        T row = mData.get(i);
        // A null row gets no texts, so it shows as an empty padded line.
        String[] t = row == null ? new String[0] : Texts(row);
        LinearLayout l = Line(t, 0, t.length);
        l.setPadding(24, 16, 24, 16);
        return l;
    }

    /** The texts from..to side by side, each under its id. */
    LinearLayout Line(String[] t, int from, int to) {
        LinearLayout l = new LinearLayout(mCtx);
        int[] ids = Ids();
        for (int k = from; k < to; k++) {
            TextView tv = new TextView(mCtx);
            tv.setText(t[k]);
            // An ids array shorter than the texts, or a 0 at a position, leaves that text without
            // an id.
            if (k < ids.length && ids[k] != 0) tv.setId(ids[k]);
            // Width 0 with weight 1 gives each text an equal share of the line.
            l.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return l;
    }
}

/*
 * Shows a single-choice list that closes on the first tap. It maps the tapped row's position
 * through IDS, so the listener receives rbtn_a, rbtn_b or rbtn_c rather than a position.
 */
package com.sellero.comm.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sellero.zzaro.R;

/**
 * One of two or three choices; the listener gets R.id.rbtn_a, rbtn_b or rbtn_c.
 */
public class Vw_Dialog_Rg3_Select {

    public interface OnOKClickListener {
        void click(int checkedViewId);
    }

    static final int[] IDS = {R.id.rbtn_a, R.id.rbtn_b, R.id.rbtn_c};
    final AlertDialog.Builder mBuilder;
    OnOKClickListener mListener;

    /** checked: 1 to 3 for the choice now; an empty third choice is left out. */
    public Vw_Dialog_Rg3_Select(Context ctx, String title, int checked, String a, String b, String c) {
        // With c null or empty only two rows exist, so rbtn_c is never reported.
        String[] items = c == null || c.isEmpty() ? new String[]{a, b} : new String[]{a, b, c};
        mBuilder = new AlertDialog.Builder(ctx).setTitle(title)
                .setSingleChoiceItems(items, checked - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (mListener != null) mListener.click(IDS[which]);
                    }
                });
    }

    public void setOnOKClickListener(OnOKClickListener l) {
        mListener = l;
    }

    public void show() {
        mBuilder.show();
    }
}

/*
 * Shows three number wheels side by side in an OK/Cancel dialog. The caller sets each wheel's
 * range before show(), and OK reports the three raw wheel values. The third wheel shows labels
 * from a list, so its value is the index of the chosen label.
 */
package com.sellero.comm.views.wheel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Three wheels: feet, inches and the unit; OK hands on the three values.
 */
public class WVDialogThree {

    public interface OnOKClickListener {
        void click(int ft, int in, int unit);
    }

    final NumberPicker[] mWheels;
    final AlertDialog.Builder mBuilder;
    OnOKClickListener mListener;

    public WVDialogThree(Context ctx, String title) {
        LinearLayout l = new LinearLayout(ctx);
        mWheels = new NumberPicker[]{new NumberPicker(ctx), new NumberPicker(ctx), new NumberPicker(ctx)};
        // Width 0, height wrap content and weight 1 split the dialog evenly among the three
        // wheels.
        for (NumberPicker p : mWheels) l.addView(p, new LinearLayout.LayoutParams(0, -2, 1));
        mBuilder = new AlertDialog.Builder(ctx).setTitle(title).setView(l)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (mListener != null) mListener.click(mWheels[0].getValue(), mWheels[1].getValue(), mWheels[2].getValue());
                    }
                });
    }

    static void Range(NumberPicker p, int min, int max, int cur) {
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(cur);
    }

    public void SetCl0(int min, int max, int cur) {
        Range(mWheels[0], min, max, cur);
    }

    public void SetCl1(int min, int max, int cur) {
        Range(mWheels[1], min, max, cur);
    }

    public void SetCl2_ListFt(int cur, String[] list) {
        SetCl2_List(cur, list);
    }

    public void SetCl2_List(int cur, String[] list) {
        // Clearing the old labels first keeps a list of a different length from clashing with the
        // new range while it changes.
        mWheels[2].setDisplayedValues(null);
        // A list of three labels gives values 0 to 2, and cur picks the label shown first.
        Range(mWheels[2], 0, list.length - 1, cur);
        mWheels[2].setDisplayedValues(list);
    }

    public void setOnOKClickListener(OnOKClickListener l) {
        mListener = l;
    }

    public void show() {
        mBuilder.show();
    }
}

/*
 * Shows one number wheel in an OK/Cancel dialog. The unit is chosen once in the constructor and
 * appended to the title in brackets. On OK it is handed back unchanged together with the picked
 * value.
 */
package com.sellero.comm.views.wheel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * A wheel of numbers from min to max with a unit; OK hands on the number picked and the unit.
 */
public class WVDialogTwo {

    public interface OnOKClickListener {
        void click(int value, String unit);
    }

    public final NumberPicker mWheel;
    final AlertDialog.Builder mBuilder;
    OnOKClickListener mListener;

    /** start: the index of the first value shown (value - min); unitIndex: the unit of units shown. */
    public WVDialogTwo(Context ctx, String title, int a, int min, int max, int b, int c, int start, int unitIndex,
                       final String[] units) {
        mWheel = new NumberPicker(ctx);
        mWheel.setMinValue(min);
        mWheel.setMaxValue(max);
        // With min 30 and start 40, the wheel opens at 70.
        mWheel.setValue(min + start);
        // A null units array or an index past its end gives no unit, so the title stays bare and
        // OK passes "".
        final String unit = units != null && unitIndex < units.length ? units[unitIndex] : "";
        mBuilder = new AlertDialog.Builder(ctx).setTitle(title + (unit.isEmpty() ? "" : " (" + unit + ")")).setView(mWheel)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Passes the wheel's value itself, not its offset from min.
                        if (mListener != null) mListener.click(mWheel.getValue(), unit);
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

/*
 * Builds a confirmation dialog once in the constructor and shows it on demand. Cancel only closes
 * it. OK runs whichever listener is set at the moment of the click, so the listener may be set
 * before or after show().
 */
package com.sellero.comm.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user to confirm; OK calls the listener.
 */
public class Vw_Dialog_MakeSure {

    public interface OnOKClickListener {
        void click();
    }

    final AlertDialog.Builder mBuilder;
    OnOKClickListener mListener;

    public Vw_Dialog_MakeSure(Context ctx, int titleRes, String message) {
        mBuilder = new AlertDialog.Builder(ctx).setTitle(ctx.getString(titleRes)).setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A null listener makes OK just close the dialog.
                        if (mListener != null) mListener.click();
                    }
                });
    }

    public Vw_Dialog_MakeSure(Context ctx, int titleRes, int messageRes) {
        // Resolves the message resource here, so both constructors share one builder setup.
        this(ctx, titleRes, ctx.getString(messageRes));
    }

    public void setOnOKClickListener(OnOKClickListener l) {
        mListener = l;
    }

    public void show() {
        mBuilder.show();
    }
}

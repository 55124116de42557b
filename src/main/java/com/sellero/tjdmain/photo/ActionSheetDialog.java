/*
 * Collects items through chained calls and shows them as an AlertDialog list with a Cancel button.
 * Each item keeps its own colour and listener, and a tap reports the item's 1-based position to
 * that item's listener.
 */
package com.sellero.tjdmain.photo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices; the chosen item's listener gets its number, from 1.
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        final String argb;

        SheetItemColor(String argb) {
            this.argb = argb;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    final Context mCtx;
    /**
     * mItems and mListeners always stay the same length and are matched by index.
     */
    final List<CharSequence> mItems = new ArrayList<>();
    final List<OnSheetItemClickListener> mListeners = new ArrayList<>();
    boolean mCancelable = true;

    public ActionSheetDialog(Context ctx) {
        mCtx = ctx;
    }

    /**
     * Returns the same object, so calls can chain from it.
     */
    public ActionSheetDialog builder() {
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener l) {
        SpannableString s = new SpannableString(text);
        // A null colour falls back to Blue; the span covers the whole text.
        s.setSpan(new ForegroundColorSpan(Color.parseColor((color == null ? SheetItemColor.Blue : color).argb)), 0, s.length(), 0);
        mItems.add(s);
        mListeners.add(l);
        return this;
    }

    public void show() {
        new AlertDialog.Builder(mCtx).setCancelable(mCancelable)
                .setItems(mItems.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A null listener makes that item just close the list; the first item
                        // reports 1.
                        if (mListeners.get(which) != null) mListeners.get(which).onClick(which + 1);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}

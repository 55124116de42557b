/*
 * ImageView that clips its drawing to the largest circle centred in the view before the image is
 * drawn.
 */
package com.sellero.comm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image cut to a circle (the user's picture).
 */
public class vw_CircularImageView extends ImageView {

    final Path mClip = new Path();

    public vw_CircularImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    protected void onDraw(Canvas c) {
        mClip.reset();
        // Rebuilt on every draw, so it follows size changes; a 200 by 100 view gets a radius of 50
        // centred at (100, 50).
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        c.clipPath(mClip);
        super.onDraw(c);
    }
}

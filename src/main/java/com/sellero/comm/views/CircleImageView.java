/*
 * Passes the layout's context and attributes to vw_CircularImageView and adds no behavior of its
 * own.
 */
package com.sellero.comm.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The profile screen's round picture.
 */
public class CircleImageView extends vw_CircularImageView {

    public CircleImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }
}

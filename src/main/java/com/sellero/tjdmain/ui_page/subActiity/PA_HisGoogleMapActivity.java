/*
 * Shows a stored track as a plain polyline. onCreate loads the points for the id in "inTrackID"
 * from Health_FunData.inList into TrackView, which fits them to its bounds on every draw. The
 * summary row is shown only when "inHis" is "S"; its four texts come from the intent as they are,
 * with no formatting here.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melroRen.tjdmain.contr.Health_FunData;
import com.sellero.tjdmain.utils.StatusBarUtils;
import com.sellero.zzaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A track drawn as a line of its points, with no map under it. From the history ("inHis" "S")
 * it also shows the run's duration, distance, energy and average speed.
 */
public class PA_HisGoogleMapActivity extends Activity {

    public TrackView mTrack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sports_track);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_grey);
        ((ImageButton) findViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTrack = (TrackView) findViewById(R.id.vw_track);
        String id = getIntent().getStringExtra("inTrackID");
        // Without an id the view gets an empty list, so it draws nothing instead of holding null.
        mTrack.setPoints(id == null ? new ArrayList<Health_FunData.TrackInfoHisDiz>() : Health_FunData.inList(id));
        // Comparing from the literal lets a missing extra count as not from history.
        boolean his = "S".equals(getIntent().getStringExtra("inHis"));
        findViewById(R.id.ll_track_sum).setVisibility(his ? View.VISIBLE : View.GONE);
        if (his) {
            ((TextView) findViewById(R.id.tv_track_time)).setText(getIntent().getStringExtra("totalString"));
            ((TextView) findViewById(R.id.tv_track_dist)).setText(getIntent().getStringExtra("mSumDist"));
            ((TextView) findViewById(R.id.tv_track_energy)).setText(getIntent().getStringExtra("mSumEnergy"));
            ((TextView) findViewById(R.id.tv_track_speed)).setText(getIntent().getStringExtra("mAvrgSpeed"));
        }
    }

    /** The points as a line, scaled to fill the view. */
    public static class TrackView extends View {

        final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Starts as an empty list, so onDraw's size check works before setPoints; setPoints keeps
         * the caller's list itself.
         */
        public List<Health_FunData.TrackInfoHisDiz> mPoints = new ArrayList<>();

        public TrackView(Context ctx, android.util.AttributeSet attrs) {
            super(ctx, attrs);
            mPaint.setColor(Color.parseColor("#2FB9F4"));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(6);
        }

        public void setPoints(List<Health_FunData.TrackInfoHisDiz> pts) {
            mPoints = pts;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas c) {
            // A line needs two points, so fewer draw nothing.
            if (mPoints.size() < 2) return;
            // One pass finds the bounding box, with longitude as x and latitude as y, parsing mLon
            // and mLat from text on every draw.
            double x0 = Double.MAX_VALUE, x1 = -Double.MAX_VALUE, y0 = Double.MAX_VALUE, y1 = -Double.MAX_VALUE;
            for (Health_FunData.TrackInfoHisDiz p : mPoints) {
                double x = Double.parseDouble(p.mLon), y = Double.parseDouble(p.mLat);
                x0 = Math.min(x0, x); x1 = Math.max(x1, x);
                y0 = Math.min(y0, y); y1 = Math.max(y1, y);
            }
            // One scale for both axes keeps the track's shape. It is the tighter of the two fits
            // inside a 20-pixel margin on each side. The 1e-9 floor keeps a straight or
            // single-spot track from dividing by zero. For example, in a 440x240 view with a span
            // of 0.01 by 0.01, k is min(400/0.01, 200/0.01) = 20000, so the track is drawn 200 px
            // wide and 200 px high.
            double k = Math.min((getWidth() - 40) / Math.max(x1 - x0, 1e-9), (getHeight() - 40) / Math.max(y1 - y0, 1e-9));
            Path path = new Path();
            for (int i = 0; i < mPoints.size(); i++) {
                float x = (float) (20 + (Double.parseDouble(mPoints.get(i).mLon) - x0) * k);
                // Screen y grows downward, so the latitude offset is subtracted from the bottom
                // edge less the margin, which puts larger latitudes higher.
                float y = (float) (getHeight() - 20 - (Double.parseDouble(mPoints.get(i).mLat) - y0) * k);
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            c.drawPath(path, mPaint);
        }
    }
}

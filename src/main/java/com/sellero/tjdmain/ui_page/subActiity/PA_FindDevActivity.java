/*
 * Sends a find-device command and, when the device confirms it, plays a looping animation for five
 * seconds. Tapping the find image calls L4Command.FindDev and then registers a result listener
 * with L4M.SetResultListener, and a "FindDev" "OK" reply runs FindEnd on the UI thread. FindEnd
 * swaps the find image for the two result images and sets the static ani_flg to 1, so
 * ReStartAnimationListener keeps restarting the animation. It also posts a 5000 ms task that
 * cancels the animation, clears the flag and restores the images.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sellero.tjdmain.utils.StatusBarUtils;
import com.sellero.zzaro.R;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.L4Command;

public class PA_FindDevActivity extends Activity implements View.OnClickListener{


    private ImageButton iBtn_left;
    private ImageView Img_find;
    private ImageView Img_end;
    private ImageView Img_end1;
    private ImageView Img_stop;
    private Animation animation;
    public static final String TAG = "PA_FindDevActivity";
    private String VendorCode;
    /**
     * Static, so it is shared by every instance of this activity. A value of 1 keeps the animation
     * looping, and 0 lets it stop at its next end.
     */
    static int ani_flg = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa__find_dev);
        init_View();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void init_View() {
        StatusBarUtils.setWindowStatusBarColor(PA_FindDevActivity.this, R.color.cl_grey);
        iBtn_left = (ImageButton) findViewById(R.id.btn_left_img);
        iBtn_left.setOnClickListener(this);
        Img_find = (ImageView) findViewById(R.id.btn_findme_dev);
        Img_find.setOnClickListener(this);
        Img_end = (ImageView) findViewById(R.id.syn_img);
        Img_end1 = (ImageView) findViewById(R.id.syn_img1);
        Img_stop = (ImageView) findViewById(R.id.btn_findme_stop);
        animation = AnimationUtils.loadAnimation(PA_FindDevActivity.this, R.anim.anim_set_ab0);

        VendorCode = Dev.get_VendorCode();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_img:
                finish();
                break;
            case R.id.btn_findme_dev:

                // The command is sent first and the listener is registered afterwards. Every tap
                // registers a fresh listener.
                L4Command.FindDev();
                Dev_listener();
                break;

        }

    }
    // 设备回复监听
    private void Dev_listener() {
        L4M.SetResultListener(new L4M.BTResultListenr() {

            @Override
            public void On_Result(final String tTypeInfo,String inTempStr,
                                  Object inTempObj) {
                final String TempStr = inTempStr;
                // Timeouts are ignored, so the find image stays visible and the user can tap
                // again.
                if (tTypeInfo.equals("ERROR") && TempStr.equals("TIMEOUT")) {
                    return;
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Only a FindDev OK reply starts the result animation; other reply types
                        // are ignored here.
                        if (tTypeInfo.equals("FindDev") && TempStr.equals("OK")) {
                            FindEnd();
                        }
                    }
                });
            }
        });
    }

    private void FindEnd() {
        Img_find.setVisibility(View.GONE);
        Img_end1.setVisibility(View.VISIBLE);
        Img_end.setVisibility(View.VISIBLE);
        Img_end1.startAnimation(animation);
        animation.setAnimationListener(new ReStartAnimationListener());
        ani_flg = 1;
        // The Handler is created on the UI thread inside runOnUiThread, so the delayed restore
        // also runs there. Every OK reply schedules its own 5000 ms restore.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animation.cancel();
                ani_flg = 0;
                Img_find.setVisibility(View.VISIBLE);
                Img_end1.setVisibility(View.GONE);
                Img_end.setVisibility(View.GONE);
            }
        }, 5000);
    }

    private class ReStartAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Once the five-second task has set the flag back to 0, the next end stops the loop
            // instead of restarting it.
            if(ani_flg==0)
                return;

            // reset and start replay the same Animation object. A new listener instance is
            // attached each cycle, so the loop continues until the flag clears.
            animation.reset();
            animation.setAnimationListener(new ReStartAnimationListener());
            animation.start();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

}

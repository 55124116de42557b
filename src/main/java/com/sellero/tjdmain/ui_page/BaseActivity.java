/*
 * Base Activity for the app's pages. It registers each instance with the Applct singleton from
 * onCreate to onDestroy, and reports foreground state as true in onResume and false in onPause.
 * Its touch dispatch hides the soft keyboard when a press lands outside the focused EditText.
 * finish(int, int) closes the page with chosen transition animations.
 */
package com.sellero.tjdmain.ui_page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sellero.zzaro.Applct;

public class BaseActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so Applct holds this Activity only while it
        // exists.
        Applct.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Applct.getInstance().setShow(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Applct.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Applct.getInstance().setShow(false);
    }

    //base基类中触摸屏幕隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked for hiding the keyboard, and that event is still passed on
        // normally so the touched view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns false when nothing is focused or the focused view is not an EditText.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a point on the border counts as outside. With left
            // 100 and width 200, right is 300, and x = 300 hides the keyboard.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;

    }

    public void finish(int enterAnim, int exitAnim) {
        super.finish();
        // Called right after finish so the given enter and exit animations replace the default
        // transition.
        overridePendingTransition(enterAnim, exitAnim);
    }
}

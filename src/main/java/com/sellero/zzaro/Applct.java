/*
 * The process-wide Application. onCreate stores itself in the static me, then starts L4M with Init
 * and then InitData, in that order. It also holds a list of activities and a shown flag, which
 * only their own setters change here.
 */
package com.sellero.zzaro;

import android.app.Activity;
import android.app.Application;

import com.melroRen.tjdmain.L4M;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: starts the band layer and keeps the open screens.
 */
public class Applct extends Application {

    /**
     * Null until onCreate runs, so getInstance and getMe return null before that.
     */
    static Applct me;

    public static Applct getInstance() {
        return me;
    }

    public static Applct getMe() {
        return me;
    }

    public static class UiManager {
        public int UiInitFlg = 0;
    }

    public UiManager UiMgr = new UiManager();
    final List<Activity> mActivities = new ArrayList<>();
    boolean mShow;

    @Override
    public void onCreate() {
        super.onCreate();
        me = this;
        L4M.Init(this);
        L4M.InitData(this);
    }

    public void addActivity(Activity act) {
        mActivities.add(act);
    }

    public void removeActivity(Activity act) {
        mActivities.remove(act);
    }

    public void setShow(boolean show) {
        mShow = show;
    }
}

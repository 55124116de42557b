/*
 * Runs as a started and bound service listening to the GPS provider about once a second. A fix
 * counts only after setmTrackID has set an id equal to L4M.InTrack(); it is then formatted into a
 * UsrTrackHis point, saved through IC_Sport, made the current point, and the track totals are
 * refreshed. IC_Sport.mSignelLevl follows each fix and drops to 0 when the provider is turned off.
 */
package com.melroRen.tjdmain.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.melroRen.tjdmain.L4M;
import com.tjd.tjdmain.icentre.BaseDataList;
import com.tjd.tjdmain.icentre.IC_Sport;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Records a run with the phone's GPS: once started, each fix becomes a point of the current
 * track in the sport store, the run's totals follow, and the GPS level follows the fix accuracy.
 */
public class SportService extends Service implements LocationListener {

    /** Told when the GPS level changes. */
    public interface onGPSAccuracyStatusChange {
        void onChange(int status);
    }

    public class MyBinder extends Binder {
        public SportService getService() {
            return SportService.this;
        }
    }

    final MyBinder mBinder = new MyBinder();
    String mTrackID;

    public void setmTrackID(String trackID) {
        mTrackID = trackID;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // 1000 ms minimum interval and 0 m minimum distance, so standing still still yields
            // fixes; a repeated start re-registers the same listener, replacing its earlier
            // request.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        } catch (SecurityException e) {
            // location refused: the run goes on without fixes, as with the GPS off
        }
        // Sticky, so the system restarts the service after killing it, though with a null intent.
        return START_STICKY;
    }

    /**
     * Without removing the listener the location manager would keep calling a destroyed service.
     */
    @Override
    public void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location loc) {
        // Fixes before a track id is set, or after the current track changes, are dropped.
        if (mTrackID == null || !mTrackID.equals(L4M.InTrack())) return;
        BaseDataList.UsrTrackHis h = new BaseDataList.UsrTrackHis();
        h.mAE_DevCode = IC_Sport.mTrackInfo.mAE_DevCode;
        h.mTrackID = mTrackID;
        h.mRcdTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(loc.getTime());
        // Locale.US keeps a dot as the decimal separator whatever the device language; longitude
        // 12.5 is stored as "12.500000".
        h.mLon = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US)).format(loc.getLongitude());
        h.mLat = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US)).format(loc.getLatitude());
        h.mSpeed = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(loc.getSpeed());
        h.mHeight = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(loc.getAltitude());
        h.mAngle = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(loc.getBearing());
        IC_Sport.SaveTrackHis(h);
        IC_Sport.mUsrTrackHis = h;
        // 0 without an accuracy figure, 2 within 20 m, otherwise 1: an accuracy of 12 m gives 2,
        // 35 m gives 1.
        IC_Sport.mSignelLevl = !loc.hasAccuracy() ? 0 : loc.getAccuracy() <= 20 ? 2 : 1;
        IC_Sport.UpdateTrackInfo();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        IC_Sport.mSignelLevl = 0;
    }
}

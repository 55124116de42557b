package com.sellero.tjdmain.ui_page.subActiity;

import static com.melroRen.tjdmain.BandTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.BandTestSupport;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.ctrls.BtPPEx_Ctr;
import com.melroRen.tjdmain.services.SportService;
import com.sellero.comm.views.Vw_Dialog_Input;
import com.sellero.comm.views.calendar.SharedPreferenceUtil;
import com.sellero.zzaro.R;
import com.tjd.tjdmain.devices.band.StandInBand;
import com.tjd.tjdmain.icentre.BaseDataList;
import com.tjd.tjdmain.icentre.IC_Sport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** Recording a run with the phone's GPS, the sport history, the track screen and the sport settings. */
@RunWith(RobolectricTestRunner.class)
public class SportScreensTest {

    StandInBand band;

    @Before
    public void connect() {
        band = BandTestSupport.connect();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Builds a GPS fix with a fixed speed of 2.5 m/s, which is 9.0 km/h (2.5 × 3.6), the speed the
     * first test expects back from SpeedToKMSpeepT. t sets the wall-clock time, while the
     * elapsed-realtime stamp comes from the Robolectric clock at the moment of the call.
     */
    static Location fix(double lat, double lon, long t) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setSpeed(2.5f);
        l.setAccuracy(8);
        l.setTime(t);
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** A run as the Sport tab drives it, with three fixes 111 m apart. */
    String run() {
        // The steps run in the Sport tab's order: reset, start the track, then set the lock page,
        // which the run checks is still "sport" after the fixes.
        L4M.BTIcc_Sport.Reset();
        L4M.BTIcc_Sport.StartTrack(null);
        L4M.BTSetLockPage("sport");
        ServiceController<SportService> sc = Robolectric.buildService(SportService.class).create();
        // The service gets the id of the track just started before its start command, so the fixes
        // it records land in that track; the same id is returned after FinishTrack.
        sc.get().setmTrackID(L4M.BTIcc_Sport.mTrackInfo.mTrackID);
        sc.startCommand(0, 1);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        long t = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            // Each fix is 0.001° of latitude north of the last, about 111 m, and 40 s later by
            // wall clock: three fixes make two gaps, about 222 m, which the saved track shows as
            // 0.22 km.
            shadowOf(lm).simulateLocation(fix(22.5 + i * 0.001, 113.9, t + i * 40000));
            BandTestSupport.idleFor(2000);
        }
        idle();
        assertEquals("sport", AppIC.GetLockPage());
        // Totals are updated before the save, and the track is finished before the lock is lifted
        // and the service destroyed; afterwards InTrack() and the lock page are both null, as the
        // first test checks.
        L4M.BTIcc_Sport.UpdateTrackInfo();
        L4M.BTIcc_Sport.SaveTrackInfo();
        L4M.BTIcc_Sport.FinishTrack();
        L4M.BTClearLockPage();
        sc.destroy();
        return L4M.BTIcc_Sport.mTrackInfo.mTrackID;
    }

    @Test
    public void runFollowsTheFixesAndIsSavedForTheBand() {
        String id = run();
        // The track is looked up under the band's mac, so a run recorded on the phone is stored
        // for the connected band.
        BaseDataList.UsrTrackInfo t = IC_Sport.GetTrackInfo(band.Id("mac"), id);
        assertEquals("0.22", t.mSumDist);
        assertEquals("13.82", t.mSumEnergy);
        assertEquals("3", t.mTotalPoint);
        assertEquals(2, L4M.BTIcc_Sport.mSignelLevl);
        assertEquals("9.0", L4M.BTIcc_Sport.SpeedToKMSpeepT(Float.parseFloat(L4M.BTIcc_Sport.mUsrTrackHis.mSpeed)));
        assertNull(L4M.InTrack());
        assertNull(AppIC.GetLockPage());
    }

    /** The track screen opened from the history row. */
    static Intent open;

    /**
     * Returns the speed text the track screen shows for a history row. populateItems lays the rows
     * out so performItemClick can reach them, the started intent is kept in open, and the map
     * activity is built from it by hand because Robolectric does not launch it.
     */
    static String speedShown(PA_SportHistoryActivity a, ListView lv, int row) {
        shadowOf(lv).populateItems();
        shadowOf(lv).performItemClick(row);
        open = shadowOf(a).getNextStartedActivity();
        PA_HisGoogleMapActivity m = Robolectric.buildActivity(PA_HisGoogleMapActivity.class, open).setup().get();
        return ((TextView) m.findViewById(R.id.tv_track_speed)).getText().toString();
    }

    @Test
    public void historyOfADaySyncsTheTappedBandTrackAndOpensEachWithItsSpeed() {
        run();
        // Band track 0 is copied as a walk on the same day with a later start and its first point
        // column doubled, which makes its average speed differ from the run's; start also serves
        // as the track id looked up below.
        StandInBand.Track bt = band.tracks.get(0), walk = new StandInBand.Track();
        walk.day = bt.day;
        walk.start = bt.start + 3600;
        walk.name = "Walk";
        for (double[] p : bt.points) walk.points.add(new double[]{p[0] * 2, p[1], p[2], p[3], p[4], p[5]});
        band.tracks.add(walk);
        L4M.SysnALLData();
        idle();
        PA_SportHistoryActivity a = Robolectric.buildActivity(PA_SportHistoryActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.tv_sport_history);
        // The history opens on today, where only the phone run exists.
        assertEquals(1, lv.getAdapter().getCount());
        speedShown(a, lv, 0);
        // 22.502000 is the last fix's latitude, 22.5 + 2 × 0.001, written with six decimals.
        assertEquals("22.502000", open.getStringExtra("mLat"));
        // Stepping back bt.day days reaches the band tracks' day, where the walk, with the later
        // start, is row 0 and the band run is row 1.
        for (int d = 0; d < bt.day; d++) a.findViewById(R.id.btn_last).performClick();
        assertEquals(2, lv.getAdapter().getCount());
        android.view.ViewGroup row = (android.view.ViewGroup) lv.getAdapter().getView(0, null, lv);
        assertEquals(a.getString(R.string.strId_long), ((TextView) ((android.view.ViewGroup) row.getChildAt(1)).getChildAt(0)).getText().toString());
        shadowOf(lv).populateItems();
        // Tapping a band track that has not been fetched syncs its three points and opens no
        // screen; the walk stays unfetched until it is tapped next.
        shadowOf(lv).performItemClick(1);
        idle();
        assertEquals(3, com.melroRen.tjdmain.contr.Health_FunData.inList("" + bt.start).size());
        assertEquals(0, com.melroRen.tjdmain.contr.Health_FunData.inList("" + walk.start).size());
        assertTrue(shadowOf(a).getNextStartedActivity() == null);
        shadowOf(lv).populateItems();
        shadowOf(lv).performItemClick(0);
        idle();
        // With both synced, each row opens with its own stored average speed.
        String runSpeed = IC_Sport.GetTrackInfo(band.Id("mac"), "" + bt.start).mAvrgSpeed;
        String walkSpeed = IC_Sport.GetTrackInfo(band.Id("mac"), "" + walk.start).mAvrgSpeed;
        assertNotEquals(runSpeed, walkSpeed);
        assertEquals(walkSpeed, speedShown(a, lv, 0));
        assertEquals(runSpeed, speedShown(a, lv, 1));
    }

    @Test
    public void aDayWithNoBandAndNoTracksShowsAnEmptyRow() {
        // With the band closed and no tracks on the previous day, the list still holds one row,
        // and tapping it starts nothing.
        L4M.close_force();
        idle();
        PA_SportHistoryActivity a = Robolectric.buildActivity(PA_SportHistoryActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.tv_sport_history);
        a.findViewById(R.id.btn_last).performClick();
        assertEquals(1, lv.getAdapter().getCount());
        shadowOf(lv).populateItems();
        shadowOf(lv).performItemClick(0);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void trackScreenDrawsTheRunAndTheBandTrack() {
        String id = run();
        // A phone track is opened by id with HisGMap set to GM and loads all three recorded
        // points.
        PA_HisGoogleMapActivity m = Robolectric.buildActivity(PA_HisGoogleMapActivity.class,
                new Intent().putExtra("HisGMap", "GM").putExtra("inTrackID", id)).setup().get();
        assertEquals(3, m.mTrack.mPoints.size());
        BtPPEx_Ctr.TestGPS1();
        idle();
        BtPPEx_Ctr.TestGPS2();
        idle();
        // A band track is opened by its start value with inHis set to S; time and distance are
        // shown as given in the extras.
        PA_HisGoogleMapActivity h = Robolectric.buildActivity(PA_HisGoogleMapActivity.class,
                new Intent().putExtra("inHis", "S").putExtra("inTrackID", "" + band.tracks.get(0).start)
                        .putExtra("totalString", "00:02:00").putExtra("mSumDist", "0.29")).setup().get();
        assertEquals(3, h.mTrack.mPoints.size());
        assertEquals("00:02:00", ((TextView) h.findViewById(R.id.tv_track_time)).getText().toString());
        assertEquals("0.29", ((TextView) h.findViewById(R.id.tv_track_dist)).getText().toString());
    }

    @Test
    public void sportSettingsAreKeptAndShown() {
        PA_SportSettingActivity a = Robolectric.buildActivity(PA_SportSettingActivity.class).setup().get();
        a.findViewById(R.id.rl_sport_goal).performClick();
        Vw_Dialog_Input in = (Vw_Dialog_Input) ShadowDialog.getLatestDialog();
        // The goal is typed and then confirmed with the third child of the edit field's parent.
        in.mEdit.setText("5000");
        in.findViewById(android.R.id.content).getRootView();
        ((android.view.ViewGroup) in.mEdit.getParent()).getChildAt(2).performClick();
        a.findViewById(R.id.rl_sport_downcount).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5000", new SharedPreferenceUtil(a).getMovTarget());
        assertEquals("3", new SharedPreferenceUtil(a).getReciprocal());
        // A second screen reads both values back from the stored preferences.
        PA_SportSettingActivity b = Robolectric.buildActivity(PA_SportSettingActivity.class).setup().get();
        assertEquals("5000", ((TextView) b.findViewById(R.id.tv_sport_goal_set)).getText().toString());
        assertEquals("3s", ((TextView) b.findViewById(R.id.tv_sport_downcount_set)).getText().toString());
    }
}

package com.sellero.tjdmain.ui_page.subActiity;

import static com.melroRen.tjdmain.BandTestSupport.await;
import static com.melroRen.tjdmain.BandTestSupport.idle;
import static com.melroRen.tjdmain.BandTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.BandTestSupport;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_FunData;
import com.melroRen.tjdmain.ctrls.BtDataLoad;
import com.melroRen.tjdmain.ctrls.BtPPEx_Ctr;
import com.melroRen.tjdmain.utils.L4DateUtils;
import com.sellero.zzaro.R;
import com.tjd.tjdmain.db.DbOpenHelper;
import com.tjd.tjdmain.devices.band.StandInBand;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Uploading a day's band data and downloading it back, with a synced band and a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class DataManagementScreenTest {

    /**
     * The connected band and its address, which keys the local data that Health_FunData reads
     * back.
     */
    StandInBand band;
    String mac;

    @Before
    public void syncedBandAndUser() throws Exception {
        band = BandTestSupport.connect();
        mac = band.Id("mac");
        // Pulls all stored data from the band into the local database before any upload.
        L4M.SysnALLData();
        idle();
        // The login is a fixed prefix with a random number from 1000 to 9998 appended.
        BandTestSupport.loggedIn("1380013" + (int) (1000 + Math.random() * 8999));
        BtDataLoad.DevInf(mac);
        // Uploads and downloads need the device id from the server; waiting here keeps the tests
        // from pressing buttons before it exists.
        await(() -> !AppIC.SData().getStringData("D_DevId").isEmpty());
    }

    static void send(Activity a, int button) {
        a.findViewById(button).performClick();
        // Advances the main looper 3.1 s after the click so work the screen posts with a delay up
        // to that length has run.
        idleFor(3100);
    }

    int unsentSteps(String day) {
        int n = 0;
        // Counts the day's step records whose mSynSerFlg is still 0, that is, not yet marked as
        // sent.
        for (Health_FunData.StepsDiz d : Health_FunData.GetFun(mac, day).mStepDiz) n += d.mSynSerFlg == 0 ? 1 : 0;
        return n;
    }

    @Test
    public void dayIsUploadedOnceAndDownloadedBack() throws Exception {
        // Yesterday as the screen shows it, and the same day converted by getDate_1to01 into the
        // form that local data is looked up by.
        String yesterday = L4DateUtils.getDTStr_iToday(L4DateUtils.getDate(), -1);
        String day = L4DateUtils.getDate_1to01(yesterday);
        ActivityController<PA_FunDataActivity> c = Robolectric.buildActivity(PA_FunDataActivity.class).setup();
        PA_FunDataActivity a = c.get();
        a.findViewById(R.id.tv_date).performClick();
        // The date picker is opened with today's date, and its result returns yesterday under the
        // extra "Date".
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(L4DateUtils.getDate(), pick.getStringExtra("date"));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("Date", yesterday));
        // Pausing and resuming lets the screen apply the returned date.
        c.pause().resume();
        assertEquals(yesterday, ((TextView) a.findViewById(R.id.tv_date)).getText().toString());

        // Sync with no data kind ticked only shows a toast.
        send(a, R.id.btn_syn);
        assertEquals("请选择一条", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.cb_step_data).performClick();
        send(a, R.id.btn_syn);
        // After the step upload, every step record of that day is marked as sent.
        await(() -> unsentSteps(day) == 0);
        assertEquals(1, Health_FunData.GetFun(mac, day).mStepDiz.size());
        // A second upload of the same day must not add a record on the server: the download query
        // still returns one entry.
        send(a, R.id.btn_syn);
        // Gives the server's threads time to finish before it is queried directly.
        Thread.sleep(300);
        assertEquals(1, new JSONObject(BandTestSupport.Post("/data/download", "key=" + AppIC.SData().getStringData("U_key")
                + "&DevId=" + AppIC.SData().getStringData("D_DevId") + "&kind=step&at=" + day)).getJSONArray("data").length());

        // Removes the local step rows so the download has to rebuild them.
        DbOpenHelper.Db().delete("health", "kind = ?", new String[]{"pedo"});
        send(a, R.id.btn_down);
        await(() -> Health_FunData.GetFun(mac, day).mStepDiz.size() == 1);
        // The restored record keeps 3000 steps and comes back already marked as sent.
        assertEquals("3000", Health_FunData.GetFun(mac, day).mStepDiz.get(0).mStep);
        assertEquals(0, unsentSteps(day));
    }

    @Test
    public void nothingIsSentWithoutNetwork() throws Exception {
        // Today's day key; the synced band leaves three unsent step records for it.
        String day = L4DateUtils.getDate_1to01(L4DateUtils.getDate());
        PA_FunDataActivity a = Robolectric.buildActivity(PA_FunDataActivity.class).setup().get();
        a.findViewById(R.id.cb_step_data).performClick();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, sync must send nothing, so all three records stay unsent.
        shadowOf(cm).setActiveNetworkInfo(null);
        send(a, R.id.btn_syn);
        Thread.sleep(300);
        idle();
        assertEquals(3, unsentSteps(day));
    }

    @Test
    public void tracksAndTheirPointsGoUpAndComeBack() throws Exception {
        // Two test GPS runs on the band; band.tracks then holds the first track's start and its
        // day offset.
        BtPPEx_Ctr.TestGPS1();
        idle();
        BtPPEx_Ctr.TestGPS2();
        idle();
        String id = "" + band.tracks.get(0).start;
        // The offset is how many days ago the track was recorded, and the screen is moved to that
        // date.
        String day = L4DateUtils.getDTStr_iToday(L4DateUtils.getDate(), -band.tracks.get(0).day);
        ActivityController<PA_FunDataActivity> c = Robolectric.buildActivity(PA_FunDataActivity.class).setup();
        PA_FunDataActivity a = c.get();
        a.findViewById(R.id.tv_date).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("Date", day));
        a.findViewById(R.id.cb_trajectory_data).performClick();
        send(a, R.id.btn_syn);
        // Uploading the track info stores its id, the start value as a string, under InTrackID.
        assertEquals(id, AppIC.SData().getStringData("InTrackID"));
        a.findViewById(R.id.cb_trajectory_data).performClick();
        // Each click toggles a checkbox, so this pair swaps the selection from track info to track
        // points.
        a.findViewById(R.id.cb_trajectory_data_all).performClick();
        send(a, R.id.btn_syn);
        Thread.sleep(500);
        idle();

        // the upload carries no totals: a download keeps the phone's, or works them out from the points
        Health_FunData.TrackInfoDiz own = Health_FunData.userInList(mac).get(0);
        a.findViewById(R.id.cb_trajectory_data_all).performClick();
        a.findViewById(R.id.cb_trajectory_data).performClick();
        send(a, R.id.btn_down);
        Thread.sleep(500);
        idle();
        // While the phone's own track is still present, downloading the info keeps its energy
        // total of 36.60.
        assertEquals("36.60", Health_FunData.userInList(mac).get(0).mSumEnergy);

        // Both track tables are emptied so points and info can only come from the server.
        DbOpenHelper.Db().delete("track_info", null, null);
        DbOpenHelper.Db().delete("track_his", null, null);
        a.findViewById(R.id.cb_trajectory_data).performClick();
        a.findViewById(R.id.cb_trajectory_data_all).performClick();
        send(a, R.id.btn_down);
        // Points are downloaded first, and three come back under the track id.
        await(() -> Health_FunData.inList(id).size() == 3);
        a.findViewById(R.id.cb_trajectory_data_all).performClick();
        a.findViewById(R.id.cb_trajectory_data).performClick();
        send(a, R.id.btn_down);
        // Info downloaded after the points gets the phone's original distance and speed, and an
        // energy of 18.81 worked out from the points instead of the 36.60 held before.
        await(() -> Health_FunData.userInList(mac).size() == 1);
        Health_FunData.TrackInfoDiz t = Health_FunData.userInList(mac).get(0);
        assertEquals("Run", t.mTrackName);
        assertEquals(own.mSumDist + " " + own.mAvrgSpeed, t.mSumDist + " " + t.mAvrgSpeed);
        assertEquals("18.81", t.mSumEnergy);
        a.findViewById(R.id.cb_trajectory_data).performClick();
        a.findViewById(R.id.cb_trajectory_data_all).performClick();
        // Downloading the points again while they are present still leaves three, with no
        // duplicates.
        send(a, R.id.btn_down);
        Thread.sleep(500);
        idle();
        assertEquals(3, Health_FunData.inList(id).size());
    }
}

package com.sellero.zzaro;

import static com.melroRen.tjdmain.BandTestSupport.await;
import static com.melroRen.tjdmain.BandTestSupport.idle;
import static com.melroRen.tjdmain.BandTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.BandTestSupport;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.utils.L4DateUtils;
import com.sellero.tjdmain.ui_page.Ly1Fragment.SportMainFragment;
import com.sellero.tjdmain.ui_page.Ly1Fragment.TrendMainFragment;
import com.sellero.tjdmain.ui_page.Ly2Fm.HealthSubFrmt_Heartrate;
import com.sellero.tjdmain.ui_page.Ly2Fm.HealthSubFrmt_StepCnt;
import com.sellero.tjdmain.ui_page.Ly2Fm.HealthSubFrmt_TodaySt;
import com.sellero.tjdmain.ui_page.subActiity.PA_BractletSettActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_DevManagerActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_ShearchDevActivity;
import com.tjd.server.StandInServer;
import com.tjd.tjdmain.db.DbOpenHelper;
import com.tjd.tjdmain.devices.band.StandInBand;
import com.tjd.tjdmain.icentre.IC_Sport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home screen as the host starts it, with the stand-in band connected and synced. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    StandInBand band;
    /**
     * The SportService from host(); runWithCountdownLockAndSave hands it the intent the Sport tab
     * starts, since Robolectric does not start services itself.
     */
    com.melroRen.tjdmain.services.SportService sport;

    @Before
    public void host() throws Exception {
        sport = BandTestSupport.host();
        StandInServer.Start();
        band = BandTestSupport.connect();
        // Syncing here gives every test the same band data, such as the 4000, 3000 and 5000 step
        // days the health and Mine checks expect.
        L4M.SysnALLData();
        idle();
    }

    /**
     * Builds and resumes MainActivity, then idles so its queued startup work runs before a test
     * reads any view.
     */
    static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) {
            if (c.isInstance(f)) return (T) f;
            T in = f.isAdded() ? find(f.getChildFragmentManager(), c) : null;
            if (in != null) return in;
        }
        return null;
    }

    /**
     * Throws if the id is missing or is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The idle lets the fragment transaction commit before visibility is checked.
     */
    static void tab(MainActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    @Test
    public void opensOnHealthAndEachTabShowsItsPage() {
        MainActivity a = start();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(a.getString(R.string.strid_health_fg)).isVisible());
        // Mine appears twice to show that tapping the shown tab again keeps its page visible; the
        // list ends on Health to show the return to the first tab.
        for (int[] t : new int[][]{{R.id.Sport_layout, R.string.strid_sport_fg}, {R.id.Trend_layout, R.string.strid_trend_fg},
                {R.id.Mine_layout, R.string.strid_mine_fg}, {R.id.Mine_layout, R.string.strid_mine_fg}, {R.id.Health_layout, R.string.strid_health_fg}}) {
            tab(a, t[0]);
            assertTrue(a.getSupportFragmentManager().findFragmentByTag(a.getString(t[1])).isVisible());
        }
        // A window built again shows Health alone, and a band result after it closes goes nowhere.
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        tab(c.get(), R.id.Sport_layout);
        c.recreate();
        idle();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
        android.support.v4.widget.SwipeRefreshLayout swipe = c.get().findViewById(R.id.swipeLayout_health);
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling it starts
        // a refresh without a gesture, so its band results are still pending when the window is
        // destroyed next.
        org.robolectric.util.ReflectionHelpers.<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        c.pause().stop().destroy();
        idle();
        // The lock page holds the Sport fragment's tag string; with it set, a fresh window opens
        // on Sport instead of Health.
        L4M.BTSetLockPage(a.getString(R.string.strid_sport_fg));
        MainActivity b = start();
        assertTrue(b.getSupportFragmentManager().findFragmentByTag(b.getString(R.string.strid_sport_fg)).isVisible());
        assertFalse(b.getSupportFragmentManager().findFragmentByTag(b.getString(R.string.strid_health_fg)).isVisible());
    }

    @Test
    public void healthPagesShowTheSyncedDaysAndMeasure() throws Exception {
        MainActivity a = start();
        HealthSubFrmt_TodaySt today = find(a.getSupportFragmentManager(), HealthSubFrmt_TodaySt.class);
        assertEquals("4000", text(today.getView(), R.id.tv_circle_stepcnt));

        android.support.v4.view.ViewPager pager = a.findViewById(R.id.pager);
        // Page 1 is the step page; btn_last moves it back one day, to 3000 steps.
        pager.setCurrentItem(1);
        idle();
        HealthSubFrmt_StepCnt steps = find(a.getSupportFragmentManager(), HealthSubFrmt_StepCnt.class);
        steps.getView().findViewById(R.id.btn_last).performClick();
        idle();
        assertEquals("3000", text(steps.getView(), R.id.tv_circle_stepcnt));
        steps.getView().findViewById(R.id.tv_dates).performClick();
        // The date picker is started for a result; returning a Date extra three days back, built
        // with L4DateUtils, shows that day's 5000.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        String day3 = L4DateUtils.getDTStr_iToday(L4DateUtils.getDate(), -3);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("Date", day3));
        idle();
        assertEquals("5000", text(steps.getView(), R.id.tv_circle_stepcnt));
        steps.getView().findViewById(R.id.btn_step_tableR).performClick();
        assertEquals(View.GONE, steps.getView().findViewById(R.id.tv_health_step).getVisibility());

        // With the health table emptied, a pull-to-refresh fetches the days again from the band,
        // so day three's 5000 steps come back.
        DbOpenHelper.Db().delete("health", null, null);
        android.support.v4.widget.SwipeRefreshLayout swipe = a.findViewById(R.id.swipeLayout_health);
        org.robolectric.util.ReflectionHelpers.<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        idle();
        assertEquals("5000", com.melroRen.tjdmain.contr.Health_TodayPedo.GetHealth_Data(band.Id("mac"), day3).step);

        // Page 3 is the heart rate page; its start button measures once and shows 76.
        pager.setCurrentItem(3);
        idle();
        HealthSubFrmt_Heartrate hr = find(a.getSupportFragmentManager(), HealthSubFrmt_Heartrate.class);
        assertEquals(a.getString(R.string.strId_start_survey), text(hr.getView(), R.id.btn_heartrate_start));
        hr.getView().findViewById(R.id.btn_heartrate_start).performClick();
        idle();
        assertEquals("76", text(hr.getView(), R.id.tv_circle_heartrate));
    }

    @Test
    public void drawerOpensTheBandScreensAndShares() {
        MainActivity a = start();
        a.findViewById(R.id.btn_left).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.drawer_layout).getVisibility());
        idleFor(600);
        // rl_sport5 opens the bracelet settings and rl_sport the device search; btn_right shares
        // through a chooser.
        a.findViewById(R.id.rl_sport5).performClick();
        assertEquals(PA_BractletSettActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        idleFor(600);
        a.findViewById(R.id.rl_sport).performClick();
        assertEquals(PA_ShearchDevActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btn_right).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void trendChartsTheSyncedDataAndFollowsTheCalendar() {
        MainActivity a = start();
        tab(a, R.id.Trend_layout);
        TrendMainFragment t = find(a.getSupportFragmentManager(), TrendMainFragment.class);
        // The week view is chosen before the date is picked; the picked day, yesterday, then shows
        // in tv_date.
        t.getView().findViewById(R.id.rbtn_week).performClick();
        idle();
        t.getView().findViewById(R.id.tv_date).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        String day = L4DateUtils.getDTStr_iToday(L4DateUtils.getDate(), -1);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("Date", day));
        idle();
        assertEquals(day, text(t.getView(), R.id.tv_date));
        // Tapping the heart chart leaves Trend for Health and turns the pager to page 3, the heart
        // rate page.
        t.getView().findViewById(R.id.FlagChart_heart).performClick();
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(a.getString(R.string.strid_health_fg)).isVisible());
        assertEquals(3, ((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void sleepPageIsSharedWithItsValues() throws Exception {
        MainActivity a = start();
        android.support.v4.view.ViewPager pager = a.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        idle();
        View sleep = find(a.getSupportFragmentManager(), com.sellero.tjdmain.ui_page.Ly2Fm.HealthSubFrmt_Sleep.class).getView();
        assertEquals("6", text(sleep.findViewById(R.id.rl_sleep), R.id.tv_circle_Sleep));
        assertEquals("15", text(sleep.findViewById(R.id.rl_sleepData), R.id.tvId_sleepInfo3m));
        int h = 0;
        // The shared picture is as tall as these four sections stacked, so h is the height it must
        // have.
        for (int id : new int[]{R.id.ll_date, R.id.rl_sleep, R.id.rl_sleepData, R.id.rl_tu}) h += sleep.findViewById(id).getHeight();
        a.findViewById(R.id.btn_right).performClick();
        // The share button starts a chooser; the inner send intent is its EXTRA_INTENT and the
        // image's uri is in EXTRA_STREAM.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        android.graphics.Bitmap shared = android.graphics.BitmapFactory.decodeStream(
                a.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        assertEquals(h, shared.getHeight());
    }

    @Test
    public void runWithCountdownLockAndSave() throws Exception {
        MainActivity a = start();
        tab(a, R.id.Sport_layout);
        SportMainFragment s = find(a.getSupportFragmentManager(), SportMainFragment.class);
        assertEquals(R.drawable.btn_start, shadowOf(((android.widget.ImageView) s.getView().findViewById(R.id.iv_sport_start)).getDrawable()).getCreatedFromResId());
        s.getView().findViewById(R.id.iv_sport_start).performClick();
        // The wait lets the start countdown finish; only then is the Sport page locked.
        idleFor(3500);
        assertEquals(a.getString(R.string.strid_sport_fg), AppIC.GetLockPage());
        // Robolectric only records the fragment's start of SportService, so its intent is passed
        // to the host's service by hand before any fix is sent.
        sport.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Three fixes 0.001° of latitude apart, about 111 m each, make the 0.22 km the page must
        // show; no speed is set on these fixes.
        for (int i = 0; i < 3; i++) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(22.5 + i * 0.001);
            l.setLongitude(113.9);
            l.setAccuracy(8);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
            idleFor(2000);
        }
        // The distance text changes only after the fixes are processed, so it is polled rather
        // than read once.
        await(() -> text(s.getView(), R.id.tv_circle_distance).equals("0.22"));
        s.getView().findViewById(R.id.rl_sport_run).performClick();
        assertEquals(View.VISIBLE, s.getView().findViewById(R.id.rl_sport_Action).getVisibility());
        s.getView().findViewById(R.id.iv_sport_setrun).performClick();
        assertEquals(View.VISIBLE, s.getView().findViewById(R.id.rl_sport_run).getVisibility());
        s.getView().findViewById(R.id.rl_sport_lock).performClick();
        assertEquals(View.VISIBLE, s.getView().findViewById(R.id.rl_func_b3).getVisibility());
        idle();
        View lock = s.getView().findViewById(R.id.rl_sport_lockmove);
        // The lock is a slider: touches use window coordinates from getLocationInWindow, 10 px
        // below its top. A press and release at its right end leaves it locked, while a press 2 px
        // from the left edge released near the right end, a slide across it, unlocks.
        int[] at = new int[2];
        lock.getLocationInWindow(at);
        View window = a.getWindow().getDecorView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, at[0] + lock.getWidth() - 2, at[1] + 10, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, at[0] + lock.getWidth() - 2, at[1] + 10, 0));
        assertEquals(View.VISIBLE, s.getView().findViewById(R.id.rl_func_b3).getVisibility());
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 10, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, at[0] + lock.getWidth() - 2, at[1] + 10, 0));
        assertEquals(View.GONE, s.getView().findViewById(R.id.rl_func_b3).getVisibility());
        assertEquals(View.VISIBLE, s.getView().findViewById(R.id.rl_sport_run).getVisibility());
        s.getView().findViewById(R.id.rl_sport_run).performClick();
        // Stop asks for confirmation; after the positive button the lock page is cleared and the
        // track is saved with its 0.22 km.
        s.getView().findViewById(R.id.iv_sport_setstop).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(null, AppIC.GetLockPage());
        assertEquals("0.22", IC_Sport.GetTrackInfo(band.Id("mac"), L4M.BTIcc_Sport.mTrackInfo.mTrackID).mSumDist);
    }

    @Test
    public void mineShowsStepStatisticsRowsAndTheFirmwareBadge() throws Exception {
        MainActivity a = start();
        tab(a, R.id.Mine_layout);
        View mine = a.getSupportFragmentManager().findFragmentByTag(a.getString(R.string.strid_mine_fg)).getView();
        // These figures come from the days synced in setup; 5000 is the day three days back seen
        // in the health test.
        assertEquals("4000", text(mine, R.id.tv_avrg_step));
        assertEquals("5000", text(mine, R.id.tv_max_step));
        assertEquals("8.41", text(mine, R.id.tv_total_dis));
        mine.findViewById(R.id.rl_my_device).performClick();
        assertEquals(PA_DevManagerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The firmware badge shows up later, so the test polls until it is visible.
        await(() -> mine.findViewById(R.id.ver_image).getVisibility() == View.VISIBLE);
    }
    @Test
    public void avatarIsSetFromTheAlbum() throws Exception {
        MainActivity a = start();
        tab(a, R.id.Mine_layout);
        // A 64 × 64 PNG in the app's files is the picture returned from the album.
        java.io.File picked = new java.io.File(a.getFilesDir(), "album.png");
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
        // Each call taps the avatar, chooses the dialog's second item, checks that it starts
        // ACTION_PICK, returns the PNG's file uri and gives back the crop intent that follows.
        java.util.function.Supplier<Intent> crop = () -> {
            a.getSupportFragmentManager().findFragmentByTag(a.getString(R.string.strid_mine_fg)).getView()
                    .findViewById(R.id.iv_block_touxiang).performClick();
            shadowOf(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
            Intent pick = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
            idle();
            return shadowOf(a).getNextStartedActivity();
        };
        // A crop that wrote nothing leaves the avatar as it was.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        // With invalid image data disallowed, BitmapFactory gives null for output that holds no
        // image, so this first crop, which wrote nothing, stores no avatar.
        shadowOf(a).receiveResult(crop.get(), android.app.Activity.RESULT_OK, new Intent());
        idle();
        assertEquals("", a.getSharedPreferences("Head_portrait", 0).getString("image", ""));
        Intent cropped = crop.get();
        android.net.Uri out = cropped.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // Writing the PNG to the crop's EXTRA_OUTPUT uri plays the crop app's part; the avatar is
        // then kept as Base64 in Head_portrait, and decoding it gives back width 64.
        try (java.io.OutputStream o = a.getContentResolver().openOutputStream(out)) {
            o.write(java.nio.file.Files.readAllBytes(picked.toPath()));
        }
        shadowOf(a).receiveResult(cropped, android.app.Activity.RESULT_OK, new Intent());
        idle();
        byte[] png = android.util.Base64.decode(a.getSharedPreferences("Head_portrait", 0).getString("image", ""), 0);
        assertEquals(64, android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }
}

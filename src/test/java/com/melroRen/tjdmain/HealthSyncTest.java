/*
 * Runs the band layer end to end against StandInBand under Robolectric: scanning and connecting
 * through Dev and L4M, a full sync, one-day requests and live measurements. Each test starts from
 * a reset band, drives the main looper with idle so queued Bluetooth work completes, and then
 * reads the results back through the page readers Health_TodayPedo, Health_Sleep,
 * Health_HeartBldPrs, Health_Trend and IC_Sport. Page listeners must be both set under their page
 * key and enabled before a sync reports to them. The expected numbers come from the records
 * StandInBand holds for today and the days before it.
 */
package com.melroRen.tjdmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.melroRen.tjdmain.contr.Health_HeartBldPrs;
import com.melroRen.tjdmain.contr.Health_Sleep;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
import com.melroRen.tjdmain.contr.Health_Trend;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.contr.Sport_Track;
import com.melroRen.tjdmain.utils.L4DateUtils;
import com.tjd.tjdmain.db.UsrTrackHisDO;
import com.tjd.tjdmain.devices.band.StandInBand;
import com.tjd.tjdmain.devices.btv1.BtPP_CH;
import com.tjd.tjdmain.icentre.IC_Sport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Finding, connecting and syncing the stand-in band, and the pages' readers of what was synced. */
@RunWith(RobolectricTestRunner.class)
public class HealthSyncTest {

    StandInBand band;
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    final List<String> events = new ArrayList<>();

    static void idle() {
        BandTestSupport.idle();
    }

    /**
     * Collects the ToUi_d0 extra of every broadcast the application has sent in this test, in
     * order, which shows the connection steps one by one.
     */
    List<String> broadcasts() {
        List<String> out = new ArrayList<>();
        for (android.content.Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            out.add(i.getStringExtra("ToUi_d0"));
        }
        return out;
    }

    @Before
    public void setUp() {
        // Reset first, so changes one test makes to the band, such as inRange or an added track,
        // don't reach the next test.
        StandInBand.Reset();
        band = StandInBand.Me();
    }

    void connect() {
        band = BandTestSupport.connect();
    }

    @Test
    public void applicationStartsTheBandLayer() {
        // Passes only if the application, which Robolectric creates before the test, has already
        // set up the band layer; an unknown key in AppIC.SData reads as an empty string, not null.
        assertNotNull(BtPP_CH.GetAtom("Language0"));
        assertNotNull(BtPP_CH.GetAtom("X1,GPS2"));
        assertEquals("", AppIC.SData().getStringData("no such key"));
    }

    @Test
    public void scanConnectDisconnectReconnect() {
        final List<BluetoothDevice> found = new ArrayList<>();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The filter is set before the scan starts; idle then delivers the band's advertisement to
        // onLeScan.
        Dev.SetScanFilter(1, "TJDR");
        Dev.StartScan(null, new Dev.BTScanCB() {
            public void onStartedScan() { events.add("started"); }
            public void onStoppedScan() { events.add("stopped"); }
            public void onLeScan(BluetoothDevice d, int rssi, byte[] rec, String info) { found.add(d); }
            public void onScanErr(int errno) { events.add("err"); }
        }, 10000);
        idle();
        assertEquals(band.Id("mac"), found.get(0).getAddress());
        // Stopping twice still gives a single stopped event, so a second StopScan does nothing.
        Dev.StopScan();
        Dev.StopScan();
        assertEquals(Arrays.asList("started", "stopped"), events);

        Dev.Try_Connect(found.get(0), "", new Dev.ConnectReslutCB() {
            public void OnConnectReslut(boolean other, BluetoothDevice dev) { events.add("other=" + other); }
            public void OnNewDev(String a, String n) { }
        });
        // The flag reads 1 right after Try_Connect and 2 only once idle has run the queued
        // connect; a manual close sets it back to 0.
        assertEquals(1, L4M.Get_Connect_flag());
        idle();
        assertEquals(2, L4M.Get_Connect_flag());
        assertTrue(events.contains("other=false"));
        // Connecting also reads the band's info: its support for blood pressure, type code 0102
        // and software version V2.3.
        assertTrue(Dev.IsSynInfo());
        assertTrue(Dev.IsSupportFunc(BaseContents.DEV_SUPPORT_BP));
        assertEquals("0102", Dev.get_TypeCode());
        assertEquals("V2.3", Dev.get_SWVerCode());

        Dev.RemoteDev_CloseManual();
        assertEquals(0, L4M.Get_Connect_flag());
        assertEquals(null, L4M.GetConnectedMAC());
        // Recovery reconnects to the last band; the broadcasts then show two connects around one
        // close.
        L4M.Connection_Recovery();
        idle();
        assertEquals(2, L4M.Get_Connect_flag());
        assertEquals(Arrays.asList("Connecting", "BT_BLE_Connected", "close", "Connecting", "BT_BLE_Connected"), broadcasts());

        Dev.RemoteDev_CloseManual();
        // Out of range the band answers neither a scan nor a recovery, so nothing is found and the
        // flag stays 0.
        band.inRange = false;
        found.clear();
        Dev.StartScan(null, new Dev.BTScanCB() {
            public void onStartedScan() { }
            public void onStoppedScan() { }
            public void onLeScan(BluetoothDevice d, int rssi, byte[] rec, String info) { found.add(d); }
            public void onScanErr(int errno) { }
        }, 10000);
        L4M.Connection_Recovery();
        idle();
        assertTrue(found.isEmpty());
        assertEquals(0, L4M.Get_Connect_flag());
    }

    @Test
    public void syncStoresTheBandsRecordsAndTellsThePages() {
        connect();
        final List<String> ui = new ArrayList<>();
        Dev.UpdateUiListenerImpl health = (type, data) -> ui.add("health " + type + " " + data);
        Dev.UpdateUiListenerImpl sleep = (type, data) -> ui.add("sleep");
        Dev.SetUpdateUiListener("Ui_PageData_Health", health);
        Dev.EnUpdateUiListener(health, 1);
        Dev.SetUpdateUiListener("Ui_PageData_Sleep", sleep);
        Dev.EnUpdateUiListener(sleep, 1);
        L4M.SysnALLData();
        idle();
        // The health listener's first call carries 1 and its last 100, both with type 200.
        assertEquals("health 200 1", ui.get(0));
        assertEquals("health 200 100", ui.get(ui.size() - 1));
        assertTrue(ui.contains("sleep"));

        String mac = band.Id("mac");
        String today = L4DateUtils.getDate();
        Health_TodayPedo.TodayStepPageData td = Health_TodayPedo.GetHealth_Data(mac, today);
        assertEquals("4000", td.step);
        assertEquals("2.81", td.distance);
        assertEquals("1200", td.stepDIZ[8].mStep);
        assertEquals("88", td.heart);
        assertEquals("120/80", td.bloodPrs);
        // Yesterday's record gives 3000 steps, while a day with no record reads as "0", not null.
        assertEquals("3000", Health_TodayPedo.GetHealth_Data(mac, L4DateUtils.getDTStr_iToday(today, -1)).step);
        assertEquals("0", Health_TodayPedo.GetHealth_Data(mac, L4DateUtils.getDTStr_iToday(today, -2)).step);

        // Sleep is read under yesterday's date with a 22:00 to 10:00 window; its totals come to 6
        // h 45 min, 195 of it deep.
        Health_Sleep.HealthSleepData sd = Health_Sleep.GetSleep_Data(mac, L4DateUtils.getDTStr_iToday(today, -1), "22:00:00", "10:00:00");
        assertEquals("6", sd.sumHour);
        assertEquals("45", sd.sumMinute);
        assertEquals(195f, sd.Deep, 0);
        assertEquals("1", sd.sleelLevel);
        assertEquals(2, Health_HeartBldPrs.GetHeart_Data(mac, today).mHrtDiz.size());

        Health_Trend.Health_TrendPageData week = Health_Trend.GetTrendData(mac, today, 1);
        // The week holds seven days ending today: index 6 is today's 4000, index 5 yesterday's
        // 3000 and index 3 the 5000 from three days back.
        assertEquals(Arrays.asList(0, 0, 0, 5000, 0, 3000, 4000), week.YValue_step);
        assertEquals(1750, (int) week.YValue_energy.get(6));
        int year = 0;
        // Type 3 sums to 12000, which is 5000 + 3000 + 4000, so every record falls inside it; type
        // 0 has 24 values.
        for (int v : Health_Trend.GetTrendData(mac, today, 3).YValue_step) year += v;
        assertEquals(12000, year);
        assertEquals(24, Health_Trend.GetTrendData(mac, today, 0).YValue_step.size());
    }

    @Test
    public void syncListsTheBandsTracksAndATapFetchesOne() {
        connect();
        StandInBand.Track second = new StandInBand.Track();
        // The second track starts 7200 s after the first and shares its points, so the two are
        // told apart only by start time.
        second.start = band.tracks.get(0).start + 7200;
        second.name = "Walk";
        second.points.addAll(band.tracks.get(0).points);
        band.tracks.add(second);
        L4M.SysnALLData();
        idle();
        String first = "" + band.tracks.get(0).start;
        // Listing alone stores each name with the suffix @NULL; fetching one track is what
        // replaces it.
        assertEquals("Run@NULL", IC_Sport.GetTrackInfo(band.Id("mac"), first).mTrackName);
        assertEquals("Walk@NULL", IC_Sport.GetTrackInfo(band.Id("mac"), "" + second.start).mTrackName);
        Locale was = Locale.getDefault();
        // Under the German locale the decimal separator is a comma, so the expected 10.5 shows the
        // fetch keeps a dot; the finally puts the locale back for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            Sport_Track.SynchGpsHisData(first);
            idle();
        } finally {
            Locale.setDefault(was);
        }
        assertEquals("Run", IC_Sport.GetTrackInfo(band.Id("mac"), first).mTrackName);
        assertEquals("10.5", IC_Sport.GetTrackInfo(band.Id("mac"), first).mAvrgHeight);
        // The fetch stores the three points under the first track's start only.
        assertEquals(3, new UsrTrackHisDO().getLists(first).size());
    }

    @Test
    public void oneDayRequestsAnswerHealthData() {
        connect();
        final List<String> got = new ArrayList<>();
        L4M.SetResultListener(new L4M.BTResultListenr() {
            public void On_Result(String c, String d, Object o) { got.add(c + "/" + d); }
        });
        // GetPedo1 takes its day from this static field, in the form getDate_1to01 gives, so it
        // must be set before the call; three days back holds 5000 steps.
        BaseContents.dataStr_StepCnt = L4DateUtils.getDate_1to01(L4DateUtils.getDTStr_iToday(L4DateUtils.getDate(), -3));
        L4Command.GetPedo1();
        idle();
        assertTrue(got.contains("HealthData/OK"));
        assertEquals("5000", Health_TodayPedo.GetHealth_Data(band.Id("mac"), L4DateUtils.getDTStr_iToday(L4DateUtils.getDate(), -3)).step);
        got.clear();
        L4Command.GetToday();
        L4Command.GetSleep1();
        L4Command.GetHeart1();
        L4Command.GetBloodPrs();
        idle();
        assertTrue(got.contains("HealthData/OK"));
        assertEquals(2, Health_HeartBldPrs.GetHeart_Data(band.Id("mac"), L4DateUtils.getDate()).mHrtDiz.size());
        assertEquals("120/80", Health_HeartBldPrs.GetBloodPrs_Data(band.Id("mac"), L4DateUtils.getDate()).BloodPrs);
    }

    @Test
    public void liveMeasurementsAreStored() {
        connect();
        // Created as a BldPrsResultListener so the same object can be cast for the blood pressure
        // call.
        Health_HeartBldPrs.HeartResultListener l = new Health_HeartBldPrs.BldPrsResultListener() {
            public void OnErr(String t, String a) { events.add(t + ":" + a); }
            public void OnOpen(String t) { events.add(t); }
            public void OnClose(String t) { events.add(t); }
            public void OnData(String t, String a) { events.add(t); }
        };
        Health_HeartBldPrs.Get_HeartrateMeasureResult(l);
        idle();
        Health_HeartBldPrs.Get_BldPrsMeasureResult((Health_HeartBldPrs.BldPrsResultListener) l);
        idle();
        // Each measurement reports open start, open OK, a result, then end, in that order.
        assertEquals(Arrays.asList("OpenStart", "OpenOK", "ResultData", "End", "OpenStart", "OpenOK", "ResultData", "End"), events);
        String today = L4DateUtils.getDate();
        assertEquals("76", Health_HeartBldPrs.GetHeart_Data(band.Id("mac"), today).HeartRate);
        assertEquals("118/78", Health_HeartBldPrs.GetBloodPrs_Data(band.Id("mac"), today).BloodPrs);

        final List<String> ui = new ArrayList<>();
        for (String key : new String[]{"Ui_PageData_Bloodpress", "Ui_PageData_Today"}) {
            Dev.UpdateUiListenerImpl page = (type, data) -> ui.add(key);
            Dev.SetUpdateUiListener(key, page);
            Dev.EnUpdateUiListener(page, 1);
        }
        // With ver 0 and live.bp set, the band's answer to BPGET0 reaches both enabled pages,
        // blood pressure first, and is stored as today's value.
        band.id.put("ver", "0");
        band.id.put("live.bp", "131/85");
        Health_HeartBldPrs.BPGET0();
        idle();
        assertEquals(Arrays.asList("Ui_PageData_Bloodpress", "Ui_PageData_Today"), ui);
        assertEquals("131/85", Health_HeartBldPrs.GetBloodPrs_Data(band.Id("mac"), today).BloodPrs);

        Dev.RemoteDev_CloseManual();
        events.clear();
        // With no connection the request fails at once through OnErr, with no idle needed.
        Health_HeartBldPrs.Get_HeartrateMeasureResult(l);
        assertEquals(Arrays.asList("Connect:ConnectLater"), events);
    }
}

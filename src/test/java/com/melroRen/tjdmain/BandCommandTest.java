/*
 * Robolectric tests that drive L4Command and the other band controllers against StandInBand. The
 * main looper is idled by hand, so queued replies arrive only at idle() or idleFor. Before each
 * test the band is reset and connected through Dev.Try_Connect, and two listeners are installed.
 * Result callbacks land in got as "cmd/data", with their objects in objs; database progress
 * callbacks land in db as colon-joined fields. The tests assert on these lists and on the band's
 * recorded state, such as its settings map, messages and dial buffer.
 */
package com.melroRen.tjdmain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.database.Cursor;
import android.os.Looper;

import com.melroRen.tjdmain.contr.AlarmClock;
import com.melroRen.tjdmain.contr.BracltPhoneSmsSet;
import com.melroRen.tjdmain.contr.BracltPowerSet;
import com.melroRen.tjdmain.contr.BracltSleepSet;
import com.melroRen.tjdmain.contr.BracltWeatherSet;
import com.melroRen.tjdmain.contr.BracltBatLevel;
import com.melroRen.tjdmain.contr.BracltPlanSet;
import com.melroRen.tjdmain.contr.BracltDisturbSet;
import com.melroRen.tjdmain.contr.BracltWallPaperSet;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
import com.melroRen.tjdmain.contr.BracltLangSet;
import com.melroRen.tjdmain.contr.BractletDrinkSet;
import com.melroRen.tjdmain.contr.BractletFuncSet;
import com.melroRen.tjdmain.contr.BractletUISet;
import com.melroRen.tjdmain.contr.BrltUserParaSet;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.contr.TimeUnitSet;
import com.melroRen.tjdmain.ctrls.BTData_Ctr;
import com.melroRen.tjdmain.ctrls.BtPPEx_Ctr;
import com.melroRen.tjdmain.ctrls.DialPushManager;
import com.melroRen.tjdmain.db.database.BldOxyGenDaoImpl;
import com.tjd.tjdmain.db.UsrTrackHisDO;
import com.tjd.tjdmain.devices.band.StandInBand;
import com.tjd.tjdmain.icentre.BaseDataList;
import com.tjd.tjdmain.icentre.IC_Sport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The band commands, as the screens call them, against the stand-in band. */
@RunWith(RobolectricTestRunner.class)
public class BandCommandTest {

    /**
     * Each entry is the command and the data joined by a slash, in arrival order; assertions look
     * for exact strings.
     */
    final List<String> got = new ArrayList<>();
    /**
     * Holds only non-null result objects, in arrival order; last() searches it from the end.
     */
    final List<Object> objs = new ArrayList<>();
    final List<String> db = new ArrayList<>();
    StandInBand band;

    final L4M.BTResultListenr listener = new L4M.BTResultListenr() {
        @Override
        public void On_Result(String rltcmd, String rltdat, Object mObject) {
            got.add(rltcmd + "/" + rltdat);
            if (mObject != null) objs.add(mObject);
        }
    };

    /**
     * Runs everything queued on the main looper now without moving the clock; delayed work such as
     * timeouts needs idleFor instead.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void connect() {
        // Reset comes first, so no settings or recorded calls carry over from an earlier test.
        StandInBand.Reset();
        band = StandInBand.Me();
        // The connection callbacks ignore their results; the idle() after this lets the queued
        // connection work run before any listener is set.
        Dev.Try_Connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(band.Id("mac")), "", new Dev.ConnectReslutCB() {
            @Override
            public void OnConnectReslut(boolean result, android.bluetooth.BluetoothDevice dev) {
            }

            @Override
            public void OnNewDev(String DataAddr, String DataName) {
            }
        });
        idle();
        // Set only after the connection has been idled, so got starts with the test's own
        // commands.
        L4M.SetResultListener(listener);
        L4M.SetResultToDBListener(new L4M.BTResultToDBListenr() {
            @Override
            public void On_ProgressResult(String rltcmd, int childpage, int childindex, String melse, Object mObject) {
                db.add(rltcmd + ":" + childpage + ":" + childindex + ":" + melse);
            }

            @Override
            public void On_Result(String rltcmd, String rltdat, Object mObject) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    <T> T last(Class<T> c) {
        // The newest match wins, so after a write and a read-back the read's object is found; on a
        // miss, the error lists got to show what did arrive.
        for (int i = objs.size() - 1; i >= 0; i--) if (c.isInstance(objs.get(i))) return (T) objs.get(i);
        throw new AssertionError("no " + c.getSimpleName() + " in " + got);
    }

    /**
     * Five settings are written and then read back through the same listener; the read objects
     * must carry the written values.
     */
    @Test
    public void settingsWrittenAreReadBack() {
        BractletUISet.UISetData ui = new BractletUISet.UISetData();
        ui.mSW_step = ui.mSW_hear = true;
        // The set call returns "OK" at once, while the band's own confirmation arrives only at
        // idle(), as "SetUI/OK".
        assertEquals("OK", L4Command.BractletSetUI(ui));
        BractletFuncSet.FuncSetData fn = new BractletFuncSet.FuncSetData();
        fn.mSW_sed = fn.mSW_antilost = true;
        assertEquals("OK", L4Command.Brlt_FuncSet(fn));
        BractletDrinkSet.DrinkSetData dr = new BractletDrinkSet.DrinkSetData();
        // allminutes 90 comes back split as hour 1 and minute 30, as asserted below.
        dr.allminutes = 90;
        L4Command.DrinkSet(dr);
        TimeUnitSet.TimeUnitSetData tu = new TimeUnitSet.TimeUnitSetData();
        // Sett2 and Sett3 come back as mTimeUnit and mDisUnit in the language data.
        tu.Sett2 = 1;
        tu.Sett3 = 1;
        L4Command.Brlt_LANGSet(tu);
        BrltUserParaSet.UserParaSetData up = new BrltUserParaSet.UserParaSetData();
        up.mGender = 1;
        up.mHeight = 180;
        up.mWeight = 75;
        up.mAge = 33;
        L4Command.Brlt_UserParaSet(up);
        idle();
        assertTrue(got.containsAll(Arrays.asList("SetUI/OK", "SetFunc/OK", "SetDrink/OK", "SetLANG/OK", "SetUserPara/OK")));

        L4Command.BractletGetUI(listener);
        L4Command.Brlt_FuncGet(listener);
        L4Command.DrinkGet(listener);
        L4Command.Brlt_LANGGet(listener);
        L4Command.Brlt_UserParaGet(listener);
        idle();
        BractletUISet.UISetData ui2 = last(BractletUISet.UISetData.class);
        // mSW_dis was never set, so it must read false: the write does not turn on fields that
        // were left alone.
        assertTrue(ui2.mSW_step && ui2.mSW_hear && !ui2.mSW_dis);
        BractletFuncSet.FuncSetData fn2 = last(BractletFuncSet.FuncSetData.class);
        assertTrue(fn2.mSW_sed && fn2.mSW_antilost && !fn2.mSW_drink);
        BractletDrinkSet.DrinkSetData dr2 = last(BractletDrinkSet.DrinkSetData.class);
        assertEquals(1, dr2.hour);
        assertEquals(30, dr2.minute);
        BracltLangSet.LangSetData ls = last(BracltLangSet.LangSetData.class);
        assertEquals(1, ls.mTimeUnit);
        assertEquals(1, ls.mDisUnit);
        BrltUserParaSet.UserParaSetData up2 = last(BrltUserParaSet.UserParaSetData.class);
        assertEquals(180, up2.mHeight);
        assertEquals(33, up2.mAge);
    }

    /**
     * A sleep read before any write gives "0:0"; after a write, the read gives times without
     * leading zeros, so "0700" reads back as "7:0".
     */
    @Test
    public void readsAndPartialWritesKeepTheSettings() {
        L4Command.SleepTimeGet(listener);
        idle();
        assertEquals("0:0", last(BracltSleepSet.SleepSetData.class).startTime);
        L4Command.SleepTimeSet("2230", "0700");
        // Three simulated seconds are the same span in which findCameraAndTimeout sees
        // ERROR/TIMEOUT, so its absence here shows the band answered the write.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(got.contains("ERROR/TIMEOUT"));
        L4Command.SleepTimeGet(listener);
        idle();
        assertEquals("7:0", last(BracltSleepSet.SleepSetData.class).endTime);

        BracltWallPaperSet.WallPaperSetData dial = new BracltWallPaperSet.WallPaperSetData();
        dial.timePosition = 2;
        dial.DialSelect = 3;
        L4Command.DialInfoSet(dial);
        L4Command.DialInfoGet(listener);
        idle();
        // Both the band's stored bytes and the listener's raw reply are checked; DialInfoGet
        // reports with an empty command name and the frame as hex text, hence the match on a
        // leading slash.
        assertArrayEquals(new byte[]{2, 0, 0, 0, 3, 0}, band.settings.get(0x2E));
        assertTrue(got.toString(), got.stream().anyMatch(g -> g.startsWith("/AB0B2E00020000000300")));

        TimeUnitSet.TimeUnitSetData hours = new TimeUnitSet.TimeUnitSetData();
        hours.Sett2 = 1;
        L4Command.Brlt_LANGSet(hours);
        TimeUnitSet.TimeUnitSetData units = new TimeUnitSet.TimeUnitSetData();
        // 0xFF in Sett2 keeps the time unit set by the first write, while Sett3 still changes the
        // distance unit, so this is a partial write, as the two assertions show.
        units.Sett2 = 0xFF;
        units.Sett3 = 1;
        L4Command.Brlt_LANGSet(units);
        L4Command.Brlt_LANGGet(listener);
        idle();
        assertEquals(1, last(BracltLangSet.LangSetData.class).mTimeUnit);
        assertEquals(1, last(BracltLangSet.LangSetData.class).mDisUnit);
    }

    /**
     * Before any set, the alarm read yields no object at all; after clock 2 is set, the read
     * returns it with the same hour and minute and the weekday flags folded into one week value.
     */
    @Test
    public void alarmsAreKeptPerClock() {
        L4Command.AlarmClockGet(listener);
        idle();
        assertTrue(objs.isEmpty());
        AlarmClock.AlarmClockData a = new AlarmClock.AlarmClockData();
        a.clockId_int = 2;
        a.clock_switch = 1;
        a.interval = 5;
        a.weeks = new byte[]{0, 1, 1, 1, 1, 1, 0, 0};
        a.hours = 6;
        a.minutes = 45;
        assertEquals("OK", L4Command.AlarmClockSet(a));
        idle();
        assertTrue(got.contains("SetAlarmClock/OK"));
        L4Command.AlarmClockGet(listener);
        idle();
        AlarmClock.AlarmClockData b = last(AlarmClock.AlarmClockData.class);
        assertEquals(2, b.clockId_int);
        assertEquals(6, b.hours);
        assertEquals(45, b.minutes);
        assertEquals(0x7C, b.week);
    }

    @Test
    public void findCameraAndTimeout() {
        // FindDev must set the band ringing; the camera flow then needs the shutter press between
        // CameraOn and CameraCap_Respone, and photosTaken must count one afterwards.
        L4Command.FindDev();
        idle();
        assertTrue(band.ringing);
        assertTrue(got.contains("FindDev/OK"));

        L4Command.CameraOn(listener);
        idle();
        band.PressShutter();
        idle();
        assertTrue(got.containsAll(Arrays.asList("RemoteCapOn/OK", "RemoteCapTakeCap/OK")));
        L4Command.CameraCap_Respone();
        L4Command.CameraOff();
        idle();
        assertEquals(1, band.photosTaken);
        assertTrue(got.contains("RemoteCapOFF/OK"));

        // With the band out of range no reply comes, and after three simulated seconds the
        // listener gets ERROR/TIMEOUT.
        band.inRange = false;
        L4Command.Brlt_FuncGet(listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(got.contains("ERROR/TIMEOUT"));
    }

    /**
     * Many commands are queued before one idle(), so this also checks that replies stay matched to
     * their commands; each assertion reads the newest object of its type.
     */
    @Test
    public void otherCommandsReachTheBand() {
        L4Command.PowerModeSet(3);
        L4Command.PowerModeGet(listener);
        L4Command.SleepTimeSet("2230", "0700");
        L4Command.SleepTimeGet(listener);
        L4Command.NumSMsSet("10086");
        L4Command.NumSMsGet(listener);
        L4Command.EsimGet(listener);
        L4Command.BatLevel(listener);
        L4Command.HrtTimingSet(1);
        L4Command.ScrBrightnessSet(4);
        L4Command.OpenResultTemperature(1);
        BracltWeatherSet.WeatherSetData w = new BracltWeatherSet.WeatherSetData();
        w.wCityName = "Shenzhen";
        w.wMegathermal = 31;
        w.wHypothermia = 24;
        w.wCurrent = 28;
        assertEquals("OK", L4Command.SynWeatherSet(w));
        L4Command.SynTjdWeatherSet(w);
        BracltPlanSet.PlanSetData p = new BracltPlanSet.PlanSetData();
        p.mTitle = "Dentist at nine";
        L4Command.PlanSend(p);
        BracltDisturbSet.DisturbSetData dnd = new BracltDisturbSet.DisturbSetData();
        dnd.mRw = 1;
        dnd.mSw = 1;
        dnd.mStartMinute = 22 * 60;
        dnd.mEndMinute = 7 * 60;
        L4Command.DisturbSet(dnd);
        L4Command.DialInfoSet(new BracltWallPaperSet.WallPaperSetData());
        // The step goal goes out as text and must be stored on the band as the same text.
        Health_TodayPedo.TargetMsgs("12000");
        idle();
        assertTrue(got.containsAll(Arrays.asList("SetDialInfo/OK", "RETGoal/OK")));
        assertEquals("12000", band.targetSteps);
        assertArrayEquals(new byte[]{1, 0x05, 0x28, 0x01, (byte) 0xA4}, band.settings.get(0x2D));
        assertEquals(3, last(BracltPowerSet.PowerModeSetData.class).mPower);
        assertEquals("22:30", last(BracltSleepSet.SleepSetData.class).startTime);
        assertEquals("0100000806", last(BracltPhoneSmsSet.PhoneSmsSetData.class).mPhoneSms);
        assertEquals(85, last(BracltBatLevel.BatLevel.class).batlevel);
        assertTrue(got.containsAll(Arrays.asList("GetEsim/8986001234567890", "WEATHER/OK", "SetTjdWeather/OK")));
        // The temperature reading answers through the database listener, not got; the TEMPTURE_NOW
        // entry must carry the band's mac and the reading.
        assertTrue(db.contains("TEMPTURE_NOW:0:0:[" + band.Id("mac") + ",36.5]"));
        // HrtTimingSet(1) and ScrBrightnessSet(4) each store their value as one unchanged byte
        // under their own setting key.
        assertArrayEquals(new byte[]{1}, band.settings.get(0x1A));
        assertArrayEquals(new byte[]{4}, band.settings.get(0x26));
        assertEquals("Shenzhen", band.weather.get("city"));
        assertEquals("Dentist at nine", band.planTitle);
    }

    /**
     * The track and SpO2 requests answer through the database listener and the database, not
     * through got.
     */
    @Test
    public void trackTotalsAndSpO2History() {
        L4Command.TotalTrackSet(0);
        L4Command.TrackInfoTypeSet(0);
        L4Command.TrackInfoTypeDetailSet(0, 0);
        L4Command.GetBldOxyGen();
        idle();
        StandInBand.Track t = band.tracks.get(0);
        assertTrue(db.contains("TOTAL_TRACK:0:0:[" + band.Id("mac") + ",1,1]"));
        // The detail entry must carry the distance in metres both as the child index and in the
        // list; energy is kept in tenths and divided by 10 with integer division, so 123 tenths
        // give 12.
        assertTrue(db.toString(), db.contains("TRACK_INFO_TYPE_DETAIL:1:" + t.DistM() + ":[" + band.Id("mac") + ",0,0,0,"
                + t.steps + "," + t.DistM() + "," + t.energy10 / 10 + "]"));
        // Two SpO2 rows must be stored for this mac, and the earliest by time must have percent
        // "97".
        try (Cursor c = BldOxyGenDaoImpl.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT percent FROM bldoxygen WHERE mac = ? ORDER BY time", new String[]{band.Id("mac")})) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("97", c.getString(0));
        }
        // The update must also be broadcast with the action Ui_PageData_BldOxyGen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "Ui_PageData_BldOxyGen".equals(i.getAction())));
    }

    @Test
    public void notificationsReachTheBand() {
        // Types 1 to 10 give ten messages, and the SMS, call and phone instructions add three
        // more, for 13; the assertions below fix the prefix each kind gets on the band.
        for (int type = 1; type <= 10; type++) L4Command.SendPushContent(type, "Ann", "Lunch at one? type " + type);
        L4Command.SendSMSInstruction("10086", "Your code is 1234");
        L4Command.SendCallInstruction("Bob");
        L4Command.SendPhoneInstruction("10086");
        idle();
        assertEquals(13, band.messages.size());
        assertEquals("20::Ann:Lunch at one? type 1", band.messages.get(0));
        assertEquals("08:08:Ann:Lunch at one? type 10", band.messages.get(9));
        assertEquals("40::10086:Your code is 1234", band.messages.get(10));
        // A call and a phone instruction both arrive as "80::" followed only by the name or
        // number.
        assertEquals("80::Bob", band.messages.get(11));
        assertEquals("80::10086", band.messages.get(12));
    }

    @Test
    public void languageSwitchGoesThroughTheAtoms() {
        // A language code must reach the band as a one-byte setting under its own key and be
        // answered as Language1.
        L4Command.LanguageSwitch("fr");
        idle();
        assertArrayEquals(new byte[]{3}, band.settings.get(0x21));
        assertTrue(got.contains("Language1/OK"));
    }

    @Test
    public void bandTracksAreStoredWithTheirPoints() {
        // TestGPS1 stores the track under its start time as id, with a name ending "@NULL";
        // TestGPS2 then fills in the name, the distance and the points under the same id.
        BtPPEx_Ctr.TestGPS1();
        idle();
        StandInBand.Track t = band.tracks.get(0);
        String id = "" + t.start;
        assertTrue(IC_Sport.GetTrackInfo(band.Id("mac"), id).mTrackName.endsWith("@NULL"));
        BtPPEx_Ctr.TestGPS2();
        idle();
        BaseDataList.UsrTrackInfo info = IC_Sport.GetTrackInfo(band.Id("mac"), id);
        assertEquals("Run", info.mTrackName);
        // The distance is shown in kilometres with two decimals, so 1500 m shows as "1.50".
        assertEquals(String.format("%.2f", t.DistM() / 1000f), info.mSumDist);
        // Three points must be stored in the history table under the track id.
        assertEquals(3, new UsrTrackHisDO().getLists(id).size());
        // The screen update is a broadcast whose ToUi_d0 extra is Update_GPS_His_View.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "Update_GPS_His_View".equals(i.getStringExtra("ToUi_d0"))));
    }

    @Test
    public void ecgSamplesFlowUntilStopped() {
        final List<byte[]> samples = new ArrayList<>();
        // Samples arrive through the registered callback as the looper runs; 450 ms of clock must
        // give four, and after Stop_ECG a further second must add none.
        BTData_Ctr.Register_ECG(samples::add);
        BTData_Ctr.Start_ECG();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        assertEquals(4, samples.size());
        // Bytes 4 and 5 of the first sample, read big-endian, must make 512, that is 0x02 followed
        // by 0x00.
        assertEquals(512, ((samples.get(0)[4] & 0xFF) << 8) | (samples.get(0)[5] & 0xFF));
        BTData_Ctr.Stop_ECG();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, samples.size());
    }

    @Test
    public void watchFaceIsPushedInBlocks() throws Exception {
        // Values 0 to 39 give every position a distinct byte, so a shifted or misplaced block
        // would fail the comparison.
        byte[] face = new byte[40];
        for (int i = 0; i < face.length; i++) face[i] = (byte) i;
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.bin");
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(face);
        }
        final List<String> events = new ArrayList<>();
        DialPushManager.OnDialPushListener l = new DialPushManager.OnDialPushListener() {
            public void OnFail(String info) { events.add("fail"); }
            public void OnStart(String info) { events.add(info); }
            public void OnSucc(String succInfo) { events.add(succInfo); }
            public void OnErr(String err1, String err2) { events.add(err2); }
            public void OnProgress(int count, int itemNum) { events.add(itemNum + "/" + count); }
        };
        DialPushManager m = new DialPushManager(RuntimeEnvironment.getApplication());
        // The whole push runs within one idle(); the events must begin with StartCan, then show
        // progress from the second block to the last, then Succe.
        m.startDialPush(f.getPath(), l);
        idle();
        assertEquals(Arrays.asList("StartCan", "2/3", "3/3", "Succe"), events.subList(0, 4));
        // Only the first 40 bytes are compared, so whatever the dial buffer holds past the face's
        // end does not matter.
        assertArrayEquals(face, Arrays.copyOf(band.dial.toByteArray(), 40));
        // A second face of exactly two blocks on the same manager.
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(face, 0, 32);
        }
        events.clear();
        // The same manager pushes again; the exact compare below shows the dial buffer now holds
        // only the new 32 bytes, and the block count is worked out anew for the smaller file.
        m.startDialPush(f.getPath(), l);
        idle();
        assertEquals(Arrays.asList("StartCan", "2/2", "Succe"), events);
        assertArrayEquals(Arrays.copyOf(face, 32), band.dial.toByteArray());
    }
}

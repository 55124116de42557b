/*
 * Helpers shared by the Robolectric tests: they run the main looper, connect StandInBand through
 * Dev, register and log in a user over HTTP against StandInServer, and prepare what a screen needs
 * from its host. The band comes from StandInBand.Me() and the login lands in AppIC.SData(), so
 * later screens and Dev calls in the same test see both. Work queued on the main looper runs only
 * when idle, idleFor or await drives it, so a test must call one of them after anything that
 * posts.
 */
package com.melroRen.tjdmain;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.tjd.tjdmain.devices.band.StandInBand;

import java.time.Duration;

/** The stand-in band, fresh from its file and connected the way the device screen connects it. */
public class BandTestSupport {

    public static StandInBand connect() {
        // Reset comes before Me so the band starts from its file each time and nothing from an
        // earlier test remains.
        StandInBand.Reset();
        StandInBand band = StandInBand.Me();
        // Connects by the band's own MAC with an empty second argument; idle then runs what the
        // connect queued on the main looper before the band is handed back.
        Dev.Cache_Connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(band.Id("mac")), "");
        idle();
        return band;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, for at most 10 s (the server answers on its own threads). */
    public static void await(java.util.function.BooleanSupplier c) throws InterruptedException {
        // Each round moves the looper clock 20 ms and sleeps 20 ms of real time for the server's
        // threads, so looper timers such as countdowns also advance while a test waits, by up to
        // 10 s.
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
            idleFor(20);
            Thread.sleep(20);
        }
        // Checked once more after the loop so a timeout fails the test instead of returning
        // quietly.
        org.junit.Assert.assertTrue(c.getAsBoolean());
    }

    /** A user registered with the stand-in server by phone and SMS code, logged in as the login screen keeps it. */
    public static void loggedIn(String phone) throws Exception {
        com.tjd.server.StandInServer.Start();
        // Asks for a registration code; the server keeps the SMS, which SmsTo reads back.
        Post("/user/registerCode", "PhNum=" + phone + "&APPOP=regvfcode");
        String code = com.tjd.server.StandInServer.SmsTo(phone);
        // The code is sent as the MD5 of the phone followed by the code, not in plain form.
        org.json.JSONObject j = new org.json.JSONObject(Post("/user/registerPhone", "PhNum=" + phone + "&VFCode="
                + com.sellero.tjdmain.utils.Check.getMD5(phone + code)));
        AppIC.SData().setStringData("U_UsrId", j.getString("UserId"));
        AppIC.SData().setStringData("U_key", j.getString("key"));
    }

    public static String Post(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Constants.EXTRANET + path).openConnection();
        // Writing to the output stream makes the request a POST with the form as its body; the
        // reply is read whole as UTF-8, and an error status throws from getInputStream.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** What the host gives a screen: Bluetooth on with the band's device named, location allowed, and the sport service bound as Android binds it. */
    public static com.melroRen.tjdmain.services.SportService host() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // FileProvider keeps the folders of the first test that used it; each test has its own
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInBand band = StandInBand.Me();
        // Names the remote device with the band's MAC, so screens that look it up see the band's
        // name.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(band.Id("mac"))).setName(band.Id("name"));
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        com.melroRen.tjdmain.services.SportService svc = org.robolectric.Robolectric.setupService(com.melroRen.tjdmain.services.SportService.class);
        // After this, bindService for a SportService intent returns the binder of the service
        // built just above, so the screen and the test share one service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new android.content.Intent(app, com.melroRen.tjdmain.services.SportService.class),
                new android.content.ComponentName(app, com.melroRen.tjdmain.services.SportService.class), svc.onBind(null));
        return svc;
    }
}

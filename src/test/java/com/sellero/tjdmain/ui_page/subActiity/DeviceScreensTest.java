package com.sellero.tjdmain.ui_page.subActiity;

import static com.melroRen.tjdmain.BandTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melroRen.tjdmain.BandTestSupport;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.sellero.zzaro.R;
import com.tjd.server.StandInServer;
import com.tjd.tjdmain.devices.band.StandInBand;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Finding and connecting the band, its device info and firmware updates, with the stand-in band and server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    /**
     * The server stays up for every test in the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.Start();
    }

    @Before
    public void host() {
        // phyBandUpdatesThroughItsOwnSdk sets band.file, so it is cleared before each test.
        System.clearProperty("band.file");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** Runs the main looper until the condition holds, for at most 10 s (the server answers on its own threads). */
    static void await(BooleanSupplier c) throws InterruptedException {
        // Runs up to 500 rounds of 20 ms looper time plus 20 ms real sleep; the final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
            BandTestSupport.idleFor(20);
            Thread.sleep(20);
        }
        assertTrue(c.getAsBoolean());
    }

    /**
     * Confirms the latest dialog through its positive button, then idles so the confirmed action
     * runs.
     */
    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void searchConnectDisconnectAndRescan() {
        // Reset gives this test a fresh band, since it connects through the search screen instead
        // of BandTestSupport.
        StandInBand.Reset();
        StandInBand band = StandInBand.Me();
        PA_ShearchDevActivity a = Robolectric.buildActivity(PA_ShearchDevActivity.class).setup().get();
        idle();
        // The screen's first permission request is for the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        ListView lv = a.findViewById(R.id.lv_bt_dev);
        assertEquals(1, lv.getAdapter().getCount());
        // The name is set on the shadow device so the row can show it.
        shadowOf((BluetoothDevice) lv.getAdapter().getItem(0)).setName(band.Id("name"));
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(band.Id("name"), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(band.Id("mac"), ((TextView) row.findViewById(R.id.tv_address)).getText().toString());
        // Tapping the row connects, which sets the flag to 2 and shows the normal status text.
        shadowOf(lv).performItemClick(0);
        idle();
        assertEquals(2, L4M.Get_Connect_flag());
        assertEquals(a.getString(R.string.strId_bnormal), text(a, R.id.tv_BtSt));

        // Tapping the status and confirming disconnects, which sets the flag back to 0.
        a.findViewById(R.id.tv_BtSt).performClick();
        ok();
        assertEquals(0, L4M.Get_Connect_flag());
        assertEquals(a.getString(R.string.strId_wu_conn), text(a, R.id.tv_BtSt));

        // The step-on and step-off buttons swap which block is visible; afterwards the list still
        // holds only the single band.
        a.findViewById(R.id.iv_block_step_on).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_block_step_off).getVisibility());
        a.findViewById(R.id.iv_block_step_off).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_block_step_on).getVisibility());
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void searchOnAPhoneWithoutBluetoothTellsTheUserAndEnds() {
        // Marks the phone as having no Bluetooth; create() alone is enough because the screen
        // finishes during it.
        org.robolectric.shadows.ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        PA_ShearchDevActivity a = Robolectric.buildActivity(PA_ShearchDevActivity.class).create().get();
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.strId_no_bluetooth), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceInfoCheckAndUpdateFirmware() throws Exception {
        StandInBand band = BandTestSupport.connect();
        PA_DevManagerActivity a = Robolectric.buildActivity(PA_DevManagerActivity.class).setup().get();
        idle();
        assertEquals(band.Id("name"), text(a, R.id.tt_equ_model));
        assertEquals(band.Id("mac"), text(a, R.id.tt_equ_mac));
        // The version may appear in either of two fields.
        assertTrue(text(a, R.id.tt_equ_version_y).contains("V2.3") || text(a, R.id.tt_equ_version).contains("V2.3"));
        // The update button stays hidden until a check finds newer firmware.
        assertEquals(View.GONE, a.findViewById(R.id.btn_ota_update).getVisibility());

        a.findViewById(R.id.btn_ota).performClick();
        // Lets delayed work from the check run before waiting on the server's answer.
        BandTestSupport.idleFor(3100);
        // The server's update notes appear once the check returns.
        await(() -> text(a, R.id.tt_content_ota).contains("Steps are counted"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_ota_update).getVisibility());

        a.findViewById(R.id.btn_ota_update).performClick();
        ok();
        // The update is done when the band reports V2.4 and is connected again; the progress
        // layout lay_full is then hidden.
        await(() -> band.Id("swver").equals("V2.4") && L4M.Get_Connect_flag() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.lay_full).getVisibility());
    }

    @Test
    public void localFirmwareFileIsSent() throws Exception {
        StandInBand band = BandTestSupport.connect();
        // Copies the stub firmware image into the app's private files as SmartBand.bin, the file
        // the local update sends.
        try (FileOutputStream o = RuntimeEnvironment.getApplication().openFileOutput("SmartBand.bin", 0)) {
            o.write(Files.readAllBytes(Paths.get("stubs/firmware/SmartBand_0102_V2.4.bin")));
        }
        PA_DevManagerActivity a = Robolectric.buildActivity(PA_DevManagerActivity.class).setup().get();
        a.findViewById(R.id.btn_localota).performClick();
        BandTestSupport.idleFor(3100);
        await(() -> band.Id("swver").equals("V2.4"));
        assertEquals(a.getString(R.string.strId_ota_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localUpdateWithoutAFileSaysItFailed() {
        BandTestSupport.connect();
        PA_DevManagerActivity a = Robolectric.buildActivity(PA_DevManagerActivity.class).setup().get();
        a.findViewById(R.id.btn_localota).performClick();
        BandTestSupport.idleFor(3100);
        // Without SmartBand.bin, the local update shows the failure toast and hides lay_full.
        assertEquals(a.getString(R.string.strId_ota_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.lay_full).getVisibility());
    }

    @Test
    public void phyBandUpdatesThroughItsOwnSdk() throws Exception {
        // Connects a band described by band-phy.txt instead of the default one.
        System.setProperty("band.file", "src/test/resources/band-phy.txt");
        StandInBand band = BandTestSupport.connect();
        PA_PHYDevManagerActivity a = Robolectric.buildActivity(PA_PHYDevManagerActivity.class).setup().get();
        idle();
        assertEquals(band.Id("mac"), text(a, R.id.tt_equ_mac));
        a.findViewById(R.id.btn_ota).performClick();
        BandTestSupport.idleFor(2100);
        await(() -> a.findViewById(R.id.btn_ota_update).getVisibility() == View.VISIBLE);

        // With the band out of range, the confirmed update ends with the not-connected toast.
        band.inRange = false;
        a.findViewById(R.id.btn_ota_update).performClick();
        BandTestSupport.idleFor(3100);
        ok();
        await(() -> a.getString(R.string.strId_not_conn).equals(ShadowToast.getTextOfLatestToast()));

        // Back in range, the same steps succeed.
        band.inRange = true;
        a.findViewById(R.id.btn_ota_update).performClick();
        BandTestSupport.idleFor(3100);
        ok();
        await(() -> band.Id("swver").equals("V2.4"));
        await(() -> a.getString(R.string.strId_ota_success).equals(ShadowToast.getTextOfLatestToast()));
        // The band is connected again and Dev holds the new version code.
        await(() -> L4M.Get_Connect_flag() == 2 && Dev.get_SWVerCode().equals("V2.4"));
    }
}

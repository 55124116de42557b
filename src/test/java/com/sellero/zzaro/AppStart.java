/*
 * Walks the app from launch as a user would and saves screenshots. The launcher activity is built,
 * the search screen is opened from the drawer and its first device tapped, then the drawer's
 * rl_sport3 item is tapped and each tab is clicked and pictured. MainActivity is paused while the
 * search screen runs and resumed once it finishes, as it would be while behind it.
 */
package com.sellero.zzaro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.melroRen.tjdmain.BandTestSupport;
import com.melroRen.tjdmain.L4M;
import com.sellero.tjdmain.ui_page.subActiity.PA_ShearchDevActivity;
import com.tjd.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start, as its host runs it: Robolectric creates Applct from the manifest and
 * launches the launcher activity, with the stand-in band and server of stubs/. The band is found
 * and connected through the Health tab's drawer and synced, and a picture of each tab is written
 * under target/. Not part of the default test run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    /**
     * Draws the view at its current laid-out size into an ARGB bitmap and writes it as a PNG under
     * target/, which must already exist; a view with zero width or height makes createBitmap
     * throw. NATIVE graphics mode gives real pixels, and the qualifiers make the screen 720 × 1440
     * pixels at xhdpi's 2× density.
     */
    static void picture(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File("target", name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("picture: " + f.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        BandTestSupport.host();
        StandInServer.Start();
        org.robolectric.android.controller.ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        BandTestSupport.idle();

        main.findViewById(R.id.btn_left).performClick();
        BandTestSupport.idleFor(600);
        main.findViewById(R.id.rl_sport).performClick();
        // Robolectric records the started activity instead of launching it, so the search screen
        // is built from the captured intent.
        Intent search = shadowOf(main).getNextStartedActivity();
        mc.pause();
        PA_ShearchDevActivity s = Robolectric.buildActivity(PA_ShearchDevActivity.class, search).setup().get();
        BandTestSupport.idle();
        ListView lv = s.findViewById(R.id.lv_bt_dev);
        shadowOf(lv).performItemClick(0);
        BandTestSupport.idle();
        System.out.println("band: " + L4M.GetConnecteddName() + " " + L4M.GetConnectedMAC() + " state " + L4M.Get_Connect_flag());
        s.finish();
        mc.resume();

        main.findViewById(R.id.btn_left).performClick();
        BandTestSupport.idleFor(600);
        main.findViewById(R.id.rl_sport3).performClick();
        BandTestSupport.idleFor(3000);
        picture(main.getWindow().getDecorView(), "app-start-health.png");
        // File names come from each tab id's resource entry name, as in
        // app-start-Sport_layout.png.
        for (int[] tab : new int[][]{{R.id.Sport_layout, 0}, {R.id.Trend_layout, 0}, {R.id.Mine_layout, 0}}) {
            main.findViewById(tab[0]).performClick();
            BandTestSupport.idleFor(500);
            picture(main.getWindow().getDecorView(), "app-start-" + main.getResources().getResourceEntryName(tab[0]) + ".png");
        }
    }
}

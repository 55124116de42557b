package com.sellero.zzaro;

import static com.melroRen.tjdmain.BandTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import com.melroRen.tjdmain.BandTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen as the host starts it, with the stand-in band connected and synced. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void host() {
        BandTestSupport.host();
    }

    @Test
    public void opensOnHealthAndEachTabShowsItsPage() {
        BandTestSupport.connect();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag(a.getString(R.string.strid_health_fg)));
        for (int[] tab : new int[][]{{R.id.Sport_layout, R.string.strid_sport_fg}, {R.id.Trend_layout, R.string.strid_trend_fg},
                {R.id.Mine_layout, R.string.strid_mine_fg}, {R.id.Health_layout, R.string.strid_health_fg}}) {
            a.findViewById(tab[0]).performClick();
            idle();
            assertTrue(a.getSupportFragmentManager().findFragmentByTag(a.getString(tab[1])).isVisible());
        }
    }
}

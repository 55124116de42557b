/*
 * Base class of the four main tabs. It holds a fragment manager field for subclasses and a factory
 * that maps a tag to a new tab fragment.
 */
package com.sellero.tjdmain.ui_page.Ly1Fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sellero.zzaro.R;

/**
 * The tabs' base: the fragment manager they use, and the tab for each tag.
 */
public class BaseFragment extends Fragment {

    protected FragmentManager mFragmentManager;

    /** The tab fragment of the tag (strid_health_fg, strid_sport_fg, strid_trend_fg, strid_mine_fg); null for another. */
    public static BaseFragment newInstance(Context ctx, String tag) {
        // Tags are compared with localized strings, so callers must build them from the same
        // resources.
        if (tag.equals(ctx.getString(R.string.strid_health_fg))) return new HealthMainFragment();
        if (tag.equals(ctx.getString(R.string.strid_sport_fg))) return new SportMainFragment();
        if (tag.equals(ctx.getString(R.string.strid_trend_fg))) return new TrendMainFragment();
        if (tag.equals(ctx.getString(R.string.strid_mine_fg))) return new MineMainFragment();
        return null;
    }
}

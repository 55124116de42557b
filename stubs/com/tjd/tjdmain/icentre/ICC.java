/* Stand-in for the band vendor's SDK (not served by any registry): where it keeps the app. */
package com.tjd.tjdmain.icentre;

import android.app.Application;
import android.content.Context;

public class ICC {
    public static Application mApp;
    public static Context mContext;

    public static void initApplct(Application app) {
        mApp = app;
    }

    public static void initContext(Context ctx) {
        mContext = ctx;
    }
}

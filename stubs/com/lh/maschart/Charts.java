/* Stand-in for the chart library com.lh.maschart (not served by any registry): colour lookup. */
package com.lh.maschart;

import com.tjd.tjdmain.icentre.ICC;

public class Charts {

    /** The ARGB value of a colour resource. */
    public static int Color(int colorRes) {
        return ICC.mContext.getResources().getColor(colorRes);
    }
}

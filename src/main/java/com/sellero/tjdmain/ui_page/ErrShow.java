/*
 * Shows a toast for three known L4M command result strings and does nothing for any other value.
 */
package com.sellero.tjdmain.ui_page;

import android.content.Context;

import com.sellero.comm.views.Vw_Toast;
import com.sellero.zzaro.R;
import com.melroRen.tjdmain.L4M;

public class ErrShow {

    /**
     * Msg must not be null, since equals is called on it. Matching is exact and case-sensitive.
     */
    public static void BTStMsg(Context ctx, String Msg) {
        if (Msg.equals(L4M.CMDRLT_CNTUnnor)) {
            Vw_Toast.makeText(
                    ctx.getResources().getString(R.string.strId_ble_bnormal))
                    .show();
        } else if (Msg.equals(L4M.CMDRLT_TryAgain)) {
            Vw_Toast.makeText(
                    ctx.getResources().getString(R.string.strId_tongbu_shu))
                    .show();
        }else if (Msg.equals(L4M.CMDRLT_AreSync)) {
            Vw_Toast.makeText(
                    ctx.getResources().getString(R.string.strId_later))
                    .show();
        }


    }


}

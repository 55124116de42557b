/*
 * Keeps one lazily made instance whose init asks the band library to restore the last link, but
 * only while the connect flag reads 0.
 */
package com.sellero.tjdmain.ctrl;

import com.melroRen.tjdmain.L4M;

/**
 * What the home screen starts for the band layer: the link to the band connected last.
 */
public class IMain_Ctr {

    static IMain_Ctr me;

    public static IMain_Ctr getMe() {
        if (me == null) me = new IMain_Ctr();
        return me;
    }

    /** Reconnects the last band when no link is up or coming; a second call finds it coming. */
    public void IMainService_Init() {
        if (L4M.Get_Connect_flag() == 0) L4M.Connection_Recovery();
    }
}

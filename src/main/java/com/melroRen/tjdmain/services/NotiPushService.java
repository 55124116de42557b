/*
 * Listens to every posted notification and forwards it to the band through L4Command when its
 * stored switch reads 1. Calls are checked first by notification category, then messages from the
 * default SMS app, and only then the package table; the first two cases return whether or not
 * anything was sent.
 */
package com.melroRen.tjdmain.services;

import android.app.Notification;
import android.os.Bundle;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.contr.L4Command;

/**
 * Hands the phone's notifications on to the band: those of an app whose switch is on
 * (PA_PushMsgActivity's pushMsg_* keys), incoming calls and SMS.
 */
public class NotiPushService extends NotificationListenerService {

    /** App packages, their switch keys and their push types of L4Command.SendPushContent. */
    static final String[][] APPS = {
            {"com.tencent.mobileqq", "pushMsg_QQ", "1"},
            {"com.tencent.mm", "pushMsg_Wx", "2"},
            {"com.facebook.katana", "pushMsg_FaceBook", "3"},
            {"com.twitter.android", "pushMsg_TwitTer", "4"},
            {"com.whatsapp", "pushMsg_WhatsApp", "5"},
            {"jp.naver.line.android", "pushMsg_Line", "6"},
            {"com.kakao.talk", "pushMsg_KakaoTalk", "7"},
            {"com.facebook.orca", "pushMsg_FaceBook_Messenger", "8"},
    };

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Bundle ex = sbn.getNotification().extras;
        // Missing extras and a missing or null title or text become empty strings before anything
        // is sent.
        String title = ex == null ? "" : String.valueOf(ex.getCharSequence(Notification.EXTRA_TITLE, ""));
        String text = ex == null ? "" : String.valueOf(ex.getCharSequence(Notification.EXTRA_TEXT, ""));
        String pkg = sbn.getPackageName();
        // A call notification is never treated as an app push, even if its package is in the
        // table.
        if (Notification.CATEGORY_CALL.equals(sbn.getNotification().category)) {
            if (AppIC.SData().getIntData("pushMsg_call") == 1) L4Command.SendCallInstruction(title);
            return;
        }
        if (pkg.equals(Telephony.Sms.getDefaultSmsPackage(this))) {
            if (AppIC.SData().getIntData("pushMsg_Sms") == 1) L4Command.SendSMSInstruction(title, text);
            return;
        }
        for (String[] a : APPS) {
            if (a[0].equals(pkg) && AppIC.SData().getIntData(a[1]) == 1) {
                // The third column is the push type passed first; the loop does not stop at a
                // match, so each matching row sends once.
                L4Command.SendPushContent(Integer.parseInt(a[2]), title, text);
            }
        }
    }
}

/*
 * Collects the app's permission prompts. Runtime permissions are requested in one batch with
 * request code 10, while notification-listener access and app notifications are handled in system
 * settings screens. The static mAsked ties the notification-access calls together: DirectOpen sets
 * it when it opens settings, onResume_Ask opens settings once more only while it is set and then
 * clears it, and TJD_onResume acts only while it is clear.
 */
package com.sellero.tjdmain.utils;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions the app asks for: Bluetooth and location to find the band and the camera for
 * its remote shutter (request 10),
 * notification access to hand notifications on to it, and showing its own notifications.
 */
public class PermissionUtil {

    /**
     * Shared by all screens, and false again whenever the process starts anew.
     */
    static boolean mAsked;

    /** Asks for what finding and connecting the band, and its shutter, need that is not granted yet. */
    public static void checkPermissions(Activity act) {
        List<String> need = new ArrayList<>();
        List<String> want = new ArrayList<>();
        want.add(Manifest.permission.ACCESS_FINE_LOCATION);
        want.add(Manifest.permission.CAMERA);
        // Bluetooth scan and connect are runtime permissions only from API 31, so earlier versions
        // never ask for them.
        if (Build.VERSION.SDK_INT >= 31) {
            want.add(Manifest.permission.BLUETOOTH_SCAN);
            want.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        for (String p : want) {
            if (act.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) need.add(p);
        }
        // Only the missing permissions are requested; with all granted, no dialog appears.
        if (!need.isEmpty()) act.requestPermissions(need.toArray(new String[0]), 10);
    }

    /** True when the user gave this app notification access. */
    public static boolean HasNotiAccess(Context ctx) {
        String s = Settings.Secure.getString(ctx.getContentResolver(), "enabled_notification_listeners");
        // A plain substring test for the package name in the stored setting text.
        return s != null && s.contains(ctx.getPackageName());
    }

    /** Opens the notification-access settings when access is not given. */
    public static void DirectOpen_BTNotiPermission(Activity act) {
        if (!HasNotiAccess(act)) {
            mAsked = true;
            act.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
    }

    /** Back on the screen: asks once more when access is still not given. */
    public static void onResume_Ask_BTNotiPermission(Activity act) {
        // Clearing mAsked limits this to one extra prompt per DirectOpen; after that, a
        // TJD_onResume call sees the flag clear and opens settings again while access is still
        // missing.
        if (mAsked && !HasNotiAccess(act)) {
            mAsked = false;
            act.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
    }

    /** On each resume of the home screen: asks for notification access once, until it is given. */
    public static void TJD_onResume_XFC_BTNotiPermission(Activity act) {
        if (!mAsked && !HasNotiAccess(act)) DirectOpen_BTNotiPermission(act);
    }

    /** Opens the app's notification settings when its notifications are turned off. */
    public static void Notification(Activity act) {
        NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null && !nm.areNotificationsEnabled()) {
            act.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, act.getPackageName()));
        }
    }
}

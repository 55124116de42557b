/*
 * Holds two custom permission name strings as constants under a nested permission class.
 */
package com.sellero.zzaro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.redbend.client.permission.C2D_MESSAGE";
        public static final String EVENT_INTENT="com.redbend.permission.EVENT_INTENT";
    }
}

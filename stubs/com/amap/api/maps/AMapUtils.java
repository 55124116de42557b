/* Stand-in for the AMap 3D map SDK's AMapUtils (not served): hands on to the served 2D SDK. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {

    /** Metres between the two points. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        return com.amap.api.maps2d.AMapUtils.calculateLineDistance(
                new com.amap.api.maps2d.model.LatLng(a.latitude, a.longitude),
                new com.amap.api.maps2d.model.LatLng(b.latitude, b.longitude));
    }
}

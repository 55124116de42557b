/* Stand-in for the second band vendor's firmware-update SDK (not served by any registry): its callback. */
package com.phy.ota.sdk.firware;

public interface UpdateFirewareCallBack {
    void onUpdateComplete();

    /** 1006: no band with that address in range; 1007: the band was lost during the update; 1002: no usable file. */
    void onError(int code);

    void onProcess(float percent);
}

// Stand-in for the MSA OAID SDK (not served by any registry): only what MsaPlugin calls.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    /**
     * No vendor id service exists off a real phone, so the stand-in answers as the SDK does on an
     * unsupported device: code 1008612, and the listener hears isSupport false with no supplier.
     */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return 1008612;
    }
}

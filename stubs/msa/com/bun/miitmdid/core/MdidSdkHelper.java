// Stand-in for the MSA OAID SDK (not served by any registry): only what MsaPlugin calls.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    /**
     * No vendor id service exists off a real phone, so the stand-in answers as a supported device
     * at once (code 0): each id is derived from the device's ANDROID_ID and the app's package name,
     * so it stays the same on every start of the same app and differs for another app.
     */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        final String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "/" + context.getPackageName() + "/";
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return id(seed + "oaid");
            }

            @Override
            public String getVAID() {
                return id(seed + "vaid");
            }

            @Override
            public String getAAID() {
                return id(seed + "aaid");
            }
        });
        return 0;
    }

    private static String id(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }
}

// Stand-in for the MSA OAID SDK (not served by any registry): only what MsaPlugin calls.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    /**
     * The real library loads its native part here; the stand-in has none to load.
     */
    public static void InitEntry(Context context) {
    }
}

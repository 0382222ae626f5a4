// Stand-in for the MSA OAID SDK (not served by any registry): only what MsaPlugin calls.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}

// Stand-in for the OAID SDK, not its code: only what MBCenter calls.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}

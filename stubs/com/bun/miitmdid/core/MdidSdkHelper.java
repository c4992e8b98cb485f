// Stand-in for the OAID SDK, not its code: it reads no device identifier, but makes one OAID per
// process and answers at once.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {
    private static final String OAID = UUID.randomUUID().toString();

    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (context == null) {
            listener.OnSupport(false, null);
        } else {
            listener.OnSupport(true, () -> OAID);
        }
    }
}

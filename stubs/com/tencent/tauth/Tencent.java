// Stand-in for the QQ open SDK's Tencent entry (com.tencent.tauth): there is no QQ app on this
// machine, so a QQ result handed back to the SDK is answered as cancelled. Called members only.
package com.tencent.tauth;

import android.content.Intent;

public final class Tencent {

    private Tencent() {
    }

    /** Forwards an activity result of a QQ request to its listener: without QQ, a cancel. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        listener.onCancel();
        return true;
    }
}

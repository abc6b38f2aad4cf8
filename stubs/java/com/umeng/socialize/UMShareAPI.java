// Stand-in for the Umeng share SDK (not served by Maven Central): the share channels' SDKs answer
// through onActivityResult; this stand-in shares through the system share sheet, so none is waited for.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * The body is empty here, while the real SDK hands each result to the share channel's
     * callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

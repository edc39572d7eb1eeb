/*
 * Stand-in (stubs/): the start-up hook that MainActivity.onCreate calls first. The real one is
 * served by no registry here; this one does nothing.
 */
package com.google.android.gms;

import android.app.Activity;

public final class activity {
    private activity() {
    }

    public static void onCreate(Activity activity) {
    }
}

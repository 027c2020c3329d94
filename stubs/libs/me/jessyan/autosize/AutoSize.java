// Stand-in for AndroidAutoSize's AutoSize (me.jessyan.autosize): screens keep the platform's own density.
package me.jessyan.autosize;

import android.app.Application;

public final class AutoSize {

    private AutoSize() {
    }

    public static void initCompatMultiProcess(Application application) {
        // Nothing to set up: no screen is rescaled.
    }
}

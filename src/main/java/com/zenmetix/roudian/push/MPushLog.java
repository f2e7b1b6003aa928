/*
 * Adapter that sends the push library's log calls to Android Log under the tag MPUSH, and stays
 * silent until enable(true) is called. Each level formats the text with its args through
 * String.format only when enabled, so disabled calls skip formatting.
 */
package com.zenmetix.roudian.push;

import android.util.Log;

import com.mpush.api.Logger;

public final class MPushLog implements Logger {

    public static final String sTag = "MPUSH";
    private boolean enable = false;

    @Override
    public void enable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public void d(String text, Object... args) {
        if (enable) {
            Log.d(sTag, String.format(text, args));
        }
    }

    @Override
    public void i(String text, Object... args) {
        if (enable) {
            Log.i(sTag, String.format(text, args));
        }
    }

    @Override
    public void w(String text, Object... args) {
        if (enable) {
            Log.w(sTag, String.format(text, args));
        }
    }

    @Override
    public void e(Throwable tx, String text, Object... args) {
        // The throwable is passed to Log.e so its stack trace is logged as well.
        if (enable) {
            Log.e(sTag, String.format(text, args), tx);
        }
    }
}

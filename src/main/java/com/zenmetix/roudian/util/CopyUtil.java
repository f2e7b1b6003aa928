/*
 * Copies plain text to the system clipboard, and swallows any exception, such as a null clipboard
 * service, so callers never see an error.
 */
package com.zenmetix.roudian.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CopyUtil {
    public static void copy(Context context, String string) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData textCd = ClipData.newPlainText("Label", string);//这里的Label可以随便填
            cmb.setPrimaryClip(textCd);
        } catch (Exception e) {
        }
    }
}

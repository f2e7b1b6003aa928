package com.zenmetix.roudian.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The app's own FileProvider (authority "<package>.fileprovider7", roots in res/xml/file_paths_7.xml).
 * On API 24+ files are shared as content Uris, before that as file Uris.
 */
public class FileProvider7 extends FileProvider {

    /** The single root declared in file_paths_7.xml: the external storage directory. */
    static final String ROOT_NAME = "external";

    static String authority(Context context) {
        return context.getPackageName() + ".fileprovider7";
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getUriForFile(context, authority(context), file);
        }
        return Uri.fromFile(file);
    }
}

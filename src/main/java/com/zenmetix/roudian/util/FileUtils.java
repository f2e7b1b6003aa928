package com.zenmetix.roudian.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

/**
 * Turns an image Uri (gallery pick, camera output) into a file path for uploading.
 */
public class FileUtils {

    /**
     * file:// Uris give their path; FileProvider7 Uris are mapped back to external storage; other
     * content Uris are looked up in their DATA column. Null when no path is known.
     */
    public static String getUriPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (FileProvider7.authority(context).equals(uri.getAuthority())) {
            List<String> segments = uri.getPathSegments();
            if (segments.size() < 2 || !FileProvider7.ROOT_NAME.equals(segments.get(0))) {
                return null;
            }
            String relative = TextUtils.join(File.separator, segments.subList(1, segments.size()));
            return new File(Environment.getExternalStorageDirectory(), relative).getAbsolutePath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

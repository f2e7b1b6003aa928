package com.zenmetix.roudian.base;

import android.os.Environment;

public class Constants {

    /**
     * The server the app talks to; the system property roudian.baseUrl points it elsewhere.
     */
    public static final String BASE_URL = System.getProperty("roudian.baseUrl", "http://127.0.0.1:8080/");

    /**
     * Saved pictures go to the external storage root, in the same folder as the camera's files.
     */
    public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
}

/*
 * Maps urls to PreviewInfo items and starts the GPreviewBuilder screen at the given index, with
 * CustomPreviewFragment for each page and dot indicators. The single-url overload is a one-item
 * list at index 0.
 */
package com.zenmetix.roudian.util;

import android.app.Activity;

import com.previewlibrary.GPreviewBuilder;
import com.zenmetix.roudian.bean.PreviewInfo;
import com.zenmetix.roudian.fragment.CustomPreviewFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Full-screen image preview with a save button (CustomPreviewFragment).
 */
public class PreviewImage {

    public static void preview(String url, Activity activity) {
        preview(Collections.singletonList(url), 0, activity);
    }

    public static void preview(List<String> urls, int index, Activity activity) {
        // Each url becomes one PreviewInfo in the same order, so index counts positions in urls.
        List<PreviewInfo> infos = new ArrayList<>();
        for (String url : urls) {
            infos.add(new PreviewInfo(url));
        }
        GPreviewBuilder.from(activity)
                .setData(infos)
                .setCurrentIndex(index)
                .setUserFragment(CustomPreviewFragment.class)
                .setSingleFling(false)
                .setDrag(false)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start();
    }
}

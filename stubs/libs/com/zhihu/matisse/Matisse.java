// Stand-in for Matisse (com.zhihu.matisse.Matisse): starts the picture picker (MatisseActivity) for a result and
// reads the picked file paths out of the result Intent.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.Set;

public final class Matisse {
    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
    }
}

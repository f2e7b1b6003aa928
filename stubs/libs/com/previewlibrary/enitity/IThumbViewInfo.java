// Stand-in for ImagePreviewLibrary (com.previewlibrary.enitity.IThumbViewInfo): one picture of a preview.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {

    String getUrl();

    /** Where the thumbnail sits on screen; may be null. */
    Rect getBounds();

    /** The video of this entry; null for a picture. */
    String getVideoUrl();
}

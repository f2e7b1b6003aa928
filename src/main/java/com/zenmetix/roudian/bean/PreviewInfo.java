/*
 * Wraps a single image URL so it can be shown through the preview library's IThumbViewInfo
 * interface and passed between Android components as a Parcelable. Only the URL is stored or
 * parcelled.
 */
package com.zenmetix.roudian.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.previewlibrary.enitity.IThumbViewInfo;

public class PreviewInfo implements IThumbViewInfo, Parcelable {
    private String url;

    public PreviewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Neither a video URL nor view bounds are kept, so this method and getBounds both return null.
     */
    @Nullable
    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public Rect getBounds() {
        return null;
    }

    /**
     * Reads back the single string that writeToParcel wrote; if fields are added, reads and writes
     * must stay in the same order.
     */
    protected PreviewInfo(Parcel in) {
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PreviewInfo> CREATOR = new Creator<PreviewInfo>() {
        @Override
        public PreviewInfo createFromParcel(Parcel in) {
            return new PreviewInfo(in);
        }

        @Override
        public PreviewInfo[] newArray(int size) {
            return new PreviewInfo[size];
        }
    };
}

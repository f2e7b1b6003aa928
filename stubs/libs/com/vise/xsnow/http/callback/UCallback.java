// Stand-in for ViseHttp (XSnow) UCallback: upload progress, delivered on the main thread.
package com.vise.xsnow.http.callback;

public interface UCallback {
    void onProgress(long currentLength, long totalLength, float percent);

    void onFail(int errCode, String errMsg);
}

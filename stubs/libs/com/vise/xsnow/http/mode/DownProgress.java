// Stand-in for ViseHttp (XSnow) DownProgress: bytes written so far of a download.
package com.vise.xsnow.http.mode;

public class DownProgress {
    private final long totalSize;
    private final long downloadSize;

    public DownProgress(long totalSize, long downloadSize) {
        this.totalSize = totalSize;
        this.downloadSize = downloadSize;
    }

    public boolean isDownComplete() {
        return totalSize >= 0 && downloadSize == totalSize;
    }
}

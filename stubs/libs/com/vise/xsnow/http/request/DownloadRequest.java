// Stand-in for ViseHttp (XSnow) DownloadRequest: a GET whose body is written to rootName/dirName/fileName,
// reporting DownProgress to the callback (the last report has isDownComplete() true).
package com.vise.xsnow.http.request;

import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.mode.DownProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest extends BaseHttpRequest<DownloadRequest> {
    private String rootName;
    private String dirName;
    private String fileName;

    public DownloadRequest(String suffixUrl) {
        super(suffixUrl);
    }

    public DownloadRequest setRootName(String rootName) {
        this.rootName = rootName;
        return this;
    }

    public DownloadRequest setDirName(String dirName) {
        this.dirName = dirName;
        return this;
    }

    public DownloadRequest setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public void request(final ACallback<DownProgress> callback) {
        newCall(null).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    fail(callback, -1, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = rootName != null ? new File(rootName) : ViseHttp.getContext().getCacheDir();
                dir = dirName != null ? new File(dir, dirName) : dir;
                List<String> segments = call.request().url().pathSegments();
                File file = new File(dir, fileName != null ? fileName : segments.get(segments.size() - 1));
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(callback, response.code(), response.message());
                        return;
                    }
                    dir.mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (done != total) {
                                progress(callback, new DownProgress(total, done));
                            }
                        }
                    }
                    progress(callback, new DownProgress(done, done));
                } catch (IOException e) {
                    file.delete();
                    onFailure(call, e);
                }
            }
        });
    }

    private static void progress(final ACallback<DownProgress> callback, final DownProgress progress) {
        onMain(() -> callback.onSuccess(progress));
    }
}

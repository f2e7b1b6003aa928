// Stand-in for ViseHttp (XSnow) UploadRequest: a multipart POST of files and form fields, with upload progress.
package com.vise.xsnow.http.request;

import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.callback.UCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class UploadRequest extends BaseHttpRequest<UploadRequest> {
    private final UCallback uCallback;
    private final MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public UploadRequest(String suffixUrl, UCallback uCallback) {
        super(suffixUrl);
        this.uCallback = uCallback;
    }

    /** Adds a file part; the same key may be given several times. */
    public UploadRequest addFile(String key, File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        parts.addFormDataPart(key, file.getName(),
                RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        return this;
    }

    public UploadRequest addParams(Map<String, ?> params) {
        for (Map.Entry<String, ?> e : params.entrySet()) {
            parts.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
        }
        return this;
    }

    public void request(final ACallback<String> callback) {
        final RequestBody body = parts.build();
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final long current = written;
                        onMain(() -> uCallback.onProgress(current, total, total > 0 ? current * 100f / total : 0));
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
        send(counted, new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                uCallback.onFail(errCode, errMsg);
                callback.onFail(errCode, errMsg);
            }
        });
    }
}

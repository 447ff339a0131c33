/*
 * Wraps an OkHttp response body so each read of its content reports the running byte count to a
 * listener. Type and length pass straight through; source() builds one buffered source over a
 * counting ForwardingSource and reuses it, so the count carries across reads.
 */
package com.quadavan.library.net.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody  extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    /**
     * Built on the first source() call and reused; a second wrapper would restart the count at
     * zero.
     */
    private BufferedSource cachedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override public long contentLength() {
        return responseBody.contentLength();
    }

    @Override public BufferedSource source() {
        if (cachedSource == null) {
            cachedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return cachedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += (bytesRead != -1 ? bytesRead : 0);
                // Total comes from the wrapped body and can be -1 when the length is unknown; done
                // is true only on the read that hits end of stream.
                progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }

    public interface ProgressListener {
        void onProgress(long progress, long total, boolean done);
    }
}

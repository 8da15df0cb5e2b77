/*
 * Stand-in for coreprogress' ProgressHelper (io.github.lizhangqu.coreprogress,
 * lizhangqu/CoreProgress), which Maven Central does not serve: wraps an OkHttp request body so
 * that writing it reports progress to a listener.
 */
package io.github.lizhangqu.coreprogress;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressHelper {
    private static final long REFRESH_MS = 100;

    private ProgressHelper() {
    }

    /**
     * Only a request body can be wrapped here, while the library also has a withProgress that
     * wraps an OkHttp ResponseBody.
     */
    public static RequestBody withProgress(final RequestBody requestBody, final ProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return requestBody.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                final long startTime = SystemClock.elapsedRealtime();
                listener.onProgressStart(total);
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written;
                    private long lastRefresh;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        long now = SystemClock.elapsedRealtime();
                        boolean done = written == total;
                        if (done || now - lastRefresh >= REFRESH_MS) {
                            lastRefresh = now;
                            float percent = total > 0 ? written * 1f / total : 0f;
                            float speed = written * 1000f / Math.max(1, now - startTime);
                            listener.onProgressChanged(written, total, percent, speed);
                        }
                        if (done) {
                            listener.onProgressFinish();
                        }
                    }
                });
                requestBody.writeTo(counting);
                counting.flush();
            }
        };
    }
}

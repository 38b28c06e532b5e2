/*
 * Wraps a response body so that each read from its source reports the running byte count, the
 * total length and end of stream to a ProgressCallback. Content type and length pass straight
 * through from the wrapped body.
 */
package network;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    public final ResponseBody delegate;
    public final ProgressCallback progressCallback;
    /**
     * Built on the first source() call and reused afterwards, so every reader shares one counting
     * stream and the count never restarts.
     */
    public BufferedSource source;

    public ProgressResponseBody(ResponseBody delegate, ProgressCallback progressCallback) {
        this.delegate = delegate;
        this.progressCallback = progressCallback;
    }

    // 内容类型
    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    // 内容长度
    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    // 带进度回调的数据源
    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(wrapSource(delegate.source()));
        }
        return source;
    }

    public final Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            public long totalBytes = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // Example: a 16384-byte body read as 8192, 8192 and then end reports 8192, 16384,
                // and 16384 with done true; the -1 at end adds nothing.
                totalBytes += bytesRead != -1 ? bytesRead : 0;
                progressCallback.onProgress(totalBytes, delegate.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}

/*
 * Stand-in for zhy okhttputils' CountingRequestBody (not served by a registry): a request body
 * that writes its delegate and counts the bytes written.
 */
package com.zhy.http.okhttp.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;

public class CountingRequestBody extends RequestBody {
    private final RequestBody delegate;
    private long bytesWritten;

    public CountingRequestBody(RequestBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Buffer buffer = new Buffer();
        delegate.writeTo(buffer);
        bytesWritten += buffer.size();
        sink.writeAll(buffer);
    }
}

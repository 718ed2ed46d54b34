// Stand-in for NanoHTTPD 3's org.nanohttpd.protocols.http.response.Response (never released): a
// NanoHTTPD 2.3.1 response, plus the app's download that reports progress while it is sent (R) and
// its cancel (L0).
package org.nanohttpd.protocols.http.response;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class Response extends fi.iki.elonen.NanoHTTPD.Response {
    // (the full name: the inherited fi.iki.elonen...Response.Status would hide this package's Status)
    private volatile boolean cancelled;

    protected Response(org.nanohttpd.protocols.http.response.Status status, String mimeType, InputStream data, long totalBytes) {
        super(status, mimeType, data, totalBytes);
    }

    public static Response newFixedLengthResponse(org.nanohttpd.protocols.http.response.Status status, String mimeType, InputStream data, long totalBytes) {
        return new Response(status, mimeType, data, totalBytes);
    }

    public static Response newFixedLengthResponse(org.nanohttpd.protocols.http.response.Status status, String mimeType, String text) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        if (mimeType != null && !mimeType.contains("charset")) {
            mimeType += "; charset=UTF-8";
        }
        return new Response(status, mimeType, new ByteArrayInputStream(bytes), bytes.length);
    }

    /** A response of length bytes from data that reports the bytes sent so far to onProgress. */
    public static Response R(org.nanohttpd.protocols.http.response.Status status, String mimeType, InputStream data, int available, int parentPosition,
                             int position, long length, Function1<Long, Unit> onProgress) {
        Response[] self = new Response[1];
        InputStream counting = new FilterInputStream(data) {
            private long sent;

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (self[0].cancelled) {
                    throw new IOException("download cancelled");
                }
                int n = super.read(b, off, len);
                if (n > 0) {
                    sent += n;
                    onProgress.invoke(sent);
                }
                return n;
            }
        };
        self[0] = new Response(status, mimeType, counting, length);
        return self[0];
    }

    /** Cancels a response made by R: sending stops at the next chunk and the connection is closed. */
    public void L0(boolean cancel) {
        cancelled = cancel;
        if (cancel) {
            closeConnection(true);
        }
    }
}

// Stand-in for NanoHTTPD 3's org.nanohttpd.protocols.http.IHTTPSession (never released): a view of
// the served NanoHTTPD 2.3.1 session, plus the upload parse with progress and cancel that the app calls.
package org.nanohttpd.protocols.http;

import com.elrelin.fileshare.service.DownloadCallback;

import java.io.IOException;
import java.util.Map;

public interface IHTTPSession {
    String getUri();

    Map<String, String> getParms();

    /**
     * Parses the request body like parseBody(files), telling the callback how many body bytes have
     * been read. When the app posts CancelUploadEvent(true) during the parse, reading stops, the
     * callback's onCancel() is called and the method returns.
     */
    void b(Map<String, String> files, DownloadCallback callback) throws IOException, NanoHTTPD.ResponseException;
}

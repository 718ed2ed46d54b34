// Stand-in for NanoHTTPD 3's org.nanohttpd.protocols.http.NanoHTTPD (never released): the HTTP work is
// done by the served NanoHTTPD 2.3.1 (fi.iki.elonen), whose sessions and responses this hands on.
package org.nanohttpd.protocols.http;

import app.shared.EventBus;
import com.elrelin.fileshare.service.CancelUploadEvent;
import com.elrelin.fileshare.service.DownloadCallback;
import io.reactivex.rxjava3.disposables.Disposable;
import org.nanohttpd.protocols.http.response.Response;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Map;

/**
 * Each request is served by a NanoHTTPD 2.3.1 engine and handed to the abstract serve as a wrapped
 * session. The connection's counting stream is kept per serving thread so that an upload parse on
 * that thread can report progress and be cancelled.
 */
public abstract class NanoHTTPD {

    /**
     * Unlike NanoHTTPD's ResponseException, which carries the Status to answer with, this one
     * keeps only a message and a cause. A 2.3.1 parse failure rewrapped in the session loses its
     * status.
     */
    public static final class ResponseException extends Exception {
        public ResponseException(String message, Exception cause) {
            super(message, cause);
        }
    }

    // the socket stream of the connection the current thread serves
    private static final ThreadLocal<UploadStream> CONNECTION = new ThreadLocal<>();

    private final Engine engine;

    public NanoHTTPD(int port) {
        engine = new Engine(port);
    }

    public void start() throws IOException {
        engine.start();
    }

    public void stop() {
        engine.stop();
    }

    protected abstract Response serve(IHTTPSession session);

    private final class Engine extends fi.iki.elonen.NanoHTTPD {
        Engine(int port) {
            super(port);
        }

        @Override
        protected ClientHandler createClientHandler(Socket socket, InputStream inputStream) {
            UploadStream stream = new UploadStream(inputStream);
            return new ClientHandler(stream, socket) {
                @Override
                public void run() {
                    CONNECTION.set(stream);
                    try {
                        super.run();
                    } finally {
                        CONNECTION.remove();
                    }
                }
            };
        }

        @Override
        public fi.iki.elonen.NanoHTTPD.Response serve(fi.iki.elonen.NanoHTTPD.IHTTPSession session) {
            return NanoHTTPD.this.serve(new Session(session, CONNECTION.get()));
        }
    }

    /** Counts the bytes read from a connection, and fails its reads once an upload on it is cancelled. */
    private static final class UploadStream extends FilterInputStream {
        volatile long count;
        volatile boolean cancelled;
        // set while an upload is parsed: told the body bytes read, every 32,000 bytes
        DownloadCallback callback;
        long start;
        long reported;

        UploadStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (cancelled) {
                throw new SocketException("NanoHttpd Shutdown");
            }
            int n = super.read(b, off, len);
            if (cancelled) {
                throw new SocketException("NanoHttpd Shutdown");
            }
            if (n > 0) {
                count += n;
                if (callback != null && count - reported >= 32000) {
                    reported = count;
                    callback.onProgress(count - start);
                }
            }
            return n;
        }
    }

    private static final class Session implements IHTTPSession {
        private final fi.iki.elonen.NanoHTTPD.IHTTPSession session;
        private final UploadStream stream;

        Session(fi.iki.elonen.NanoHTTPD.IHTTPSession session, UploadStream stream) {
            this.session = session;
            this.stream = stream;
        }

        @Override
        public String getUri() {
            return session.getUri();
        }

        @Override
        public Map<String, String> getParms() {
            return session.getParms();
        }

        @Override
        public void b(Map<String, String> files, DownloadCallback callback) throws IOException, ResponseException {
            stream.start = stream.count;
            stream.reported = stream.count;
            stream.callback = callback;
            Disposable cancel = EventBus.INSTANCE.observe(CancelUploadEvent.class).subscribe(event -> {
                if (event.getCancel()) {
                    stream.cancelled = true;
                }
            });
            try {
                session.parseBody(files);
            } catch (IOException e) {
                if (!stream.cancelled) {
                    throw e;
                }
            } catch (fi.iki.elonen.NanoHTTPD.ResponseException e) {
                throw new ResponseException(e.getMessage(), e);
            } finally {
                cancel.dispose();
                stream.callback = null;
            }
            if (stream.cancelled) {
                callback.onCancel();
            } else {
                callback.onProgress(stream.count - stream.start);
            }
        }
    }
}

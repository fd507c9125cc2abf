// Stand-in for NanoHTTPD under the obfuscated name the app's code uses (le.a_2): a real
// fi.iki.elonen.NanoHTTPD (org.nanohttpd:nanohttpd) whose serve hands each request to t.
// l_2 = IHTTPSession, m_2 = Method, n_2 = Response (n_2.c_2 = Response.Status).
package le;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.Map;

public class a_2 extends NanoHTTPD {
    public a_2(int port) {
        super(port);
    }

    /** start */
    public void w() throws IOException {
        start();
    }

    /** serve */
    public n_2 t(l_2 session) {
        return new n_2(super.serve(session.real));
    }

    @Override
    public Response serve(IHTTPSession session) {
        return t(new l_2(session)).real;
    }

    /** newFixedLengthResponse */
    public static n_2 q(n_2.c_2 status, String mimeType, String text) {
        return new n_2(newFixedLengthResponse(Response.Status.valueOf(status.name()), mimeType, text));
    }

    /** IHTTPSession */
    public static final class l_2 {
        final IHTTPSession real;

        l_2(IHTTPSession real) {
            this.real = real;
        }

        /** getUri */
        public String b() {
            return real.getUri();
        }

        /** getParms */
        @SuppressWarnings("deprecation")
        public Map<String, String> c() {
            return real.getParms();
        }

        /** parseBody */
        public void d(Map<String, String> files) throws IOException, ResponseException {
            real.parseBody(files);
        }

        public m_2 getMethod() {
            return m_2.valueOf(real.getMethod().name());
        }
    }

    /** Method */
    public enum m_2 {
        GET, PUT, POST, DELETE, HEAD, OPTIONS, TRACE, CONNECT, PATCH, PROPFIND, PROPPATCH, MKCOL, MOVE, COPY, LOCK, UNLOCK
    }

    /** Response */
    public static final class n_2 {
        final Response real;

        n_2(Response real) {
            this.real = real;
        }

        /** Response.Status */
        public enum c_2 {
            OK
        }
    }
}

// Stand-in for the app's backend (the real one can't be had): one parsed request. Reads the query,
// form bodies and multipart bodies by hand (a part without filename is UTF-8 text whatever its
// Content-Type; a part with filename is a file), and the JSESSIONID cookie.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public static class FilePart {
        public final String filename;
        public final byte[] bytes;

        FilePart(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** Thrown by a handler to answer with a bare HTTP status. */
    public static class Status extends RuntimeException {
        public final int code;

        public Status(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    public final String method, path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, List<FilePart>> files = new LinkedHashMap<>();
    public String session;
    /** The logged-in user, or null. */
    public Store.User user;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery());
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID")) session = kv[1];
            }
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(method) || type == null) return;
        byte[] body = readAll(ex.getRequestBody());
        String lower = type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1));
        } else if (lower.startsWith("multipart/")) {
            String boundary = null;
            for (String p : type.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
            }
            if (boundary == null) throw new Status(400);
            parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    /** The text parameter, or "" when absent. */
    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The int parameter; an absent or malformed one answers 400. */
    public int num(String name) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            throw new Status(400);
        }
    }

    /** A page number, 1-based; absent means 1. */
    public int page() {
        return params.containsKey("page") ? Math.max(1, num("page")) : 1;
    }

    public List<FilePart> files(String name) {
        List<FilePart> l = files.get(name);
        return l == null ? new ArrayList<FilePart>() : l;
    }

    private void parseForm(String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private void parseMultipart(byte[] body, byte[] delim) {
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start = skipLine(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2; // CRLF before the delimiter
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            part(body, start, end);
            pos = next;
        }
    }

    private void part(byte[] b, int start, int end) {
        String name = null, filename = null;
        int i = start;
        while (i < end) {
            int eol = i;
            while (eol < end && b[eol] != '\n') eol++;
            String line = new String(b, i, eol - i, StandardCharsets.UTF_8).trim();
            i = Math.min(eol + 1, end);
            if (line.isEmpty()) break; // blank line: the content follows
            if (line.toLowerCase().startsWith("content-disposition:")) {
                name = attr(line, "name");
                filename = attr(line, "filename");
            }
        }
        if (name == null) return;
        byte[] content = new byte[Math.max(0, end - i)];
        System.arraycopy(b, i, content, 0, content.length);
        if (filename == null) {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        } else {
            if (!files.containsKey(name)) files.put(name, new ArrayList<FilePart>());
            files.get(name).add(new FilePart(filename, content));
        }
    }

    private static String attr(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int skipLine(byte[] b, int i) {
        while (i < b.length && b[i] != '\n') i++;
        return i + 1;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

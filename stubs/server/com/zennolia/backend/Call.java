// Stands in for the app's backend: one request as the app sent it (query, form or multipart
// parameters and files), with the helpers the endpoints use to check who sent it and to answer.
package com.zennolia.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Call {
    /** An error answer: {"code":code,"msg":message}. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A success answer with its own message. */
    public static class Msg {
        final String msg;
        final Object data;

        Msg(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** A web page answered as it is (text/html), not in the JSON envelope. */
    public static class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    /** A file part of a multipart request. */
    public static class Part {
        public final String fileName;
        public final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** Member's token no longer valid: the app logs out on this code. */
    public static final int TOKEN_INVALID = 4002;
    /** A request the server refuses (wrong password or code, bad input): the app shows the msg. */
    public static final int REFUSED = 400;

    public final String method;
    public final String path;
    public final String host;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, Part> files = new HashMap<>();
    final Store store;
    boolean changed;

    Call(HttpExchange ex, Store store) throws IOException {
        this.store = store;
        method = ex.getRequestMethod();
        String p = ex.getRequestURI().getRawPath();
        path = URLDecoder.decode(p.replaceAll("^/+", ""), "UTF-8");
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : h;
        form(ex.getRequestURI().getRawQuery());
        byte[] body = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public int num(String name) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The address this server is reached at, as the app sees it. */
    public String base() {
        return "http://" + host + "/";
    }

    /** The member that member_id and token name, or null. */
    public Member member() {
        Member m = store.members.get(num("member_id"));
        return m != null && !m.token.isEmpty() && m.token.equals(str("token")) ? m : null;
    }

    /** The signed-in member; a missing or stale token answers 4002. */
    public Member auth() {
        Member m = member();
        if (m == null) {
            throw new Fail(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return m;
    }

    /** Marks the store changed, so it is written to its folder after this call. */
    public Store change() {
        changed = true;
        return store;
    }

    public static Fail fail(String msg) {
        return new Fail(REFUSED, msg);
    }

    public static Msg msg(String msg, Object data) {
        return new Msg(msg, data);
    }

    private void form(String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(k.trim(), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2;
            int next = indexOf(body, mark, start);
            if (next < 0 || start > body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = head.replaceAll("(?is).*?\\bname=\"([^\"]*)\".*", "$1");
                if (head.matches("(?is).*filename=\".*")) {
                    files.put(name, new Part(head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1"), content));
                } else {
                    params.put(name.trim(), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

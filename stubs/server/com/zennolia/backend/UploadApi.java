// Stands in for the app's backend and for the Qiniu upload host: hands out upload tokens
// (voice/qiniu/uploadtoken), takes Qiniu's form upload (token, key, file) at / and keeps the file,
// which is then served at its key.
package com.zennolia.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class UploadApi {
    private static final String BUCKET = "school";

    private UploadApi() {
    }

    static void register(BackendServer s) {
        s.route("voice/qiniu/uploadtoken", c -> {
            Member m = c.auth();
            String key = "voice/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + m.id + "_"
                    + Member.hex(Member.bytes(6)) + ext("." + c.str("suffix"));
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", BUCKET + ":" + key);
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("key", key);
            data.put("upToken", "stand-in:" + sign(c.store, encoded) + ":" + encoded);
            data.put("url", c.base() + key);
            return data;
        });
    }

    /** Qiniu's form upload: the file goes under the key its token allows, until the deadline. */
    static void take(Call c, HttpExchange ex) throws Exception {
        String[] token = c.str("token").split(":");
        String key = c.str("key");
        Call.Part file = c.files.get("file");
        String error = null;
        // Only the signature and the encoded policy are checked, so any text before the first
        // colon is accepted; Qiniu instead matches that part against a known access key.
        if (token.length != 3 || !MessageDigest.isEqual(token[1].getBytes(StandardCharsets.UTF_8),
                sign(c.store, token[2]).getBytes(StandardCharsets.UTF_8))) {
            error = "bad token";
        } else {
            JsonObject policy = BackendServer.GSON.fromJson(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8), JsonObject.class);
            if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                error = "expired token";
            } else if (!policy.get("scope").getAsString().equals(BUCKET + ":" + key)) {
                error = "key doesn't match with scope";
            } else if (file == null) {
                error = "file is empty";
            }
        }
        JsonObject answer = new JsonObject();
        ex.getResponseHeaders().set("X-Reqid", Member.newToken());
        if (error != null) {
            answer.addProperty("error", error);
            BackendServer.send(ex, error.equals("file is empty") ? 400 : 401, "application/json", answer.toString());
            return;
        }
        synchronized (c.store) {
            c.store.putFile(key, file.bytes);
        }
        // The hash returned is the hex SHA-1 of the bytes, whereas Qiniu returns its etag, the
        // URL-safe Base64 of a prefixed SHA-1 for small files, so a client comparing hashes sees a
        // different value here.
        answer.addProperty("hash", Member.hex(MessageDigest.getInstance("SHA-1").digest(file.bytes)));
        answer.addProperty("key", key);
        BackendServer.send(ex, 200, "application/json", answer.toString());
    }

    /** Keeps a file sent with another request under prefix/; returns its key (its address after the base). */
    static String keep(Call c, String prefix, String fileName, byte[] bytes) throws Exception {
        String key = prefix + "/" + Member.hex(Member.bytes(6)) + ext(fileName);
        c.store.putFile(key, bytes);
        return key;
    }

    static String type(String path) {
        String e = ext(path).toLowerCase();
        switch (e) {
            case ".png":
                return "image/png";
            case ".jpg":
            case ".jpeg":
                return "image/jpeg";
            case ".gif":
                return "image/gif";
            case ".mp3":
                return "audio/mpeg";
            case ".aac":
                return "audio/aac";
            case ".wav":
                return "audio/wav";
            case ".mp4":
                return "video/mp4";
            case ".html":
                return "text/html; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }

    /** ".png" of "a/b.png"; only letters and digits, else "". */
    private static String ext(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String e = dot < 0 ? "" : name.substring(dot + 1);
        return e.matches("[A-Za-z0-9]{1,8}") ? "." + e : "";
    }

    private static String sign(Store store, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(store.uploadSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }
}

package com.zennolia.app.school.network;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import okhttp3.HttpUrl;

/**
 * The backend the app talks to. With the system property school.backend set (for example
 * -Dschool.backend=http://127.0.0.1:8080/), the addresses handed to Retrofit, EasyHttp and Qiniu
 * go to that server, path and query kept; unset, every address stays as written.
 */
public final class Backend {
    public static final String PROPERTY = "school.backend";

    private Backend() {
    }

    private static HttpUrl base() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
    }

    /** The address on the set backend: its scheme, host and port, the given path and query. */
    public static String url(String url) {
        HttpUrl base = base();
        HttpUrl u = url == null ? null : HttpUrl.parse(url);
        if (base == null || u == null) {
            return url;
        }
        return u.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    /** Whether the address is on the app's own hosts: APIConstant's (school-app.example) or the set backend's. */
    public static boolean isOwnHost(String url) {
        HttpUrl base = base();
        HttpUrl u = url == null ? null : HttpUrl.parse(url);
        return u != null && (("." + u.host()).endsWith(".school-app.example") || base != null && u.host().equals(base.host()));
    }

    /** Qiniu's upload settings: the given ones, with the set backend as the upload host. */
    public static Configuration.Builder qiniu(Configuration.Builder builder) {
        HttpUrl base = base();
        if (base != null) {
            builder.zone(new FixedZone(new String[]{base.host() + ":" + base.port()}))
                    .useHttps("https".equals(base.scheme()));
        }
        return builder;
    }

    public static Configuration qiniu() {
        return qiniu(new Configuration.Builder()).build();
    }
}

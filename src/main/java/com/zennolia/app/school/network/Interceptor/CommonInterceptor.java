/*
 * Adds common fields and an MD5 signature to each outgoing GET or POST request. Existing
 * parameters are gathered into a TreeMap with a device description, and dynamic() signs that map
 * and then adds the timestamp and version fields. The result is written back as query parameters,
 * a rebuilt form body or extra multipart parts. For query strings and form bodies the signature
 * covers the caller's fields, device_info and ts, but not device_model, os_ver or app_ver, which
 * are added after it is computed.
 */
package com.zennolia.app.school.network.Interceptor;

import android.os.Build;

import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.util.MD5Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Okhttp网络框架的拦截器，为请求添加签名等公共参数
 */
public class CommonInterceptor implements Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The comparison is exact, so any other method, such as PUT or DELETE, proceeds unchanged.
        if (request.method().equals("GET")) {
            request = addGetParamsSign(request);
        } else if (request.method().equals("POST")) {
            request = addPostParamsSign(request);
        }
        return chain.proceed(request);
    }


    private Request addGetParamsSign(Request request) throws UnsupportedEncodingException {
        return getRequest(request);
    }

    /**
     * Also used for POST bodies that are neither form nor multipart; the builder keeps the method
     * and body, and only the query string is signed and extended.
     */
    private Request getRequest(Request request) throws UnsupportedEncodingException {
        HttpUrl httpUrl = request.url();
        HttpUrl.Builder builder = httpUrl.newBuilder();
        String deviceinfo = Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
        Set<String> set = httpUrl.queryParameterNames();
        List<String> filters = new ArrayList<>();
        filters.addAll(set);
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("device_info", deviceinfo);
        for (int i = 0; i < filters.size(); i++) {
            // For a repeated query key only its first value is signed.
            String getString = httpUrl.queryParameterValues(filters.get(i)) != null && httpUrl.queryParameterValues(filters.get(i)).size() > 0 ? httpUrl.queryParameterValues(filters.get(i)).get(0) : "";
            treeMap.put(filters.get(i), getString);
        }
        String msg = Collections.singletonList(filters).toString();//过滤列表
        TreeMap<String, String> dynamic = dynamic(treeMap);
        for (Map.Entry<String, String> dymaicItem : dynamic.entrySet()) {
            String value = dymaicItem.getValue();
            String s = URLEncoder.encode(value, Charset.forName("UTF-8").name());
            // Parameters already in the URL are left as sent; only keys the map added, such as cs,
            // ts and device_info, are appended, and addQueryParameter does its own encoding.
            if (!filters.contains(dymaicItem.getKey())) {
                builder.addQueryParameter(dymaicItem.getKey(), value);
            }
        }
        httpUrl = builder.build();
        return request.newBuilder().url(httpUrl).build();
    }

    private Request addPostParamsSign(Request request) throws UnsupportedEncodingException {
        if (request.body() instanceof FormBody) {
            FormBody.Builder newFormBody = new FormBody.Builder();
            FormBody oidFormBody = (FormBody) request.body();
            TreeMap<String, String> treeMap = new TreeMap<>();
            String deviceinfo = Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
            treeMap.put("device_info", deviceinfo);
            for (int i = 0; i < oidFormBody.size(); i++) {
                // Values are decoded so the signature covers plain text, then re-encoded below;
                // names stay in encoded form, and a repeated field name keeps only its last value
                // because the map overwrites it.
                String getString = URLDecoder.decode(oidFormBody.encodedValue(i), "UTF-8");
                treeMap.put(oidFormBody.encodedName(i), getString);
            }

            TreeMap<String, String> dynamic = dynamic(treeMap);
            for (Map.Entry<String, String> map : dynamic.entrySet()) {
                String s = URLEncoder.encode(map.getValue(), Charset.forName("UTF-8").name());
                // The rebuilt body lists fields in the TreeMap's key order, not in the order the
                // caller used.
                newFormBody.addEncoded(map.getKey(), s);
            }
            FormBody build = newFormBody.build();
            return request.newBuilder().post(build).build();
        } else if (request.body() instanceof MultipartBody) {
            MultipartBody oidbody = (MultipartBody) request.body();
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            List<MultipartBody.Part> parts = oidbody.parts();

            List<MultipartBody.Part> newFilters = new ArrayList<>();
            newFilters.addAll(parts);

            // The signed map starts empty, so the parts already in the body are copied unchanged
            // and the signature covers only the timestamp: with ts 1000 the signed string is
            // "ts=1000".
            TreeMap<String, String> treeMap = new TreeMap<>();
            TreeMap<String, String> dynamic = dynamic(treeMap);
            for (Map.Entry<String, String> map : dynamic.entrySet()) {
                MultipartBody.Part part = MultipartBody.Part.createFormData(map.getKey(), map.getValue());
                newFilters.add(part);
            }
            for (MultipartBody.Part newFilter : newFilters) {
                builder.addPart(newFilter);
            }
            MultipartBody build = builder.build();
            return request.newBuilder().post(build).build();
        } else {
            return getRequest(request);
        }
    }


    public TreeMap<String, String> dynamic(TreeMap<String, String> treeMap) {
        // The map passed in is changed in place and also returned. cs is computed before ts is
        // put, so the timestamp reaches sign separately and cs itself is never part of the signed
        // string.
        String timestamp = String.valueOf(System.currentTimeMillis());
        treeMap.put("cs", sign(treeMap, timestamp));
        treeMap.put("ts", timestamp);
        treeMap.put("device_model", "Android");
        treeMap.put("os_ver", SchoolUtils.getSystemVersion());
        treeMap.put("app_ver", SchoolUtils.getAppVersion());
        return treeMap;
    }

    private String sign(TreeMap<String, String> treeMap, String timestamp) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String,String> map : treeMap.entrySet()) {
            // Keys come out in ascending String order and values are not encoded; for {a=1,
            // device_info=X} and ts 1000 the string is "a=1&device_info=X&ts=1000", which MD5Util
            // then hashes.
            builder.append(map.getKey()+"="+map.getValue()+"&");
        }
        builder.append("ts="+timestamp);
        return MD5Util.getMD5Str(builder.toString());
    }
}

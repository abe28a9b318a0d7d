/*
 * Small static helpers: a null test, the device's first non-loopback address of the wanted family,
 * and turning a picked Uri into a file path, where media-document Uris are first rewritten to
 * MediaStore Uris and every case ends in ReaderUtils.getRealPathFromUri.
 */
package com.zennolia.app.school.third.cling.Utils;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.zennolia.app.school.util.ReaderUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class Utils {

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     * 本机在局域网中的地址（跳过回环地址），没有时为空串
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // The first match in the system's interface order wins, so with several networks up
            // the result depends on that order.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (addr.isLoopbackAddress()) continue;
                    String host = addr.getHostAddress();
                    boolean v4 = addr instanceof Inet4Address;
                    if (useIPv4 && v4) return host;
                    if (!useIPv4 && !v4) {
                        int zone = host.indexOf('%');
                        // The zone suffix is cut and the rest upper-cased, e.g. "fe80::1%wlan0"
                        // becomes "FE80::1".
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Also returned when no address matches or listing the interfaces throws.
        return "";
    }

    /**
     * 选取的媒体文件 Uri 对应的本地路径（含文档选择器返回的 media 文档）
     */
    public static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // Ids look like "image:42": the prefix picks the collection, anything not image or
            // audio falls back to video, and the number becomes the row id.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            Uri base = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            return ReaderUtils.getRealPathFromUri(context, ContentUris.withAppendedId(base, Long.parseLong(split[1])));
        }
        return ReaderUtils.getRealPathFromUri(context, uri);
    }
}

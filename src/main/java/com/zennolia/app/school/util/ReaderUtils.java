/*
 * Turns a Uri into a local file path where possible. File and scheme-less Uris yield their path,
 * and content Uris are looked up in the media DATA column.
 */
package com.zennolia.app.school.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ReaderUtils {

    /**
     * Uri 对应的本地文件路径：文件路径原样返回，content Uri 查媒体库，查不到时返回 Uri 字符串
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // Any failure here, such as a provider without a DATA column, is swallowed, and the
            // method falls through to the Uri string.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    if (path != null) return path;
                }
            } catch (Exception ignored) {
            }
        }
        // Reached for other schemes and for failed lookups; the result is then not a file path.
        return uri.toString();
    }
}

/*
 * Path helpers that return a neutral value, an empty string or 0, instead of throwing on null or
 * missing input.
 */
package com.zennolia.app.school.third.cling.Utils;

import java.io.File;

public class FileUtil {

    /**
     * 文件扩展名（不含点，小写），没有时为空串；网址的查询部分不算
     */
    public static String getFileSuffix(String path) {
        if (path == null) return "";
        String p = path;
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        int slash = p.lastIndexOf('/');
        int dot = p.lastIndexOf('.');
        // The dot must follow the last slash and not be last: "a/b.MP4?x=1" gives "mp4", while
        // "a.b/c" and "c." give "".
        return dot > slash && dot < p.length() - 1 ? p.substring(dot + 1).toLowerCase() : "";
    }

    /**
     * 文件字节数，不存在时为 0
     */
    public static long getFileLength(String path) {
        if (path == null) return 0;
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }
}

/*
 * File helpers built on java.io. They create the app's directories; create, copy, read and write
 * whole files; delete files; and turn byte counts into display text. Most failures are reported as
 * null or false instead of being thrown.
 */
package com.zennolia.app.school.util;

import com.zennolia.app.school.application.CDApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class FileUtil {

    /**
     * 创建应用的各个存储目录
     */
    public static void initFileDir() {
        // Paths come from CDApplication fields; null ones are skipped because new File(null) would
        // throw.
        String[] dirs = {CDApplication.TEMP_FILE_PATH, CDApplication.SOE_FILE_PATH, CDApplication.AUDIO_PATH,
                CDApplication.IMAGE_PATH, CDApplication.RECORD_AUDIO_PATH, CDApplication.BACKGROUND_AUDIO_PATH,
                CDApplication.MIXER_AUDIO_PATH};
        for (String dir : dirs) {
            if (dir != null) {
                new File(dir).mkdirs();
            }
        }
    }

    /**
     * 创建一个新的空文件（已有则先删除），失败返回 null
     */
    public static File createFile(String path) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            // Creating the parent first lets a path inside a missing folder succeed.
            if (parent != null) parent.mkdirs();
            // Deleting an existing file first means the returned file is always empty; null means
            // it could not be created.
            if (file.exists()) file.delete();
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean copyFile(String src, String dst) {
        File dstFile = new File(dst);
        if (dstFile.getParentFile() != null) dstFile.getParentFile().mkdirs();
        // try-with-resources closes both streams whether the copy succeeds or fails.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dstFile)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static byte[] readFile(String path) {
        File file = new File(path);
        // The buffer is sized from the file's length up front. A missing file has length 0, then
        // fails to open and gives null.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0, n;
            // read may return fewer bytes than asked, so the loop keeps filling from off until the
            // buffer is full or the stream ends.
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFileForText(String path) {
        byte[] data = readFile(path);
        // Bytes are decoded as UTF-8, the same charset saveStr2File writes.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 把字符串以 UTF-8 写入文件，覆盖原内容
     */
    public static boolean saveStr2File(String str, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        // FileOutputStream truncates the file, so the old content is replaced.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(str.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        // false covers a null argument, a missing file and a failed delete alike.
        return file != null && file.exists() && file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /**
     * 字节数显示为 B、KB、MB 或 GB
     */
    public static String formatDataSize(long size) {
        // Example: 500 gives "500B" and 1536 gives "1.50KB". Locale.US keeps the decimal separator
        // a dot.
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024.0);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024);
        return String.format(Locale.US, "%.2fGB", size / 1024.0 / 1024 / 1024);
    }

    /**
     * 字节数一律显示为 MB
     */
    public static String formatDataSizeWithM(long size) {
        // Example: 512000 bytes gives "0.49MB".
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024);
    }
}

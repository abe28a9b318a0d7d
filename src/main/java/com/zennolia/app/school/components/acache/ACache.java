package com.zennolia.app.school.components.acache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Small disk cache of strings, one file per key in the app's cache folder. A value may be given a
 * lifetime in seconds; once that has passed it reads back as null and its file is removed.
 */
public class ACache {

    public static final int TIME_HOUR = 60 * 60;
    public static final int TIME_DAY = TIME_HOUR * 24;

    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    /** Ends the "savedAt-lifetime" header written before each value. */
    private static final char SEPARATOR = ' ';

    private final File cacheDir;

    public static ACache get(Context ctx) {
        return get(new File(ctx.getCacheDir(), "ACache"));
    }

    public static synchronized ACache get(File cacheDir) {
        ACache cache = INSTANCES.get(cacheDir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(cacheDir);
            INSTANCES.put(cacheDir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
    }

    /**
     * Stores value under key, without a lifetime.
     */
    public void put(String key, String value) {
        put(key, value, -1);
    }

    /**
     * Stores value under key for saveTime seconds; a negative saveTime keeps it until removed.
     */
    public void put(String key, String value, int saveTime) {
        String header = System.currentTimeMillis() + "-" + saveTime;
        write(key, header + SEPARATOR + (value == null ? "" : value));
    }

    /**
     * The value stored under key, or null when there is none or its lifetime has passed.
     */
    public String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        String content;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            content = new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        int sep = content.indexOf(SEPARATOR);
        String[] header = sep > 0 ? content.substring(0, sep).split("-", 2) : new String[0];
        if (header.length != 2) {
            return null;
        }
        try {
            long saveAt = Long.parseLong(header[0]);
            long lifetime = Long.parseLong(header[1]) * 1000L;
            if (lifetime >= 0 && System.currentTimeMillis() > saveAt + lifetime) {
                remove(key);
                return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return content.substring(sep + 1);
    }

    public boolean remove(String key) {
        return newFile(key).delete();
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void write(String key, String content) {
        File file = newFile(key);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File newFile(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}

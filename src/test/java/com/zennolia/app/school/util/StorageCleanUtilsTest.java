package com.zennolia.app.school.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/** The settings page's cache size and "clear cache" rest on these. */
public class StorageCleanUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsSizesInTheirUnit() {
        assertEquals("512B", StorageCleanUtils.getFormatSize(512));
        assertEquals("1.50KB", StorageCleanUtils.getFormatSize(1536));
        assertEquals("5.00MB", StorageCleanUtils.getFormatSize(5 * 1024 * 1024));
    }

    @Test
    public void countsAndClearsACacheFolderButKeepsTheFolder() throws Exception {
        File cache = folder.newFolder("cache");
        Files.write(new File(cache, "a.bin").toPath(), new byte[300]);
        File nested = new File(cache, "images");
        nested.mkdirs();
        Files.write(new File(nested, "b.png").toPath(), new byte[200]);
        assertEquals(500, StorageCleanUtils.getFolderSize(cache));

        StorageCleanUtils.deleteFolderFile(cache.getPath(), false);
        assertTrue(cache.isDirectory());
        assertFalse(nested.exists());
        assertEquals(0, StorageCleanUtils.getFolderSize(cache));
    }
}

package com.zennolia.app.school.host;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of ARouter.init: on a device ARouter lists the classes of a package by scanning
 * the installed APK's dex files. Under Robolectric the app's classes sit on the class path
 * (directories and jars) instead, so this answers the same list from there: the binary name of
 * every class whose name starts with packageName, as a dex scan returns it.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowARouterClassUtils {

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws IOException {
        Set<String> classNames = new HashSet<>();
        int dot = packageName.lastIndexOf('.');
        String parentPath = dot < 0 ? "" : packageName.substring(0, dot).replace('.', '/');
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File file = new File(entry);
            if (file.isDirectory()) {
                addFromDirectory(file, new File(file, parentPath), packageName, classNames);
            } else if (file.isFile() && entry.endsWith(".jar")) {
                try (JarFile jar = new JarFile(file)) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        addIfInPackage(entries.nextElement().getName(), packageName, classNames);
                    }
                }
            }
        }
        return classNames;
    }

    private static void addFromDirectory(File root, File dir, String packageName, Set<String> classNames) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addFromDirectory(root, file, packageName, classNames);
            } else {
                String path = root.toURI().relativize(file.toURI()).getPath();
                addIfInPackage(path, packageName, classNames);
            }
        }
    }

    private static void addIfInPackage(String path, String packageName, Set<String> classNames) {
        if (path.endsWith(".class")) {
            String className = path.substring(0, path.length() - ".class".length()).replace('/', '.');
            if (className.startsWith(packageName)) {
                classNames.add(className);
            }
        }
    }
}

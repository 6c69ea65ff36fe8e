package com.torvenix.cloudphone.util;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FileSizeUtils {

    /** The entries of a folder that pass the filter, folders first, then by name; empty when there is none. */
    public static List<File> listFiles(String dir, FileFilter filter) {
        File[] found = new File(dir).listFiles(filter);
        List<File> files = new ArrayList<>(found == null ? List.of() : Arrays.asList(found));
        files.sort(Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
        return files;
    }

    /** The size of a file, or of everything in a folder; 0 when there is nothing. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** e.g. 512 -> "512B", 1536 -> "1.50KB", 5 MiB -> "5.00MB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        do {
            value /= 1024;
            unit++;
        } while (value >= 1024 && unit < units.length - 1);
        return String.format(Locale.ROOT, "%.2f%s", value, units[unit]);
    }
}

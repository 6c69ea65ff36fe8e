package com.torvenix.cloudphone.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells a file's kind by its extension.
 */
public class FileTypeUtil {

    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "webm");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "aac", "flac", "ogg", "m4a", "amr");

    private static String extension(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isVideo(String path) {
        return VIDEO.contains(extension(path));
    }

    public static boolean isAudio(String path) {
        return AUDIO.contains(extension(path));
    }

    /** Neither video, audio nor an installable package: nothing on the device opens it for the app. */
    public static boolean isUnsupported(String path) {
        return !isVideo(path) && !isAudio(path) && !"apk".equals(extension(path));
    }
}

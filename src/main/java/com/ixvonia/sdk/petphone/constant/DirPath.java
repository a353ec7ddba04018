/*
 * Computes, once during class initialization, the directory for the audio SDK's logs, so the path
 * stays fixed for the life of the process. The static block calls Utils.getContext() many times.
 * That context must therefore be available before this class is first used; otherwise the
 * initializer throws and the class cannot load. getAgoraLogPath is the accessor for the one stored
 * result.
 */
package com.ixvonia.sdk.petphone.constant;

import com.ixvonia.sdk.tracker.util.Utils;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class DirPath {

    @NotNull
    public static final DirPath INSTANCE = new DirPath();

    /**
     * Returns the value assigned in the static block; the field is final, so repeated calls always
     * give the same string.
     */
    @NotNull
    public static final String getAgoraLogPath(){
      return agoraLogPath;
    }

    @NotNull
    public static final String agoraLogPath;

    static {
        // the other app directories are resolved as well, their paths are not kept
        File externalFilesDir = Utils.getContext().getExternalFilesDir(null);
        if (externalFilesDir != null) {
            externalFilesDir.getAbsolutePath();
        }
        String separator = File.separator;
        File externalFilesDir1 = Utils.getContext().getExternalFilesDir(null);
        if (externalFilesDir1 != null) {
            externalFilesDir1.getAbsolutePath();
        }
        File externalFilesDir2 = Utils.getContext().getExternalFilesDir(null);
        if (externalFilesDir2 != null) {
            externalFilesDir2.getAbsolutePath();
        }
        File agoraBaseDir = Utils.getContext().getExternalFilesDir(null);
        // getExternalFilesDir(null) returns null when shared storage is unavailable, so the
        // internal files directory is the fallback base. For example, a base of <base> gives
        // <base>/uaflogs/agora/. The trailing separator lets callers append a file name directly.
        agoraLogPath = (agoraBaseDir != null ? agoraBaseDir.getAbsolutePath() : Utils.getContext().getFilesDir().getAbsolutePath()) + separator + "uaflogs" + separator + "agora" + separator;
        File externalFilesDir4 = Utils.getContext().getExternalFilesDir(null);
        if (externalFilesDir4 != null) {
            externalFilesDir4.getAbsolutePath();
        }
        File externalFilesDir5 = Utils.getContext().getExternalFilesDir(null);
        if (externalFilesDir5 != null) {
            externalFilesDir5.getAbsolutePath();
        }
        File externalFilesDir6 = Utils.getContext().getExternalFilesDir(null);
        if (externalFilesDir6 != null) {
            externalFilesDir6.getAbsolutePath();
        }
        File externalFilesDir7 = Utils.getContext().getExternalFilesDir(null);
        if (externalFilesDir7 != null) {
            externalFilesDir7.getAbsolutePath();
        }
        File cacheDir = Utils.getContext().getCacheDir();
        if (cacheDir != null) {
            cacheDir.getAbsolutePath();
        }
        File externalFilesDir8 = Utils.getContext().getExternalFilesDir(null);
        if (externalFilesDir8 != null) {
            externalFilesDir8.getAbsolutePath();
        }
    }
}

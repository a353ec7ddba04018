/*
 * Loads a native library named by a JSON config file in the app's files directory, but only if the
 * config's integer flag is nonzero, its library name is non-empty and the file on disk has exactly
 * the configured length. init returns 0 for a null context and 1 otherwise, sending a report
 * through LoaderReporter when loading fails. report sends a report with the same decoded label
 * every time. decode XORs strings with a repeating key to build file names, path pieces and report
 * labels.
 */
package com.netease.htprotect.loader;

import android.content.Context;

import com.netease.htprotect.loader.reporter.LoaderReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class NativeLibLoader implements LoaderStrategy {
    @Override
    public final int init(Context context) {
        // A null context gives 0 without trying to load or report anything.
        if (context == null) {
            return 0;
        }
        if (!tryLoadLibrary(context)) {
            LoaderReporter.send(context, decode("", ""), null, null);
        }
        // Returns 1 even when loading failed; that failure shows only through the report above.
        return 1;
    }

    // XORs each character of the text with the repeating key
    private static String decode(String text, String key) {
        // The key must be non-empty whenever the text is non-empty, since i % 0 throws
        // ArithmeticException. Example: 'A' (0x41) XOR key char 0x20 gives 'a' (0x61).
        char[] keyChars = key.toCharArray();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            stringBuffer.append((char) (text.charAt(i) ^ keyChars[i % keyChars.length]));
        }
        return stringBuffer.toString();
    }

    // Loads the native library named in the JSON config from the files dir when its size matches
    private static boolean tryLoadLibrary(Context context) {
        File filesDir = context.getFilesDir();
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(new File(filesDir, decode("", "")))));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without separators, which JSON parsing tolerates.
                content.append(line);
            }
            try {
                bufferedReader.close();
            } catch (IOException ignored) {
            }
        } catch (Exception readError) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Throwable error) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            throw error;
        }
        try {
            String configText = content.toString();
            if (configText.isEmpty()) {
                return false;
            }
            JSONObject config = new JSONObject(configText);
            // optInt gives 0 when the key is missing or not numeric, so loading is then skipped.
            if (config.optInt("") == 0) {
                return false;
            }
            String libraryName = config.optString("");
            if (libraryName.isEmpty()) {
                return false;
            }
            String path = filesDir.getPath();
            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder.append(path);
            pathBuilder.append(decode("", ""));
            pathBuilder.append(libraryName);
            pathBuilder.append(decode("", ""));
            String libraryPath = pathBuilder.toString();
            File file = new File(libraryPath);
            long length = 0;
            try {
                if (file.exists()) {
                    length = file.length();
                }
            } catch (SecurityException ignored) {
            }
            // A missing or unreadable file keeps length at 0, and optLong also defaults to 0. So a
            // config without a size still passes this check, System.load then throws
            // UnsatisfiedLinkError, and the method returns false.
            if (length != config.optLong("")) {
                return false;
            }
            System.load(libraryPath);
            return true;
        } catch (RuntimeException | org.json.JSONException ignored) {
            return false;
        } catch (UnsatisfiedLinkError ignored) {
            return false;
        }
    }

    @Override
    public final void report(Context context) {
        LoaderReporter.send(context, decode("", ""), null, null);
    }
}

package com.velvonex.base.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Clone (sub-package) id written into the APK by the packaging tool as an empty entry
 * "META-INF/velvonex_clone_<id>". "" when there is none; RequestContent then falls back to
 * MetaInfo.getCloneId. Read once: every signed request asks for it.
 */
public class GetCloneIdUtil {
    private static final String PREFIX = "META-INF/velvonex_clone_";
    private static String mCloneId;

    public static synchronized String getCloneId(Context context) {
        if (mCloneId == null) {
            mCloneId = readCloneId(context.getApplicationInfo().sourceDir);
        }
        return mCloneId;
    }

    private static String readCloneId(String apkPath) {
        if (apkPath == null) {
            return "";
        }
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX)) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (IOException e) {
            Log.d("GetCloneIdUtil " + e);
        }
        return "";
    }
}

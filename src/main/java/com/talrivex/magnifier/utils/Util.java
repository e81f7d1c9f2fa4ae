/*
 * Two helpers: the MD5 hex digest of a string taken as UTF-8 bytes, and copying text to the system
 * clipboard.
 */
package com.talrivex.magnifier.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

    /**
     * 32 位小写 MD5
     */
    public static String MD5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads to two digits and formats a byte as unsigned, so byte -1 gives "ff"
                // and 5 gives "05"; the 16 digest bytes give 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this only wraps a checked exception that
            // should not occur.
            throw new IllegalStateException(e);
        }
    }

    public static void copyToClipboard(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("content", content));
    }
}

/*
 * Turns a byte count into Android's localized size text, following the given context's locale.
 */
package com.telvato.utils;

import android.content.Context;
import android.text.format.Formatter;

public class FormatUtils {
    /**
     * 字节数格式化, 如 1.5 MB
     */
    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }
}

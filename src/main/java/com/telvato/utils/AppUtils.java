/*
 * Hands a downloaded APK to the system installer and serves it back through a small read-only
 * ContentProvider. Before API 24 installApk sends a file URI. From API 24 on it sends a content
 * URI whose authority is the package name plus ".apk" and whose path is just the file name, and
 * ApkProvider resolves that name inside its cache directory.
 */
package com.telvato.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.telvato.sdk.TelvaToSDK;

import java.io.File;
import java.io.FileNotFoundException;

public class AppUtils {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * 打开系统安装器安装apk; android 7.0 起通过 ApkProvider 以 content:// 提供文件
     */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = Uri.parse("content://" + context.getPackageName() + ".apk/" + file.getName());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_TYPE);
        context.startActivity(intent);
    }

    /**
     * 应用名称
     */
    public static String getApplicationName() {
        // Depends on TelvaToSDK.getContext() having been set before the call.
        Context context = TelvaToSDK.getContext();
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * 只读提供缓存目录中的apk文件
     */
    public static class ApkProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last path segment is used as a file name under getCacheDir(); if that file is
            // missing, open throws FileNotFoundException, and read-only mode is used whatever mode
            // was asked for.
            File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return APK_TYPE;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}

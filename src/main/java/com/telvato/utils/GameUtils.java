/*
 * Static helpers for reading channel settings, reflective calls, query-string maps and click
 * throttling. The only shared state is lastClickTime, which is guarded by isFastDoubleClick's
 * class lock.
 */
package com.telvato.utils;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class GameUtils {
    private static final String TAG = "GameUtils";
    private static final int FAST_CLICK_TIME = 500;   //两次点击的最小间隔(毫秒)
    /**
     * Starts one interval below zero, so the very first click is never counted as fast.
     */
    private static long lastClickTime = -FAST_CLICK_TIME;

    /**
     * 读取 assets/channel.properties, 读取失败时返回 null
     */
    public static Properties loadProperties(Context context) {
        try (InputStream in = context.getAssets().open("channel.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (Exception e) {
            Log.e(TAG, "channel.properties 读取失败", e);
            return null;
        }
    }

    public static boolean classIsExist(String clsName) {
        if (clsName == null) return false;
        try {
            // Class.forName also initializes the class when it is found, so its static
            // initializers run as a side effect.
            Class.forName(clsName);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static Object invokeStaticMethod(String clsName, String methodName) {
        // An empty argument array and no parameter types select the public no-argument method.
        return invokeStaticMethod(clsName, methodName, new Object[0]);
    }

    /**
     * 调用静态方法, 失败时记录日志并返回 null
     */
    public static Object invokeStaticMethod(String clsName, String methodName, Object[] args, Class<?>... types) {
        try {
            // getMethod finds only public methods; a null from this method can't be told apart
            // from a method that itself returned null.
            Method method = Class.forName(clsName).getMethod(methodName, types);
            return method.invoke(null, args);
        } catch (Exception e) {
            Log.e(TAG, "invokeStaticMethod 失败: " + clsName + "." + methodName, e);
            return null;
        }
    }

    /**
     * "a=1&b=2" 解析为 {a=1, b=2}
     */
    public static Map<String, String> getURLParams(String params) {
        Map<String, String> map = new HashMap<String, String>();
        if (isEmpty(params)) return map;
        for (String pair : params.split("&")) {
            int index = pair.indexOf('=');
            // Pairs without '=' or with an empty key are skipped, values are not URL-decoded, and
            // a repeated key keeps its last value; for example "a=1&=x&b&a=2" gives {a=2}.
            if (index > 0) {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return map;
    }

    public static String mapToString(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        if (map == null) return "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Entries come out in the map's iteration order and nothing is encoded, so a value
            // containing '&' would be read back by getURLParams as two pairs.
            if (builder.length() > 0) builder.append("&");
            builder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return builder.toString();
    }

    /**
     * 距上次调用不足 FAST_CLICK_TIME 毫秒时返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        // For example, with clicks at 1000, 1300 and 1600 ms, the second returns true without
        // updating lastClickTime, so the third, 600 ms after the last accepted click, returns
        // false.
        if (time >= lastClickTime && time - lastClickTime < FAST_CLICK_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 记录每个权限的申请结果
     */
    public static void DispathRemovePermissionsCallback(int requestCode, String[] permissions, int[] grantResults) {
        // Stops at the shorter array and logs one line per permission, for example
        // "requestCode:200 android.permission.INTERNET = 0".
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            Log.i(TAG, "requestCode:" + requestCode + " " + permissions[i] + " = " + grantResults[i]);
        }
    }
}

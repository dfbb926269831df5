/*
 * Shows short or long toasts through TelvaToSDK.getContext(), so the SDK's context has to be set
 * before either call.
 */
package com.telvato.utils;

import android.widget.Toast;

import com.telvato.sdk.TelvaToSDK;

public class ToastUtil {
    public static void showShort(String msg) {
        Toast.makeText(TelvaToSDK.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(TelvaToSDK.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}

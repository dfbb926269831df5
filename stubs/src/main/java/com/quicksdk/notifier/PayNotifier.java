/* Stand-in for the channel SDK com.quicksdk (sign-in, billing, real-name: not rebuilt here). */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String msg, String extraMsg, String furtherMsg);
    void onCancel(String msg);
    void onFailed(String msg, String extraMsg, String furtherMsg);
}

/* Stand-in for the channel SDK com.quicksdk (sign-in, billing, real-name: not rebuilt here). */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}

/* Stand-in for the channel SDK com.quicksdk (sign-in, billing, real-name: not rebuilt here). */
package com.quicksdk;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel type 1; function 105 (real-name check) is supported and answers the logged-in user's
 * record: an adult who has passed, unless a test's own call sets another reply (null: onFailed)
 * or turns the function off.
 */
public class Extend {
    public static final int REAL_NAME_REGISTER = 105;
    private static Extend instance;
    private boolean realNameSupported = true;
    private JSONObject realNameReply;

    public static synchronized Extend getInstance() {
        if (instance == null) {
            instance = new Extend();
            try {
                instance.realNameReply = new JSONObject().put("uid", User.getInstance().getUID()).put("age", 18)
                        .put("realName", true).put("resumeGame", true).put("other", "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public int getChannelType() {
        // This stub always answers 1, whereas QuickSDK's Extend reports the channel the game
        // package was built for.
        return 1;
    }

    public boolean isFunctionSupported(int functionType) {
        return functionType == REAL_NAME_REGISTER && realNameSupported;
    }

    public void setRealNameSupported(boolean realNameSupported) {
        this.realNameSupported = realNameSupported;
    }

    public void setRealNameReply(JSONObject realNameReply) {
        this.realNameReply = realNameReply;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
        if (functionType == REAL_NAME_REGISTER && realNameReply != null) {
            callBack.onSuccess(realNameReply);
        } else {
            callBack.onFailed("function " + functionType + " failed");
        }
    }
}

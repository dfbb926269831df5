/*
 * Static entry points for a Unity game that relay calls to the TelvaToSDK instance inherited from
 * TelvaToScriptWrapper. initialization must come first, because it creates that instance. Most
 * other methods check isInit and post their work through runJavaOnUiThread, so they return before
 * the SDK has acted, and results arrive later through the nested callback interfaces. The user
 * agreement flow stores its accepted flag in SharedPreferences. It keeps the pending callback in a
 * static field between UserAgreement and UserAgreementAgree.
 */
package com.telvato.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.telvato.ExtendHeader.BuglyBase;
import com.telvato.callback.CallbackListener;
import com.telvato.sdk.TelvaToSDK;
import com.telvato.ui.UserAgreement;
import com.telvato.utils.AppUtils;
import com.telvato.vo.OrderVo;

import java.lang.reflect.Method;

/**
 * Unity-facing static API. Most calls are posted to the UI thread and forwarded to the shared
 * TelvaToSDK instance, and results return through the nested callback interfaces.
 */
public class TelvaToUnityWrapper extends TelvaToScriptWrapper {
    private static final String TAG = "Qin:TelvaToUnity";

    /**
     * Set by UserAgreement when the agreement screen is opened and invoked by UserAgreementAgree.
     * It is never cleared, so each later agree call reaches the same callback again.
     */
    private static UserAgreementCallback userAgreementCallback;

    /**
     * Name of the SharedPreferences file used by setData and getData. It is public and non-final,
     * so changing it at run time sends later reads and writes to another file.
     */
    public static String qin_data = "qin_data";
    /**
     * Key whose int value must equal 1 for isUserAgreement to report acceptance.
     */
    public static String user_agreement_key = "user_agreement";

    /**
     * Looks up a no-argument method by name on the instance's runtime class. getDeclaredMethod
     * skips inherited methods, and lookup or invoke failures are only printed, never reported back
     * to the caller.
     */
    public static synchronized void CallMethod(final String method) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Class<?> clazz = _instance.getClass();
                        Method fun = clazz.getDeclaredMethod(method);
                        fun.invoke(_instance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Only single-parameter methods can be reached, because argTypes is one Class. args must then
     * hold exactly one matching value, for example String.class with new Object[]{"en"}.
     */
    public static synchronized void CallMethod(final String method, final Class<?> argTypes, final Object[] args) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Class<?> clazz = _instance.getClass();
                        Method fun = clazz.getDeclaredMethod(method, argTypes);
                        fun.invoke(_instance, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 初始化SDK
     */
    public static synchronized void initialization(Activity activity, final InitSDKCallback callback) {
        // The instance is assigned before runJavaOnUiThread is called. That helper checks isInit
        // and would otherwise drop the init runnable.
        Log.i(TAG, "初始化SDK");
        if (activity != null) {
            _instance = TelvaToSDK.getSDK(activity);
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.initialization(new CallbackListener<String>() {
                        @Override
                        public void callback(int code, String data) {
                            if (callback != null) {
                                // A null data string is passed on as "", so Unity never gets null
                                // from this callback.
                                callback.callback(code, data == null ? "" : data);
                            }
                        }
                    });
                }
            });
        } else {
            Log.e(TAG, "SDK初始化失败! Activity==null");
        }
    }


    /**
     * 登陆
     */
    public static synchronized void login(final LoginCallback callback) {
        Log.i(TAG, "调用登陆");
        // There is no isInit check here, but runJavaOnUiThread still drops the call when no
        // instance exists, and the callback is then never invoked.
        runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                _instance.login(new CallbackListener<String>() {
                    @Override
                    public void callback(int code, String data) {
                        // The token is read when the SDK answers, not when login was requested,
                        // and a null token is mapped to "".
                        callback.callback(code, _instance.getSessionTokenId() == null ? "" : _instance.getSessionTokenId(), data);
                    }
                });
            }
        });
    }

    public static synchronized void login(final String tag, final LoginCallback callback) {
        Log.i(TAG, "调用登陆: tag is:"+tag);
        runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same flow as login(callback), with tag passed to the SDK's login overload.
                _instance.login(tag, new CallbackListener<String>() {
                    @Override
                    public void callback(int code, String data) {
                        callback.callback(code, _instance.getSessionTokenId() == null ? "" : _instance.getSessionTokenId(), data);
                    }
                });
            }
        });
    }

    /**
     * 切换账号
     */
    public static synchronized void logout() {
        runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same as logout(true).
                _instance.logout(true);
            }
        });
    }

    /**
     * 切换账号
     */
    public static synchronized void logout(final boolean isChange) {
        // Hides the parent's logout(boolean), which calls the SDK directly; this version posts to
        // the UI thread instead.
        runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                _instance.logout(isChange);
            }
        });
    }

    /**
     * Like the setters further down, this is a plain forward: it is dropped before initialization,
     * and otherwise runs later on the UI thread, after this method has returned.
     */
    public static synchronized void copyToClipboard(final String str) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.copyToClipboard(str);
                }
            });
        }
    }

    public static synchronized void generalInvoke(final int apiId) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.generalInvoke(apiId);
                }
            });
        }
    }

    public static synchronized void generalInvokeJson(final int apiId, final String params) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.generalInvokeJson(apiId, params);
                }
            });
        }
    }

    public static synchronized void setLang(final String lang) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.setLang(lang);
                }
            });
        }
    }

    public static synchronized int getChannelAge() {
        if (isInit()) {
            // These getters call the SDK on the caller's thread, not the UI thread. -1 here, and
            // "" in the two getters below, signal that there is no instance yet.
            return _instance.getChannelAge();
        } else {
            return -1;
        }

    }

    public static synchronized String getChannelIdentity() {
        if (isInit()) {
            return _instance.getChannelIdentity();
        } else {
            return "";
        }
    }

    public static synchronized String getChannelType() {
        if (isInit()) {
            return _instance.getChannelType();
        } else {
            return "";
        }
    }

    /**
     * ==========================================================================================================
     * Permission
     */

    public static synchronized void requestPermission(final String name) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sends an empty description, so it behaves like requestPermission(name, "").
                    _instance.requestPermission(name, "");
                }
            });
        }
    }

    public static synchronized void requestInitPermission(final String json) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.requestInitPermission(json);
                }
            });
        }
    }

    public static synchronized void requestPermission(final String name, final String des) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.requestPermission(name, des);
                }
            });
        }
    }

    public static synchronized int getPermissionState(String permission) {
        try {
            Activity activity = TelvaToSDK.getContext();

            if (activity != null) {
                // Returns Android's result directly: PackageManager.PERMISSION_GRANTED (0) or
                // PERMISSION_DENIED (-1).
                return activity.checkSelfPermission(permission);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when there is no activity or the check throws, and it cannot be confused with
        // either permission result.
        return 99999;
    }

    /**
     * ==========================================================================================================
     * 一些开发信息显示
     */

    public static synchronized String getPackageName() {
        // Both the init check and the catch lead to "", so a missing context never throws to the
        // caller.
        if (isInit()) {
            try {
                return TelvaToSDK.getContext().getApplicationContext().getPackageName();
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public static synchronized String getApplicationName() {
        if (isInit()) {
            return AppUtils.getApplicationName();
        }
        return "";
    }

    public static synchronized void logger(String msg) {
        Log.i("UnityWrapper", msg);
    }

    /**
     * ==========================================================================================================
     * SDK方法
     */
    public static synchronized void pay(final String paymentStr, final PayCallback callback) {
        // No isInit check; paymentStr goes to the SDK as is, and a null result reaches the
        // callback as "".
        runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                _instance.pay(paymentStr, new CallbackListener<String>() {
                    @Override
                    public void callback(int code, String data) {
                        if (callback != null) {
                            callback.callback(code, data == null ? "" : data);
                        }
                    }
                });
            }
        });
    }

    public static synchronized void paySuccessNotify(final int amount, final int type) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.paySuccessNotify(amount, type);
                }
            });
        }
    }

    public static synchronized void openUserCenter() {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.openUserCenter();
                }
            });
        }
    }

    private static void setData(final Activity activity, String key, int value) {
        // apply writes asynchronously: readers in this process see the value at once, but it may
        // not be on disk yet.
        SharedPreferences.Editor editor = activity.getSharedPreferences(qin_data, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private static int getData(final Activity activity, String key, int defValue) {
        // Returns defValue when the key was never written. SharedPreferences.getInt throws
        // ClassCastException if the key holds a non-int value.
        return activity.getSharedPreferences(qin_data, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /**
     * 用户公告是否同意
     */
    public static boolean isUserAgreement(Activity activity) {
        // Only the exact value 1 counts as accepted. The default 0, and any other value stored
        // through UserAgreementAgree or userAgreementSet, count as not accepted.
        return (getData(activity, user_agreement_key, 0) == 1);
    }

    public interface LoginCallback {
        /**
         * The second argument receives the SDK session token id, or "" when that is null; the
         * third receives the SDK's data string.
         */
        void callback(int code, String quinnsdk, String msg);
    }

    public interface UserAgreementCallback {
        void callback(int code);
    }


    /**
     * 用户公告
     */
    public static void UserAgreement(Activity activity, UserAgreementCallback callback) {

        Log.i(TAG, "用户协议start");

        // Already accepted: the callback gets 1 at once and no screen is shown.
        if (isUserAgreement(activity)) {
            if (callback != null) {
                callback.callback(1);
            }
        } else {
            // The callback is kept in a static field because the calling activity is finished
            // below; UserAgreementAgree is what later invokes it.
            userAgreementCallback = callback;
            Intent intent = new Intent(activity, UserAgreement.class);
            // The no-animation flag and overridePendingTransition(0, 0) make the switch instant.
            // Finishing the caller removes it from the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }
    }

    public static void UserAgreementAgree(Activity activity, int arg) {
        // The value is stored before the callback runs, so isUserAgreement already reflects it
        // inside the callback. For example, arg 1 makes later UserAgreement calls answer 1
        // immediately.
        setData(activity, user_agreement_key, arg);
        if (userAgreementCallback != null) {
            userAgreementCallback.callback(arg);
        }
    }

    public interface PayCallback {
        void callback(int code, String msg);
    }

    public interface InitSDKCallback {
        void callback(int code, String msg);
    }

    public static synchronized void setChannelStatistics(final String json) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.setChannelStatistics(json);
                }
            });
        }
    }

    /**
     * 渠道游戏登录数据
     *
     */
    public static synchronized void setChannelData(final String account, final String token) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.setChannelData(account, token);
                }
            });
        }
    }

    public static synchronized void setCreateRole(final String id, final String name, final String json) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.setCreateRole(id, name, json);
                }
            });
        }
    }

    public static synchronized void setAccount(final String level, final String occ, final String name) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.setAccount(level, occ, name);
                }
            });
        }
    }

    public static synchronized void setRoleName(final String name) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.setRoleName(name);
                }
            });
        }
    }

    public static synchronized void setRoleLevel(final int level) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.setRoleLevel(level);
                }
            });
        }
    }

    public static synchronized void setExtData(final String data) {
        // Hides the parent's setExtData and adds logging. The isInit check inside run looks at
        // _instance as it is when the UI thread executes.
        Log.i(TAG, "设置扩展数据");
        runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isInit()){
                    _instance.setExtData(data);
                }else{
                    Log.e(TAG, "设置扩展数据失败! SDK未初始化");
                }
            }
        });
    }


    /**
     * Hides the parent's exit. On code 0 this version kills the process and calls System.exit
     * instead of only finishing the activity; any other code leaves the game running.
     */
    public static synchronized void exit() {
        if (_instance != null) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.exit(new CallbackListener<String>() {
                        @Override
                        public void callback(int code, String data) {
                            if (code == 0) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        }
                    });
                }
            });
        }
    }

    public static synchronized int getQinyouSdkVersion() {
        return 1;
    }

    public static synchronized void checkServer(final int code) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _instance.checkServer(code);
                }
            });
        }
    }

    public static synchronized String getPlatUid() {
        if (isInit()) {
            // Same token that login callbacks pass on, but returned without mapping null to "".
            return _instance.getSessionTokenId();
        } else {
            return "";
        }
    }

    public static synchronized void userAgreementSet(int type, String name) {
        // Runs on the caller's thread with no isInit check; only a non-null activity is required.
        final Activity activity = TelvaToSDK.getContext();
        if (activity != null) {
            setData(activity, user_agreement_key, type);
            // name must not be null, since equals is called on it. Only "exitGame" ends the
            // process, and type has already been stored by then.
            if (name.equals("exitGame")) {
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }


    public static synchronized void pay(String orderId, String roleId, String roleName, String productId, String productName, String money, int count,
                                        String extObj, final PayCallback callback) {
        // Order-based pay: the SDK replies with an OrderVo, and only its order id is sent back to
        // Unity.
        runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                _instance.pay(orderId, roleId, roleName, productId, productName, money, count,
                        extObj, new CallbackListener<OrderVo>() {
                            @Override
                            public void callback(int code, OrderVo data) {
                                if (callback != null) {
                                    // A null OrderVo arrives as "", but String.valueOf turns a
                                    // null order id into the text "null".
                                    callback.callback(code, data == null ? "" : String.valueOf(data.getOrderId()));
                                }
                            }
                        });
            }
        });
    }

    public interface GetMessageByType {
        String callback(int type);
    }

    //-----------------------------------------------bugly------------------------------------------------------------
    private static synchronized void bugly_init(final String appId, final boolean isDebug) {
    }

    private static synchronized void bugly_initAppInfo(final String appId, final String appChannel, final String appVersion,
                                                       final String appUser, final boolean appDebug, final boolean ctxIsAssetID) {
        Log.e(TAG, "initAppInfo");
        // Each bugly_ helper logs, posts to the UI thread, and does nothing if
        // BuglyBase.instance() is null at that moment. Like the other posted calls, it is dropped
        // before initialization.
        runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BuglyBase.instance() != null) {
                    BuglyBase.instance().initAppInfo(TelvaToSDK.getContext(), appId, appChannel, appVersion, appUser,
                            appDebug, ctxIsAssetID);
                }
            }
        });
    }

    //设置角色ID
    private static synchronized void bugly_setRoleId(final String roleId, final String serverId) {
        Log.e(TAG, "setRoleId");
        runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BuglyBase.instance() != null) {
                    BuglyBase.instance().setRoleId(TelvaToSDK.getContext(), roleId, serverId);
                }
            }
        });
    }

    //设置账号ID
    private static synchronized void bugly_setAccountId(final String accountId) {
        Log.e(TAG, "bugly_setAccountId");
        runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BuglyBase.instance() != null) {
                    BuglyBase.instance().setAccountId(TelvaToSDK.getContext(), accountId);
                }
            }
        });
    }

    //设置机器ID
    private static synchronized void bugly_setDevice(final String cpuId, final String deviceName) {
        Log.e(TAG, "bugly_setDevice");
        runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BuglyBase.instance() != null) {
                    BuglyBase.instance().setDevice(TelvaToSDK.getContext(), cpuId, deviceName);
                }
            }
        });
    }

    //关键信息
    private static synchronized void bugly_putUserData(final String key, final String value) {
        Log.e(TAG, "bugly_putUserData");
        runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BuglyBase.instance() != null) {
                    BuglyBase.instance().putUserData(TelvaToSDK.getContext(), key, value);
                }
            }
        });
    }

    private static synchronized void bugly_setMap(final String value) {
        Log.e(TAG, "bugly_setMap");
        runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BuglyBase.instance() != null) {
                    // Unlike the other bugly_ helpers, no context is passed along with the value.
                    BuglyBase.instance().setMap(value);
                }
            }
        });
    }

    //上报异常
    private static synchronized void bugly_postException(final int type, final String errorType, final String errorMsg,
                                                         final String stack, final String message) {
        Log.e(TAG, "bugly_putUserData");
        runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BuglyBase.instance() != null) {
                    BuglyBase.instance().postException(TelvaToSDK.getContext(), type, errorType, errorMsg, stack, message);
                }
            }
        });
    }
}

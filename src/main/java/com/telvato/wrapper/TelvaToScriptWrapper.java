/*
 * Static bridge that holds one shared TelvaToSDK instance and sends results back to a Cocos2d-x
 * script layer. Until initWrapper sets the instance, isInit is false, and callScript, logout and
 * runJavaOnUiThread do nothing while isLogin returns false. callScript chooses its route from
 * _currentLanguage: a JS string evaluation, or a Lua function handle that is called once and then
 * released. Both routes run on the GL thread through invokeStaticMethodOnOpenGL, which falls back
 * to a reflective runOnGLThread on the activity.
 */
package com.telvato.wrapper;

import android.util.Log;

import com.telvato.callback.CallbackListener;
import com.telvato.sdk.TelvaToSDK;
import com.telvato.utils.GameUtils;

import java.lang.reflect.Method;

public class TelvaToScriptWrapper {

    protected static TelvaToSDK _instance;

    protected static String _currentLanguage;

    protected static boolean isInit() {
        return (null != _instance);
    }

    protected static void callScript(final int code, final String msg, final Object function) {
        if (isInit()) {
            // The match is case-sensitive, "JS" upper-case and "lua" lower-case; any other value
            // sends nothing.
            if (getCurrentLanguage().equals("JS")) {
                invokeStaticMethodOnOpenGL(new Runnable() {
                    @Override
                    public void run() {
                        // escaped so the payload stays inside the single-quoted JS string literal
                        String payload = String.format("cmd=%s&code=%s&message=%s", function.toString(), Integer.toString(code), msg)
                                .replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                        // Example: function "login", code 0 and msg "it's" evaluate
                        // gtsdk.cocos_2dx_js_callback('cmd=login&code=0&message=it\'s').
                        GameUtils.invokeStaticMethod("com.telvato.wrapper.Cocos2dxJavascriptJavaBridge", "evalString",
                                new String[]{String.format("gtsdk.cocos_2dx_js_callback('%s')", payload)},
                                String.class);
                    }
                });
            } else if (getCurrentLanguage().equals("lua")) {
                invokeStaticMethodOnOpenGL(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the JS route, this payload has no cmd field and no escaping.
                        // function must be a decimal Lua handle, because Integer.parseInt throws
                        // NumberFormatException otherwise.
                        String callbackinfo = String.format("code=%s&message=%s", code, msg);

                        GameUtils.invokeStaticMethod("org.cocos2dx.lib.Cocos2dxLuaJavaBridge", "callLuaFunctionWithString",
                                new Object[]{Integer.parseInt(function.toString()), callbackinfo}, int.class, String.class);

                        GameUtils.invokeStaticMethod("org.cocos2dx.lib.Cocos2dxLuaJavaBridge", "releaseLuaFunction",
                                new Object[]{Integer.parseInt(function.toString())},
                                int.class);

                    }
                });
            }
        }
    }

    /**
     * Finishes the activity only when the SDK's exit callback reports code 0.
     */
    public static synchronized void exit() {
        runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                _instance.exit(new CallbackListener<String>() {
                    @Override
                    public void callback(int code, String data) {
                        if (code == 0)
                            TelvaToSDK.getContext().finish();
                    }
                });
            }
        });
    }

    protected static synchronized String getCurrentLanguage() {
        return _currentLanguage;
    }

    public static synchronized TelvaToSDK getInstance() {
        return _instance;
    }

    public static synchronized void initWrapper(TelvaToSDK instance) {
        _instance = instance;
    }

    public static synchronized Object invokeStaticMethodOnOpenGL(Runnable runnable) {
        try {
            // The helper is looked up by reflection, so the class loads even without the Cocos
            // library. Any failure falls back to runOnGLThread and returns null.
            Class<?> cls = Class.forName("org.cocos2dx.lib.Cocos2dxHelper");
            Method method = cls.getMethod("runOnGLThread", Runnable.class);

            return method.invoke(null, runnable);
        } catch (Exception e) {
            Log.i("GameUtils", "org.cocos2dx.lib.Cocos2dxHelper Class ClassNotFound", e);
            runOnGLThread(runnable);
        }

        return null;
    }

    public static synchronized boolean isLogin() {
        if (null != _instance) {
            return _instance.isLogin();
        }
        return false;
    }

    public static synchronized void logout(boolean autoShowLogin) {
        if (isInit())
            _instance.logout(autoShowLogin);
    }

    /**
     * Drops the runnable without a trace when there is no instance or no activity.
     */
    public static synchronized void runJavaOnUiThread(final Runnable runnable) {
        if (isInit() && TelvaToSDK.getContext() != null)
            TelvaToSDK.getContext().runOnUiThread(runnable);
    }

    public static void runOnGLThread(final Runnable runnable) {
        try {
            // Only the activity's direct superclass is searched, because getDeclaredMethod ignores
            // inherited declarations. A failure is logged and the runnable is not run.
            Method method = TelvaToSDK.getContext().getClass().getSuperclass().getDeclaredMethod("runOnGLThread",
                    Runnable.class);

            method.invoke(TelvaToSDK.getContext(), runnable);
        } catch (Exception e) {
            Log.i("GameUtils", "Execute TelvaToScriptWrapper runOnGLThread", e);
        }
    }

    public static synchronized void setExtData(final String data) {
        runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                _instance.setExtData(data);
            }
        });
    }

}

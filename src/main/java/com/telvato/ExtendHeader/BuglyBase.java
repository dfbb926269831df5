/*
 * Optional crash-reporting hook. CreateBugly reads bugly.class and bugly.id from the channel
 * properties, gets the named subclass through its static getInstance by reflection, calls init
 * once and caches the result for instance(). This base class is also the fallback implementation:
 * its methods only log, and postException does nothing. A subclass overrides them to pass data to
 * the reporter.
 */
package com.telvato.ExtendHeader;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.telvato.utils.GameUtils;

import java.util.Properties;

//bugly 日志头

public class BuglyBase {
    private static String TAG = "BuglyBase";
    /**
     * Set only by a successful CreateBugly. The early return at the top of CreateBugly makes setup
     * run at most once.
     */
    private static BuglyBase _instance = null;

    public static synchronized void CreateBugly(Activity activity){
        if(_instance != null){
            return;
        }
        Properties properties = GameUtils.loadProperties(activity);
        if(properties == null){
            return;
        }
        String clsName = properties.getProperty("bugly.class");         //bugly的类名
        String buglyId = properties.getProperty("bugly.id");            //buglyId
        Log.e("BuglyHeader", "BuglyHeader clsName:"+clsName);
        // A missing bugly.class, or the literal value "false", turns the feature off without any
        // message. A missing or empty id is reported with a toast instead.
        if (clsName == null || clsName.equals("false")) return;
        if(buglyId == null || buglyId.length() == 0){
            Toast.makeText(activity, "BuglyHeader 错误 buglyId null", Toast.LENGTH_LONG).show();
            return;
        }
        // The named class must exist and have a static getInstance that returns a BuglyBase, and
        // init is then called with debug off. If any step throws, _instance stays null and a later
        // CreateBugly call tries again.
        if(GameUtils.classIsExist(clsName)){
            try {
                _instance = (BuglyBase)GameUtils.invokeStaticMethod(clsName,"getInstance");
                _instance.init(activity,buglyId,false);
            }catch (Exception err){
                Log.e("BuglyHeader","BuglyHeader CreateBugly失败! 请在BuglyBase的实现类里加入 getInstance方法",err);
            }
        }else {
            Toast.makeText(activity,"BuglyHeader 错误",Toast.LENGTH_LONG).show();
            Log.e("BuglyHeader","BuglyHeader CreateBugly失败! 请在channel.properties文件中添加配置");
        }
    }
    /**
     * Returns a new object on each call rather than a shared one. CreateBugly stores the one it
     * receives.
     */
    public static synchronized BuglyBase getInstance(){
        return new BuglyBase();
    }
    /**
     * Null until CreateBugly succeeds, so callers must check for null.
     */
    public static BuglyBase instance() {
        return _instance;
    }
    public void init(Activity activity,String id, boolean debug){
        Log.e(TAG, "init");
    }
    public void setAccountId(Activity activity, String account){
        Log.e(TAG, "setAccountId");
    };
    public void setRoleId(Activity activity, String id,String name){
        Log.e(TAG, "setRoleId");
    };
    public void setDevice(Activity activity, String id, String name){
        Log.e(TAG, "setDevice");
    };
    public void putUserData(Activity activity, String key, String value){
        Log.e(TAG, "putUserData");
    };
    public void setMap(String map){
        Log.e(TAG, "setMap");
    }
    public void postException(Activity activity,int category,String key,String title,String msg,String stack){};
    public void initAppInfo(Activity activity, String appId, String appVersion,
                            String packageName, String deviceId, Boolean isTestDevice,
                            Boolean syncUploadCrash){
        Log.e(TAG, "initAppInfo");
    }
}

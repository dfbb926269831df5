/*
 * Base channel SDK, kept as one process-wide instance that is chosen at startup from the channel
 * properties. It holds the current Activity, the channel config and the login and session flags,
 * and offers lifecycle hooks and stub methods for channel subclasses to override. getSDK must run
 * first, with an Activity or with a class name plus a separate setContext, so that getContext() is
 * set. onCreate() must follow before any update download, because it builds the progress dialog.
 * The update path runs generalInvokeJson(0x1), then showNewVersion, downloadApk and installApkO,
 * with a trip through the unknown-sources settings screen that returns through onActivityResult.
 * All payment overloads end in pay(Map, callback), which here only logs.
 */
package com.telvato.sdk;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.telvato.ExtendHeader.BuglyBase;
import com.telvato.callback.CallbackListener;
import com.telvato.dialog.CakeResolveDialog;
import com.telvato.exception.ArgsTypeErrorException;
import com.telvato.ui.DownloadCircleDialog;
import com.telvato.utils.AppUtils;
import com.telvato.utils.DownloadUtils;
import com.telvato.utils.FormatUtils;
import com.telvato.utils.GameUtils;
import com.telvato.utils.ToastUtil;
import com.telvato.vo.ChannelStatisticsVo;
import com.telvato.vo.GeneralInvokeVo;
import com.telvato.vo.OrderVo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import me.jessyan.progressmanager.body.ProgressInfo;

public class TelvaToSDK implements ITelvaToSDKInterface {
    /**
     * 日志标签
     */
    private static final String TAG = "TelvaToSDK";
    /**
     * Channel settings are static, so they are shared by whatever subclass instance getSDK picks.
     * _channelType is filled from sdk.channel. Age and identity have no setter here, so they keep
     * -1 and "" unless a subclass assigns them.
     */
    protected static int _channelAge = -1;                              //年龄
    protected static String _channelType = "";                          //渠道类型
    protected static String _channelIdentity = "";                     //实名认证结果
    /**
     * setContext sets _context and _application together. Every UI, clipboard, permission, browser
     * and install call reads _context, so both stay null until getSDK gets an Activity or
     * setContext is called.
     */
    private static Activity _context = null;                            //activity上下文
    private static Application _application = null;                      //app
    private static String _notifyurl = "";                              //回调地址
    private static String _orderurl = "";                               //订单地址


    private static TelvaToSDK _instance = null;                       //实例
    /**
     * These flags and the session token change only through their setters. Nothing else in this
     * class sets them.
     */
    private boolean _isInited;                                          //初始化
    private boolean _isLogin;                                           //是否登录
    private String _sessionTokenId;                                     //session随机串


    /**
     * Returns a fixed file, <cacheDir>/<packageName>.apk, so each download overwrites the one
     * before. onActivityResult can find the file again without storing the path.
     */
    private static String getApkPath(Activity context) {
        return context.getCacheDir() + File.separator + context.getPackageName() + ".apk";
    }

    public static Application getApplication() {
        return _application;
    }

    public static Activity getContext() {
        return _context;
    }

    /**
     * Creates a plain TelvaToSDK only when nothing is cached yet. A subclass hides this static
     * method with its own, and that version is what getSDK calls by reflection.
     */
    public static synchronized TelvaToSDK getInstance() {
        if (_instance == null) _instance = new TelvaToSDK();
        return _instance;
    }

    /**
     * Chooses and caches the implementation only on the first call. Later calls ignore args and
     * return the cached instance after running the bugly setup again.
     */
    public static synchronized TelvaToSDK getSDK(Object... args) {
        if (_instance == null) {
            Log.i(TAG, "首次初始化SDK引擎");
            if (args == null || args.length <= 0) {
                Log.e(TAG, "SDK初始化失败! SDK没有初始化 请传入类名/或者Activity");
            } else {
                String sdkClsName = null;
                // This is an exact class check. A String argument is taken as the implementation
                // class name and leaves the context unset, so setContext must then be called
                // separately.
                if (args[0].getClass() == String.class) {       //检测类名
                    sdkClsName = args[0].toString();
                } else if (args[0] instanceof Activity) {    //检测是否是Activity
                    setContext((Activity) args[0]);
                    Properties properties = GameUtils.loadProperties(getContext());
                    // With no channel properties, the base class itself is used. Otherwise
                    // sdk.class names the implementation, and the notify and order URLs and the
                    // channel type are copied into the static fields.
                    if (properties.size() < 1) {
                        sdkClsName = TelvaToSDK.class.getName();
                    } else {
                        sdkClsName = properties.getProperty("sdk.class");
                        _channelType = properties.getProperty("sdk.channel");
                        _notifyurl = properties.getProperty("sdk.notifyurl");
                        _orderurl = properties.getProperty("sdk.orderurl");
                    }
                } else {
                    Log.e(TAG, "初始化SDK失败 参数类型错误");
                    try {
                        throw new ArgsTypeErrorException("参数类型错误!");
                    } catch (ArgsTypeErrorException e) {
                        e.printStackTrace();
                    }
                }
                // The class must exist and provide a static getInstance that returns a TelvaToSDK.
                // If the lookup, call or cast fails, the error is logged and _instance stays null,
                // so the next getSDK call tries again.
                if (GameUtils.classIsExist(sdkClsName)) {
                    try {
                        _instance = (TelvaToSDK) GameUtils.invokeStaticMethod(sdkClsName, "getInstance");
                    } catch (Exception err) {
                        Log.e(TAG, "SDK初始化失败! 请在GameTreesSDK的实现类里加入 getInstance方法", err);
                    }
                }
            }
        }
        // Runs on every call. CreateBugly returns at once after it has succeeded, so repeated
        // calls do no further setup.
        BuglyBase.CreateBugly(getContext());//初始化bugly
        return _instance;
    }

    /**
     * 安装apk兼容android 8.0,调用安装应用的方法
     */
    private void installApkO(Context context, String path) {
        // From Android O, installing needs the per-app unknown-sources grant. Without it the user
        // sees a dialog whose OK button (OkListener) opens the settings page for a result.
        // onActivityResult then calls this method again with the same cached path, and the check
        // repeats.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //先判断手机是否有安装未知来源应用的权限
            boolean haveInstallPermission = getContext().getPackageManager().canRequestPackageInstalls();
            //有权限
            if (haveInstallPermission) {

                Log.i("installApkO", "8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                //安装应用的操作
                AppUtils.installApk(context, path);
            } else {//没有权限

                //弹框提示用户手动打开
                CakeResolveDialog dialog = new CakeResolveDialog(context, "安装应用需要打开安装未知来源应用权限，请去设置中开启权限", new OkListener());
                dialog.show();
            }
        } else {
            AppUtils.installApk(context, path);
        }
    }


    /**
     * Returns the cached instance without creating one, so it is null until getSDK or getInstance
     * has run.
     */
    public static TelvaToSDK instance() {
        return _instance;
    }

    /**
     * The Activity must not be null, because its Application is read right away.
     */
    public static void setContext(Activity context) {
        _context = context;
        _application = context.getApplication();
    }


    /**
     * Reports whether the app may draw overlay windows, with a different check per API level.
     * Below KitKat it is always true. KitKat through Lollipop use reflection on AppOpsManager, M
     * and N use Settings.canDrawOverlays, and from O the result is canDrawOverlays or an app-op
     * mode of allowed or ignored.
     */
    public boolean checkFloatPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        //4.4-6.0才用以下方法
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Context.APP_OPS_SERVICE, checkOp and MODE_ALLOWED are all reached by reflection. Any
            // failure along the way, such as a missing field or method, goes to the catch and
            // returns false.
            try {
                // get the Context class object
                Class<?> cls = Class.forName("android.content.Context");
                // get the field APP_OPS_SERVICE
                Field declaredField = cls.getDeclaredField("APP_OPS_SERVICE");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(cls);
                if (!(obj instanceof String)) {
                    return false;
                }
                String appOpsService = (String) obj;
                // then we can get the appopsManager by the method getSystemService(String name)
                obj = cls.getMethod("getSystemService", String.class).invoke(context, appOpsService);

                //now we get the appopsManager Class   eg:android.app.AppOpsManager
                cls = Class.forName("android.app.AppOpsManager");
                //field android.app.AppOpsManager.MODE_ALLOWED, because we need to compare the result
                declaredField = cls.getDeclaredField("MODE_ALLOWED");
                declaredField.setAccessible(true);

                Integer result = (Integer) cls.getMethod("checkOp", int.class, int.class, String.class).invoke(
                        obj, 24, Binder.getCallingUid(), context.getPackageName());
                // The boxed result is unboxed and compared by value with MODE_ALLOWED. A null
                // result throws during unboxing and also ends in the catch as false.
                if (result != declaredField.getInt(cls)) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager == null) {
                return false;
            }
            int mode = appOpsManager.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(), context.getPackageName());
            // Counting MODE_IGNORED as granted, as well as MODE_ALLOWED, means false comes only
            // from the other modes, and then only when canDrawOverlays is also false.
            return Settings.canDrawOverlays(context) || mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_IGNORED;
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

    /**
     * 检查服务器/通信
     */
    public void checkServer(int errcode) {

    }

    /**
     * 复制文字到粘贴板
     */
    public void copyToClipboard(String text) {
        // Uses the stored Activity, so getSDK or setContext must have run first. The "data" label
        // is only the clip's description.
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        //创建ClipData对象
        ClipData clipData = ClipData.newPlainText("data", text);
        //添加ClipData对象到剪切板中
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * 下载APK
     */
    public void downloadApk(Activity context, String url) {
        // dialogProgress is created only in onCreate(), so that hook must have run before an
        // update download starts.
        dialogProgress.show();//显示对话框
        String path = getApkPath(context);//定义下载的位置
        DownloadUtils.getInstance().download(url, path, new DownloadUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                dialogProgress.dismiss();//下载完成后 隐藏进度条
                Log.i("downloadApk", "恭喜你下载成功，开始安装！==" + getApkPath(context));
                ToastUtil.showShort("恭喜你下载成功，开始安装！");
                // Installs from the same cached path the download wrote to, using the stored
                // Activity rather than the one passed in.
                installApkO(getContext(), getApkPath(context));
            }

            @Override
            public void onDownloading(ProgressInfo progressInfo) {
                dialogProgress.setProgress(progressInfo.getPercent());//设置下载进度
                // The percentage is applied on every update. The message shows the current speed
                // until the download reports finished, then switches to a completion text.
                if (!progressInfo.isFinish()) {
                    long speedBytes = progressInfo.getSpeed();
                    // A speed above zero is formatted with FormatUtils.formatSize. Zero or a
                    // negative value is printed as a raw number, which gives for example
                    // "(0/s)正在下载...".
                    dialogProgress.setMsg("(" + (speedBytes > 0 ? FormatUtils.formatSize(context, speedBytes) : speedBytes) + "/s)" + "正在下载...");
                } else {
                    dialogProgress.setMsg("下载完成！");
                }
            }

            @Override
            public void onDownloadFailed() {
                dialogProgress.dismiss();//下载失败后 隐藏进度条
                ToastUtil.showShort("下载失败！");
            }
        });
    }

    /**
     * APP主动退出引擎
     */
    @Override
    public void exit(CallbackListener<String> callBack) {
        Log.d(TAG, "invoke method:exit");
    }

    /**
     * * 通用接口
     */
    public void generalInvoke(int apiId) {

    }

    /**
     * * 通用接口JSON格式
     */
    public void generalInvokeJson(int apiId, GeneralInvokeVo parameter) {
        // Only apiId 0x1 (the new-version check) is handled. Any other id does nothing.
        switch (apiId) {
            //检查新版本
            case 0x1:
                String downloadUrl = parameter.apkUrl;
                try {
                    // The apk URL arrives percent-encoded, for example a%20b becomes a b. If
                    // decoding throws the caught exception, the raw string is kept and still
                    // passed on.
                    downloadUrl = java.net.URLDecoder.decode(downloadUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.e(TAG, "ERROR:url");
                }
                Log.e(TAG, "url:" + downloadUrl);
                this.showNewVersion(downloadUrl);
                break;

        }

    }

    /**
     * * 通用接口JSON格式
     */
    public void generalInvokeJson(int apiId, String parameter) {
        // fastjson parses the text into a GeneralInvokeVo, and the object overload does the
        // dispatch. Case 0x1 reads the apkUrl field.
        GeneralInvokeVo vo = JSON.parseObject(parameter, GeneralInvokeVo.class);
        generalInvokeJson(apiId, vo);
    }

    /**
     * 返回渠道的年龄要求
     *
     * @return 渠道的年龄要求 -1=未说明
     */
    public int getChannelAge() {
        return _channelAge;
    }

    public String getChannelIdentity() {
        return _channelIdentity;
    }
    /**
     * 渠道号
     */
    public String getChannelType() {
        return _channelType;
    }

    /**
     * 返回回调地址
     */
    public String getNotifyurl() {
        return _notifyurl;
    }

    /**
     * 返回订单地址
     */
    public String getOrderurl() {
        return _orderurl;
    }

    public String getSessionTokenId() {
        return _sessionTokenId;
    }

    /**
     * SDK初始化引擎
     */
    @Override
    public void initialization(CallbackListener<String> callBack) {
        Log.d(TAG, "invoke method: TelvaToSDK::initialization");
    }

    //是否调试模式
    private boolean debugMode = false;

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isInited() {
        return _isInited;
    }

    public boolean isLogin() {
        return _isLogin;
    }

    /**
     * 输出日志
     */
    public void log(String msg) {
        // Builds a new formatter on each call, because SimpleDateFormat is not thread-safe. The
        // message is logged at debug level with the current local date and time in front.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String info = formatter.format(curDate);
        Log.d(TAG, info + ":" + msg);
    }

    /**
     * 唤起用户登录界面/或者直接登录
     */
    @Override
    public void login(final CallbackListener<String> callback) {
        Log.d(TAG, "invoke method: login(CallbackListener<String> paramCallbackListener)");
    }
    /**
     * 唤起用户登录界面/或者直接登录
     */
    public void login(String param, final CallbackListener<String> callback) {
        Log.d(TAG, param + "invoke method: login(CallbackListener<String> paramCallbackListener)");
        // Logs param, then hands off to the one-argument login, which subclasses override. param
        // is not used for anything else here.
        login(callback);
    }
    /**
     * 登出，返回登录界面
     *
     * @param quit 登出是否退出 App
     */
    @Override
    public void logout(boolean quit) {
        Log.d(TAG, "invoke method:logout");
    }

    /**
     * The same request code is used by OkListener's startActivityForResult and by the check in
     * onActivityResult. Both must match for the install retry to run.
     */
    private final static int requestCodeInstall = 10086;
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Runs only when the host Activity passes its result here. Coming back from the
        // unknown-sources page retries the install of the cached apk, and installApkO checks the
        // grant again and shows the dialog again if it is still off.
        if (requestCode == requestCodeInstall) {
            // 可跳转后续逻辑
            Log.i("onActivityResult", "设置了安装未知应用后的回调。。。");
            installApkO(getContext(), getApkPath(getContext()));
        }
    }
    public void onBackPressed() {}                                      //返回键事件捕获
    public void onConfigurationChanged(Configuration newConfig) {}      //配置改变事件捕获
    public void onCreate() {
        // Builds the download progress dialog from the stored Activity. This must run after getSDK
        // or setContext and before any update download.
        dialogProgress = new DownloadCircleDialog(getContext());

    }
    public void onCreate(Bundle savedInstanceState) {}
    @Override
    public void onDestroy() {
        Log.d(TAG, "invoke method:onDestroy");
    }                                                //App退出，SDK可以释放内存了
    public void onNewIntent(Intent intent) {}
    public void onPause() {}
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults){
        // Passes the results unchanged to GameUtils.DispathRemovePermissionsCallback. Requests
        // made by requestPermission come back here with their own codes, which start at 200.
        GameUtils.DispathRemovePermissionsCallback(requestCode, permissions, grantResults);
    }
    public void onRestart() {}
    public void onRestoreInstanceState(Bundle savedInstanceState) {}

    public void onResume() {}
    public void onSaveInstanceState(Bundle outState) {}

    public void onSessionFail() {}
    public void onStart() {}
    public void onStop() {}
    public void onWindowFocusChanged(boolean hasFocus) {}

    /**
     * 用浏览器打开链接
     */
    protected void openBrowser(String url) {
        // Sends an ACTION_VIEW intent from the stored Activity, so the system picks the app that
        // handles the URL.
        Uri mUri = Uri.parse(url);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
        getContext().startActivity(mIntent);
    }
    /**
     * 打开 TelvaTo 用户中心
     */
    public void openUserCenter() {}
    /**
     * 发起支付
     */
    @Override
    public void pay(String payParam, final CallbackListener<String> paramCallbackListener) {
        Log.d(TAG, "invoke method:pay(String param, CallbackListener<String> paramCallbackListener) param is:" + payParam);
        // GameUtils.getURLParams turns the payment string into a key/value map that goes to the
        // map overload. The wrapper callback passes on only the order id from the returned
        // OrderVo.
        Map<String, String> payParamMap = GameUtils.getURLParams(payParam);
        this.pay(payParamMap, new CallbackListener<OrderVo>() {
            @Override
            public void callback(int code, OrderVo data) {
                // A null outer listener is allowed and is simply skipped.
                if (paramCallbackListener != null)
                    paramCallbackListener.callback(code, data.getOrderId());
            }
        });
    }
    /**
     * 新增支付接口
     */
    @Override
    public void pay(String orderId, String roleId, String roleName, String itemId, String itemName, String price,
                    int count, String callBackInfo, final CallbackListener<OrderVo> paramCallbackListener) {
        Log.d(TAG, "invoke method:pay(String roleId, String roleName,"
                + "String itemId, String itemName,"
                + "int unitPrice, int defaultCount, String callBackInfo,"
                + "String callBackUrl, CallbackListener<OrderVO> paramCallbackListener)");

        Map<String, String> payParamMap = new HashMap<String, String>();
        // A null or blank order id is replaced with a random UUID string, so the map always
        // carries an orderId.
        payParamMap.put("orderId", orderId == null || orderId.trim().equals("") ? UUID.randomUUID().toString() : orderId);
        payParamMap.put("roleId", roleId);
        payParamMap.put("roleName", roleName);
        payParamMap.put("itemId", itemId);
        payParamMap.put("itemName", itemName);
        payParamMap.put("custom", callBackInfo);
        // The count is stored as its decimal string, so 3 becomes "3". The price and callBackInfo
        // (under the key custom) are passed through as given.
        payParamMap.put("itemCount", Integer.toString(count));
        payParamMap.put("itemUnitPrice", price);

        // Every pay overload ends in the map overload. In this base class that overload only logs
        // the parameters and never calls the callback.
        this.pay(payParamMap, paramCallbackListener);
    }
    @Override
    public void pay(Map<String, String> paramMap, CallbackListener<OrderVo> callback) {
        Log.d(TAG, "invoke method: pay(Map<String, String> payVO,CallbackListener<OrderVO> paramCallbackListener)");
        Log.d(TAG, " 参数为:" + GameUtils.mapToString(paramMap));
    }
    /**
     * 支付成功通知
     */
    public void paySuccessNotify(int code, int data) {}
    /**
     * 获取float权限
     * @return 设置页面是否已打开; 设备没有该页面时为 false
     */
    public boolean requestFloatPermission(Activity activity, int requestCode) {
        // Opens the system overlay-permission page for this package, and the given Activity
        // receives the result with requestCode. Any exception from startActivityForResult, such as
        // no page to handle the intent, returns false.
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * SDK初始化时引擎申请权限,暂时用不上
     */
    public void requestInitPermission(String permission) {}

    //申请权限的请求码，每次申请后递增
    private int permissionRequestCode=200;
    /**
     *
     * @param sPermissions 调用的权限
     * @param sPermissionName 权限的名字
     */
    public void requestPermission(String sPermissions,String sPermissionName) {
        Log.d(TAG, "requestPermission:" + sPermissions);
        // Nothing is asked when the permission is already granted. When the system says a
        // rationale should be shown, a toast tells the user to turn it on in app settings rather
        // than asking again. Otherwise the runtime prompt is shown.
        if (getContext().checkSelfPermission(sPermissions) != PackageManager.PERMISSION_GRANTED) {
            if (getContext().shouldShowRequestPermissionRationale(sPermissions)) {
                ToastUtil.showLong("缺少"+sPermissionName +"权限,可前往应用管理开启");
            } else {
                getContext().requestPermissions(new  String[] {sPermissions}, permissionRequestCode);
            }
        }
        // The code goes up on every call, whether a prompt was shown or not. The first call uses
        // 200 and the second 201, so each result can be told apart in onRequestPermissionsResult.
        permissionRequestCode++;
    }

    /**
     * 设置账号信息：等级，职业，名字
     */
    public void setAccount(String level, String occ, String name) {}
    /**
     * 设置支付渠道的参数. 参数1：key，参数2：json
     */
    public void setChannelData(String key, String json) {

    }
    /**
     * 设置渠道的统计信息
     *
     * @param param ChannelStatisticsVO
     */
    public void setChannelStatistics(ChannelStatisticsVo param) {
    }

    public void setChannelStatistics(String param) {
        // Parses the JSON into a ChannelStatisticsVo and passes it to the object overload, which
        // is empty in this class.
        ChannelStatisticsVo vo = JSON.parseObject(param, ChannelStatisticsVo.class);
        setChannelStatistics(vo);
    }

    /**
     * 设置创角色
     *
     * @param id   角色id
     * @param name 角色昵称
     * @param json 扩展内容
     **/
    public void setCreateRole(String id, String name, String json) {}
    /**
     * 设置调试模式
     *
     * @param debugMode 是否开启
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
    /**
     * 设置引擎要求附带的参数
     */
    @Override
    public void setExtData(String text) {
        Log.d(TAG, "invoke method:setExtData(String extString)");
    }
    /**
     * 设置SDK是否初始化完成
     *
     * @param inited 是否初始化完成
     */
    public void setInited(boolean inited) {
        this._isInited = inited;
    }
    /**
     * 设置语种
     */
    public void setLang(String code) {}
    /**
     * 设置SDK是否已登录
     *
     * @param login 是否已登录
     */
    public void setLogin(boolean login) {
        this._isLogin = login;
    }
    /**
     * 设置当前角色等级
     */
    public void setRoleLevel(int level) {}
    /**
     * SetRoleName
     *
     * @param param 角色名
     */
    public void setRoleName(String param) {}
    /**
     * 设置session随机串
     */
    public void setSessionTokenId(String text) {
        this._sessionTokenId = text;
    }

    /**
     * Created in onCreate(), then shown, updated and dismissed by downloadApk and its listener
     * callbacks.
     */
    private DownloadCircleDialog dialogProgress;
    /**
     * 展示新版本
     */
    public void showNewVersion(String url) {
        // Downloads to the fixed cache apk path using the stored Activity. Installation starts by
        // itself when the download succeeds.
        downloadApk(getContext(), url);
    }


    /**
     * OK action of the unknown-sources dialog. It opens this app's unknown-sources settings page
     * for a result with requestCodeInstall, which brings control back to onActivityResult.
     */
    private class OkListener implements CakeResolveDialog.OnOkListener {
        @Override
        public void onOkClick() {
            Uri packageUrl = Uri.parse("package:" + getContext().getPackageName());
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUrl);
            getContext().startActivityForResult(intent, requestCodeInstall);
        }
    }

}

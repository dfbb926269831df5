/*
 * Connects the game's base SDK interface to the QuickSDK channel SDK through one lazily created
 * adapter. initialization registers the channel notifiers once and starts Sdk.init with app.id and
 * app.key from the loaded properties. The notifiers then send init, login, logout, account-switch,
 * payment and exit events to the listeners saved by the latest initialization, login and pay
 * calls. pay fills in defaults from the item map, asks the order server on a worker thread, and
 * passes a well-formed reply to startPay on the UI thread, using the role data held from
 * setChannelStatistics. checkServer runs the channel's real-name check and reports through the
 * login listener with code 6, and most activity lifecycle calls are passed to Sdk after the base
 * class handles them.
 */
package com.telvato.sdk.quick;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telvato.callback.CallbackListener;
import com.telvato.sdk.TelvaToSDK;
import com.telvato.utils.GameUtils;
import com.telvato.vo.ChannelStatisticsFriendVo;
import com.telvato.vo.ChannelStatisticsVo;
import com.telvato.vo.OrderVo;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TelvaToSDKQuick extends TelvaToSDK {
    private static final String TAG = "TelvaToSDKQuick";
    private static final int PermissionRequestCode = 1001;      //需要申请的权限1
    private static final int FloatRequestCode = 1002;  //需要申请的权限

    /**
     * The order built by the most recent pay call. The payment notifier and payFail both report
     * this object, so a result that arrives after a newer pay call reports the newer order.
     */
    private OrderVo orderVo;
    /**
     * Role data from the last setChannelStatistics call. getGameSignParams and startPay read its
     * zone, role, VIP, balance and guild fields.
     */
    private ChannelStatisticsVo mStatisticsVo;
    /**
     * Set by checkServer. ToVerifyRealName sends it as the text of a successful code-6 login
     * callback.
     */
    private int servercodeId;
    private String serverUid;

    /**
     * The shared adapter. getInstance creates it on the first call, and the private constructor
     * leaves getInstance as the only way to get one.
     */
    private static TelvaToSDKQuick instance;
    private CallbackListener<String> initCallback;
    private CallbackListener<OrderVo> paymentCallback;
    private CallbackListener<String> loginCallback;
    private Map<String, String> extData;
    /**
     * Holds "uid###token###channelType" from the account-switch notifier until the next login call
     * hands it over and clears it.
     */
    private String switchUserInfo = null;

    private TelvaToSDKQuick() {
    }

    /**
     * Set by initialization. The init notifier calls initCallback only when this is true, because
     * initQkNotifiers is public and can start init before any listener exists.
     */
    private Boolean mIsInitCalled = false;

    /**
     * A passed real-name check reports code 6 with the server code as text. For example,
     * servercodeId 12 gives "12".
     */
    private void ToVerifyRealName() {
        if (loginCallback != null) {
            loginCallback.callback(6, servercodeId + "");
        }
    }

    /**
     * A failed check also reports code 6. Only the reason text sets it apart from a pass, and the
     * reasons used are "RealNameFailed", "RealNameNull" and "RealNameError".
     */
    private void ToVerifyRealNameFailed(String reason) {
        if (loginCallback != null) {
            loginCallback.callback(6, reason);
        }
    }

    /**
     * Builds the query for the order URL. For example:
     * "group=3&orderId=a1&zoneId=10&roleId=7&count=2&itemName=Gem&amount=12.0". A float amount
     * always prints with a decimal part. Text values are percent-encoded as UTF-8, so a space, "&"
     * or "=" in an item name stays in its value. mStatisticsVo must already be set through
     * setChannelStatistics.
     */
    private String getGameSignParams(String orderId, String itemId, float amount, String itemName, int itemCount) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("group=").append(Uri.encode(itemId)).append("&orderId=").append(Uri.encode(orderId)).append("&zoneId=").append(mStatisticsVo.zoneId).append("&roleId=").append(Uri.encode(mStatisticsVo.roleId)).append("&count=").append(itemCount).append("&itemName=").append(Uri.encode(itemName)).append("&amount=").append(amount);
        return stringBuilder.toString();
    }

    /**
     * Lazily creates the single adapter on the first call and returns the same one after that.
     */
    public static TelvaToSDKQuick getInstance() {
        if (instance == null) {
            instance = new TelvaToSDKQuick();
        }
        return instance;
    }

    /**
     * Reports code 1 with the current orderVo, then shows a toast. It is called from the worker
     * thread in pay, so the toast is posted to the UI thread.
     */
    private void payFail() {
        if (paymentCallback != null) {
            paymentCallback.callback(1, orderVo);
        }
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), "获取订单失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Called on the UI thread with fields from the order reply. extrasParams is the reply's seventh
     * field, passed to the channel as pass-through data.
     */
    final void startPay(String orderId, String goodsID, float amount, String goodsName, int count, String extrasParams) {
        // Copies the role from mStatisticsVo. The name fields are passed as they are, so a null
        // name stays null here, while setChannelStatistics turns one into the text "null".
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID("" + mStatisticsVo.zoneId); //用户所在服务器ID
        gameRoleInfo.setServerName(mStatisticsVo.zoneName); //用户所在服务器名字
        gameRoleInfo.setGameRoleName(mStatisticsVo.roleName); //用户游戏角色名字
        gameRoleInfo.setGameRoleID("" + mStatisticsVo.roleId); //用户游戏角色ID
        gameRoleInfo.setGameUserLevel("" + mStatisticsVo.roleLevel); //用户游戏角色等级
        gameRoleInfo.setVipLevel("" + mStatisticsVo.vip); //用户游戏VIP等级
        gameRoleInfo.setGameBalance("" + mStatisticsVo.diamond); //用户角色游戏币余额
        gameRoleInfo.setPartyName(mStatisticsVo.guildName); //用户角色所在帮会。
        gameRoleInfo.setRoleCreateTime("" + mStatisticsVo.roleCreateTime); //角色创建时间
        OrderInfo orderInfo = new OrderInfo();
        // Every order value comes from the server's reply, not from the pay map, so the reply
        // decides the ID, the price and the count that are charged.
        orderInfo.setCpOrderID(orderId); //CP订单号
        orderInfo.setGoodsName(goodsName); //商品名称
        // The goods name is also used as the description.
        orderInfo.setGoodsDesc(goodsName); //商品描述
        orderInfo.setCount(count); //购买商品个数
        orderInfo.setAmount(amount); //价格
        orderInfo.setGoodsID(goodsID); //游戏项目内购买项目的ID
        orderInfo.setExtrasParams(extrasParams); //透传字段信息
        // The result arrives later through the PayNotifier registered in initQkNotifiers.
        Payment.getInstance().pay(getContext(), orderInfo, gameRoleInfo);

    }


    @Override
    public void checkServer(int servercodeId) {
        // Cleared first, so a result from an earlier check is not visible while this one runs. A
        // reply with no arguments leaves it as this empty string.
        _channelIdentity = "";
        this.servercodeId = servercodeId;
        Log.e(TAG, "==========REAL_NAME_REGISTER=验证实名制start");
        final Activity activity = getContext();
        // The whole check runs on the UI thread. The method returns before any result, which
        // arrives later as a code-6 login callback.
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // 105: 实名认证功能 (REAL_NAME_REGISTER)
                        if (Extend.getInstance().isFunctionSupported(105)) {
                            Extend.getInstance().callFunctionWithParamsCallBack(activity, 105, new BaseCallBack() {
                                @Override
                                public void onFailed(Object... objects) {
                                    Log.e(TAG, "==========REAL_NAME_REGISTER=onFailed");

                                    // Records {"error":"RealNameFailed"} so the identity field
                                    // still tells why the check failed.
                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put("error", "RealNameFailed");
                                        _channelIdentity = json.toString();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    ToVerifyRealNameFailed("RealNameFailed");
                                }

                                @Override
                                public void onSuccess(Object... objects) {
                                    // The first reply argument is read as a JSONObject. No
                                    // arguments at all counts as RealNameError and leaves
                                    // _channelIdentity empty.
                                    if (objects != null && objects.length > 0) {
                                        JSONObject json = (JSONObject) objects[0];
                                        Log.e(TAG, "==========REAL_NAME_REGISTER=onSuccess");
                                        try {
                                            JSONObject jo = new JSONObject();
                                            // getString, getInt and getBoolean throw when a key is
                                            // missing, which sends the flow to the catch below. If
                                            // age was already read, _channelAge stays set while
                                            // the identity becomes the error object.
                                            serverUid = json.getString("uid");
                                            int age = json.getInt("age");
                                            jo.put("age", age);
                                            _channelAge = age;
                                            boolean realName = json.getBoolean("realName");    //true: 已实名	false: 没有实名
                                            jo.put("realName", realName);
                                            boolean resumeGame = json.getBoolean("resumeGame");
                                            jo.put("resumeGame", resumeGame);
                                            String other = json.getString("other");
                                            jo.put("other", other);
                                            // Stores age, realName, resumeGame and other as JSON.
                                            // The uid is kept only in serverUid.
                                            _channelIdentity = jo.toString();    //服务器返回参数

                                            // Either flag is enough to pass. For example, realName
                                            // false with resumeGame true still calls
                                            // ToVerifyRealName.
                                            if (realName || resumeGame) {
                                                ToVerifyRealName();
                                            } else {
                                                ToVerifyRealNameFailed("RealNameNull");
                                            }
                                        } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                                            try {
                                                JSONObject jo = new JSONObject();
                                                jo.put("error", "RealNameError");
                                                _channelIdentity = jo.toString();    //服务器返回参数
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                            ToVerifyRealNameFailed("RealNameError");
                                        }

                                    } else {
                                        Log.e(TAG, "==========REAL_NAME_REGISTER=onFailed");
                                        ToVerifyRealNameFailed("RealNameError");
                                    }

                                }
                            });
                        } else {
                            // A channel without the real-name function counts as a pass, but the
                            // identity still records RealNameNoFunc.
                            Log.e(TAG, "==========REAL_NAME_REGISTER=isNoFunc");
                            try {
                                JSONObject json = new JSONObject();
                                json.put("error", "RealNameNoFunc");
                                _channelIdentity = json.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ToVerifyRealName();        // 不支持实名制时按验证通过处理
                        }
                    }
                }
        );
    }

    @Override
    public void exit(CallbackListener<String> callback) {
        super.exit(callback);
        Log.e(TAG, "exit");
        // When init succeeded and the channel supplies its own exit dialog, Sdk.exit shows it, and
        // the ExitNotifier finishes the activity on success. Otherwise the game's own confirm
        // dialog is shown.
        if (isInited() && QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(getContext());
        } else {
            // The negative button has no listener, so "取消" only dismisses the dialog. On "确定" the
            // app ends by System.exit when init never succeeded.
            new AlertDialog.Builder(getContext()).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isInited()) {
                        Sdk.getInstance().exit(getContext());
                    } else {
                        System.exit(0);
                    }
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    @Override
    public String getChannelType() {
        // Joins the base channel type and the channel SDK's type number with "~".
        return super.getChannelType() + "~" + Extend.getInstance().getChannelType();
    }

    @Override
    public void initialization(CallbackListener<String> callback) {
        super.initialization(callback);
        this.initCallback = callback;
        // Set before the branch, so an init result that arrives later is still passed to this
        // listener.
        mIsInitCalled = true;
        Log.e(TAG, "sdk初始化成功initialization");
        // If init already succeeded, code 0 is reported at once. Otherwise the notifiers are
        // registered and init starts, and the result comes later from the InitNotifier.
        if (isInited()) {
            Log.e(TAG, "sdk初始化成功type:1");
            if (initCallback != null)
                initCallback.callback(0, "");
        } else {
            initQkNotifiers();
        }
    }

    /**
     * Counts init failures since the last success. onSuccess resets it to 0.
     */
    private int initErrorTimes = 0;
    /**
     * Becomes true only after Sdk.init has been called. A later call then skips registering
     * notifiers and starting init a second time. A missing properties file leaves it false, so the
     * next call tries again.
     */
    private Boolean sdkInit = false;

    public void initQkNotifiers() {
        if (sdkInit) return;
        Log.e(TAG, "sdk初始化开始");
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                setInited(true);
                initErrorTimes = 0;
                if (mIsInitCalled) {
                    Log.e(TAG, "sdk初始化成功type:2");
                    if (initCallback != null)
                        initCallback.callback(0, "");
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                setInited(false);
                Log.e(TAG, "sdk初始化成功失败,message:" + message + ",trace:" + trace + ",Type:" + Extend.getInstance().getChannelType());
                initErrorTimes++;
                // Failures 1 to 5 each schedule a retry, and the sixth reports code 1. When the
                // channel type is 24 there is no limit on retries.
                if (initErrorTimes <= 5 || Extend.getInstance().getChannelType() == 24) {
                    Log.e(TAG, "sdk初始化成功失败重新尝试");
                    try {
                        // Each retry uses a new one-shot Timer that fires after 500 ms. The return
                        // skips the failure report while a retry is pending.
                        final Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                // The timer serves this one retry, so its thread ends with it.
                                timer.cancel();
                                // The properties are loaded again for each retry, so the retry
                                // uses the same app.id and app.key source as the first init.
                                Properties properties = GameUtils.loadProperties(getContext());
                                String appId = properties.getProperty("app.id");
                                String appKey = properties.getProperty("app.key");
                                Sdk.getInstance().init(getContext(), appId, appKey);
                            }
                        };
                        timer.schedule(task, 500);
                        return;
                    } catch (Exception ignored) {

                    }
                }
                // The failure is reported only if initialization was called.
                if (mIsInitCalled) {
                    if (initCallback != null)
                        initCallback.callback(1, "");
                }
            }
        });


        // 登陆回调通知器
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.e(TAG, "Login onSuccess");
                // The token is stored and the login flag set before the listener runs, so the
                // listener already sees the logged-in state.
                setSessionTokenId(userInfo.getToken());
                setLogin(true);
                if (loginCallback != null) {
                    // The success text is "uid###token###channelType". Login uses code 0, failure
                    // 3, cancel 2 and logout 4.
                    loginCallback.callback(0, userInfo.getUID() + "###" + userInfo.getToken() + "###" + Extend.getInstance().getChannelType());
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e(TAG, "Login onFailed");
                if (loginCallback != null) {
                    loginCallback.callback(3, "");
                }
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "Login onCancel");
                if (loginCallback != null) {
                    loginCallback.callback(2, "");
                }
            }
        });

        // 注销回调通知器
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "Logout onSuccess");
                setLogin(false);
                if (loginCallback != null) {
                    loginCallback.callback(4, "");
                }
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });


        // 通道切换账号回调通知器
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    // The new account is kept for the next login call rather than reported here.
                    switchUserInfo = userInfo.getUID() + "###" + userInfo.getToken() + "###" + Extend.getInstance().getChannelType();
                    setSessionTokenId(userInfo.getToken());
                }
                // The switch is reported as a logout (code 4). The game is expected to call login,
                // which then returns the saved account without opening the channel UI.
                setLogin(false);
                if (loginCallback != null) {
                    loginCallback.callback(4, "");
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });


        // 支付状态回调通知器
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            // Payment codes are 0 for success, 1 for failure and 2 for cancel. Each reports orderVo,
            // the order built by the latest pay() call.
            @Override
            public void onSuccess(String msg, String extraMsg, String furtherMsg) {
                if (paymentCallback != null) {
                    paymentCallback.callback(0, orderVo);
                }
            }

            @Override
            public void onFailed(String msg, String extraMsg, String furtherMsg) {
                if (paymentCallback != null) {
                    paymentCallback.callback(1, orderVo);
                }
            }

            @Override
            public void onCancel(String msg) {
                if (paymentCallback != null) {
                    paymentCallback.callback(2, orderVo);
                }
            }
        });

        // 退出通知器
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // When the channel exit succeeds, the host activity is finished.
                getContext().finish();
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });

        // The notifiers are registered above before init starts, so no early init event is missed.
        // If the properties are null, code 1 is reported and sdkInit stays false.
        Properties properties = GameUtils.loadProperties(getContext());
        if (properties == null) {
            Log.e(TAG, "初始化失败! 请检查channel.properties文件");
            if (initCallback != null)
                initCallback.callback(1, "");
            return;
        }
        String appId = properties.getProperty("app.id");
        String appKey = properties.getProperty("app.key");
        Sdk.getInstance().init(getContext(), appId, appKey);
        sdkInit = true;
    }

    @Override
    public void login(CallbackListener<String> callback) {
        super.login(callback);
        loginCallback = callback;
        // A pending switched account is returned at once with code 0 and then cleared, so only one
        // login call gets it. Any later login opens the channel login UI.
        if (switchUserInfo == null) {
            User.getInstance().login(getContext());
        } else {
            setLogin(true);
            if (callback != null) {
                callback.callback(0, switchUserInfo);
            }
            switchUserInfo = null;
        }
    }

    @Override
    public void logout(boolean quit) {
        super.logout(quit);
        // The result arrives through the LogoutNotifier as code 4. The quit flag is only passed to
        // the base class.
        User.getInstance().logout(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(getContext(), requestCode, resultCode, data);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Sdk.getInstance().onCreate(getContext());


        try {
            // Any exception from the permission request is swallowed, so onCreate still finishes.
            requestPermission(Manifest.permission.INTERNET, "网络");
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(getContext());
        // The process is ended right after the channel SDK's onDestroy, so nothing in the app runs
        // after this.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(getContext());
    }

    //权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs the request code. Permission results are not passed to the channel SDK.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e(TAG, "申请权限回调:" + requestCode);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(getContext());
    }

    @Override
    public void pay(Map<String, String> payInfo, CallbackListener<OrderVo> callback) {
        super.pay(payInfo, callback);
        // The listener is saved before the double-click check. An ignored quick tap still replaces
        // the saved listener but gets no callback itself.
        paymentCallback = callback;
        if (GameUtils.isFastDoubleClick()) {
            Log.e(TAG, "两次点击相差时间太近");
            return;
        }
        // A null or empty map does nothing and makes no callback.
        if (payInfo != null && !payInfo.isEmpty()) {
            String orderId = payInfo.get("orderId");
            // Defaults for the map: orderId becomes a random UUID, itemName "", unit price "0",
            // count "1" and itemId "1".
            if (GameUtils.isEmpty(orderId)) {
                orderId = UUID.randomUUID().toString();
            }
            String itemName = payInfo.get("itemName");
            if (itemName == null) {
                itemName = "";
            }
            String itemUnitPrice = payInfo.get("itemUnitPrice");
            if (GameUtils.isEmpty(itemUnitPrice)) {
                itemUnitPrice = "0";
            }
            // A unit price or count that is not a number throws NumberFormatException out of pay
            // before any request is sent.
            float itemPrice = Float.parseFloat(itemUnitPrice);
            String itemCount = payInfo.get("itemCount");
            if (GameUtils.isEmpty(itemCount)) {
                itemCount = "1";
            }
            String itemId = payInfo.get("itemId");
            if (GameUtils.isEmpty(itemId)) {
                itemId = "1";
            }
            int count = Integer.parseInt(itemCount);
            String custom = payInfo.get("custom");
            // A "group" key in the custom JSON replaces itemId. For example, {"group":"3"} gives
            // itemId "3". A null, unparsable or group-less custom value keeps the itemId found
            // above.
            try {
                com.alibaba.fastjson.JSONObject jo = JSON.parseObject(custom);
                if (jo != null && jo.containsKey("group")) {
                    itemId = jo.get("group").toString();
                    Log.e(TAG, "++++++++++++++++++++++++++group:" + itemId);
                }
            } catch (Exception e) {
            }
            // The total is unit price times count. For example, "6.0" with count "2" gives 12.0.
            float amount = itemPrice * count;
            // orderVo is replaced before the request, so both payFail and the payment notifier
            // report this order.
            orderVo = new OrderVo();
            orderVo.setOrderAmount(amount);
            orderVo.setOrderId(orderId);
            final String gameSignParams = getGameSignParams(orderId, itemId, amount, itemName, count);
            // The order URL is the base order URL, then "?", then the encoded query.
            final String url = getOrderurl() + "?" + gameSignParams;
            Log.e(TAG, gameSignParams);

            // 向服务器下单，返回格式: 状态_订单号_商品ID_金额_商品名_数量_透传参数
            Thread thread = new Thread(() -> {
                try {
                    String result = UrlRequest.request(url);
                    if (result != null && !result.isEmpty()) {
                        // The reply is split on "_". For example, "0_a1_3_12.0_Gem_2_x" gives
                        // status "0", order a1, goods 3, amount 12.0, name Gem, count 2 and extras
                        // x. A name containing "_" moves every later field.
                        String[] fields = result.split("_");
                        if (fields.length >= 7) {
                            // Only status "0" with at least seven fields starts payment. Any other
                            // status, a short or empty reply, or an exception leads to payFail.
                            if (fields[0].equals("0")) {
                                Log.i(TAG, "pay_orderId-----------" + fields[1]);
                                Log.i(TAG, "pay_itemId-----------" + fields[2]);
                                Log.i(TAG, "pay_amount-----------" + fields[3]);
                                Log.i(TAG, "pay_itemName-----------" + fields[4]);
                                Log.i(TAG, "pay_defaultCount-----------" + fields[5]);
                                getContext().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startPay(fields[1], fields[2], Float.parseFloat(fields[3]), fields[4], Integer.parseInt(fields[5]), fields[6]);
                                    }
                                });
                            } else {
                                payFail();
                            }
                        } else {
                            payFail();
                        }
                    } else {
                        payFail();
                    }
                } catch (Exception e) {
                    payFail();
                }
            });
            thread.start();

        }
    }

    @Override
    public void requestInitPermission(String permission) {
        super.requestInitPermission(permission);
    }

    @Override
    public void setChannelStatistics(ChannelStatisticsVo statisticsVo) {
        super.setChannelStatistics(statisticsVo);
        // The data is always stored for later pay calls. Types 4 and 5 stop here and submit
        // nothing.
        mStatisticsVo = statisticsVo;
        if (mStatisticsVo.type == 5 || mStatisticsVo.type == 4) {
            // 这两种类型不提交角色数据
        } else {
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID("" + mStatisticsVo.zoneId); // 用户所在服务器ID
            gameRoleInfo.setServerName("" + mStatisticsVo.zoneName); // 用户所在服务器名字
            gameRoleInfo.setGameRoleName("" + mStatisticsVo.roleName); // 用户游戏角色名字
            gameRoleInfo.setGameRoleID("" + mStatisticsVo.roleId); // 用户游戏角色ID
            gameRoleInfo.setGameBalance("" + mStatisticsVo.diamond); // 用户角色游戏币余额
            gameRoleInfo.setVipLevel("" + mStatisticsVo.vip); // 用户游戏VIP等级
            gameRoleInfo.setGameUserLevel("" + mStatisticsVo.roleLevel); // 用户游戏角色等级
            gameRoleInfo.setPartyName("" + mStatisticsVo.guildName); // 用户角色所在帮会。
            gameRoleInfo.setRoleCreateTime("" + mStatisticsVo.roleCreateTime); // 角色创建时间
            gameRoleInfo.setPartyId("" + mStatisticsVo.guildId); // 帮派ID
            gameRoleInfo.setGameRoleGender("无"); // 角色性别
            gameRoleInfo.setGameRolePower("" + mStatisticsVo.power); // 角色战力
            // The guild role ID is sent plus one. For example, 0 becomes "1".
            gameRoleInfo.setPartyRoleId("" + (mStatisticsVo.guildRoleId + 1)); // 帮会角色ID
            gameRoleInfo.setPartyRoleName(mStatisticsVo.guildRoleName); // 帮会角色
            gameRoleInfo.setProfessionId("" + mStatisticsVo.roleUnitId); // 职业ＩＤ
            gameRoleInfo.setProfession("无"); // 职业名称

            // With no friends the field is "无". Otherwise it is a JSON array of maps with roleid,
            // nexusid and nexusname: 1 and "夫妻" for a wife, 6 and "好友" for anyone else.
            if (mStatisticsVo.friends == null || mStatisticsVo.friends.size() == 0) {
                gameRoleInfo.setFriendlist("无");
            } else {
                int length = mStatisticsVo.friends.size();
                List<Map<String, Object>> friendList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    ChannelStatisticsFriendVo vo = mStatisticsVo.friends.get(i);
                    Map<String, Object> map = new HashMap<>();
                    map.put("roleid", vo.roleId); // 用户角色ID
                    if (vo.isWife) {
                        map.put("nexusid", 1);
                        map.put("nexusname", "夫妻");
                    } else {
                        map.put("nexusid", 6);
                        map.put("nexusname", "好友");
                    }
                    friendList.add(map);
                }
                String friendListStr = JSON.toJSONString(friendList);
                gameRoleInfo.setFriendlist(friendListStr);
            }
            // Only type 2 submits with the role-login flag set to true. Types 1, 3 and 7 submit
            // with it false, and any other type builds the role info but submits nothing.
            if (mStatisticsVo.type == 2) {
                Log.e(TAG, "统计1");
                User.getInstance().setGameRoleInfo(getContext(), gameRoleInfo, true); //setGameRoleInfo第三个参数表示本次提交角色数据是否角色登录
            } else if (mStatisticsVo.type == 3 || mStatisticsVo.type == 1 || mStatisticsVo.type == 7) {
                Log.e(TAG, "统计2");
                User.getInstance().setGameRoleInfo(getContext(), gameRoleInfo, false);
            }
        }
    }

    @Override
    public void setExtData(String data) {
        super.setExtData(data);
        // Parses the URL-style parameter text into a key-value map.
        extData = GameUtils.getURLParams(data);
    }
}

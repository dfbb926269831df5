/*
 * Contract that every channel SDK implements, so callers reach any channel through one set of
 * calls, with results returned through CallbackListener. Payment comes in three forms: a raw
 * parameter string answered with text, or separate fields or a map answered with an OrderVo.
 */
package com.telvato.sdk;

import com.telvato.callback.CallbackListener;
import com.telvato.vo.OrderVo;

import java.util.Map;

/**
 * 渠道SDK需要实现的接口
 */
public interface ITelvaToSDKInterface {
    void exit(CallbackListener<String> callBack);

    void initialization(CallbackListener<String> callBack);

    void login(CallbackListener<String> callback);

    void logout(boolean quit);

    void onDestroy();

    void pay(String payParam, CallbackListener<String> paramCallbackListener);

    void pay(String orderId, String roleId, String roleName, String itemId, String itemName, String price,
             int count, String callBackInfo, CallbackListener<OrderVo> paramCallbackListener);

    void pay(Map<String, String> paramMap, CallbackListener<OrderVo> callback);

    void setExtData(String text);
}

/*
 * Single-method callback returning an integer code plus typed data.
 */
package com.telvato.callback;

/**
 * 回调监听: code 为结果码, data 为结果数据
 */
public interface CallbackListener<T> {
    void callback(int code, T data);
}

/*
 * Single-field holder; apkUrl arrives URL-encoded and needs decoding before use.
 */
package com.telvato.vo;

/**
 * 通用接口参数, apkUrl 为URL编码的新版本下载地址
 */
public class GeneralInvokeVo {
    public String apkUrl;
}

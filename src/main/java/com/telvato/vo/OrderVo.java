/*
 * Serializable order record: order id, amount, pay channel number and name, item id, a diamond
 * count and a code string. Objects come from the no-arg constructor, or from the two-argument one
 * that sets only id and amount; every other field is filled in through setters.
 */
package com.telvato.vo;

import java.io.Serializable;

public class OrderVo implements Serializable {


    private static final long serialVersionUID = 8589543295193913724L;

    /**
     * Starts as an empty string rather than null, so getCode returns "" until setCode is called.
     */
    private String code = "";

    private String orderId;

    /**
     * Kept as a float, so decimal amounts such as 0.1 are stored approximately.
     */
    private float orderAmount;

    private String payChannelName;

    private int diamondBeforePay;

    private int payChannel;

    private String itemId;

    public OrderVo() {
    }

    /**
     * Sets only id and amount; code stays "", other strings stay null and other numbers stay 0.
     */
    public OrderVo(String orderId, float orderAmount) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
    }

    public String getCode() {
        return code;
    }

    public int getDiamondBeforePay() {
        return diamondBeforePay;
    }

    public String getItemId() {
        return itemId;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDiamondBeforePay(int diamondBeforePay) {
        this.diamondBeforePay = diamondBeforePay;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOrderAmount(float orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
    }
}

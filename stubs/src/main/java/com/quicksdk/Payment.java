/* Stand-in for the channel SDK com.quicksdk (sign-in, billing, real-name: not rebuilt here). */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Billing is not rebuilt: every payment answers unpaid (the pay notifier's onFailed) unless a
 * test's own call to setPaid(true) says otherwise. The last order is kept.
 */
public class Payment {
    private static Payment instance;
    private boolean paid;
    private OrderInfo orderInfo;

    public static synchronized Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    /**
     * This stub opens no payment page and answers at once, while QuickSDK's pay shows the
     * channel's billing screen first.
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        this.orderInfo = orderInfo;
        if (QuickSDK.getInstance().getPayNotifier() == null) return;
        if (paid) {
            QuickSDK.getInstance().getPayNotifier().onSuccess(orderInfo.getCpOrderID(), "", "");
        } else {
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }
}

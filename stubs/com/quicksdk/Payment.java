// Plain stand-in for the QuickSDK channel SDK's billing, which can't be had here: the order is
// logged under tag QuickSDK and always answered unpaid.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.i("QuickSDK", "pay cp_order_id:" + order.getCpOrderID() + " goods_id:" + order.getGoodsID()
                + " count:" + order.getCount() + " amount:" + order.getAmount()
                + " extras:" + order.getExtrasParams() + " role_id:" + role.getGameRoleID());
        QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), order.getExtrasParams(), order.getGoodsID());
    }
}

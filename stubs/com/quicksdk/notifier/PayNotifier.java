// Plain stand-in for a QuickSDK channel SDK callback, which can't be had here.
package com.quicksdk.notifier;

public interface PayNotifier {

    void onSuccess(String orderID, String extrasParams, String productId);

    void onFailed(String orderID, String extrasParams, String productId);

    void onCancel(String orderID);
}

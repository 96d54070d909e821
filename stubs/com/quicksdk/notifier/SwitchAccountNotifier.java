// Plain stand-in for a QuickSDK channel SDK callback, which can't be had here.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {

    void onSuccess(UserInfo userInfo);

    void onFailed(String error, String msg);

    void onCancel();
}

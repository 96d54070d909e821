// Plain stand-in for a QuickSDK channel SDK callback, which can't be had here.
package com.quicksdk.notifier;

public interface ExitNotifier {

    void onSuccess();

    void onFailed(String error, String msg);
}

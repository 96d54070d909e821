// Plain stand-in for the QuickSDK channel SDK's sign-in, which can't be had here: login signs in
// one guest account, role reports are logged under tag QuickSDK.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User INSTANCE = new User();

    /** The guest account's uid, made at the first login; each login gets a new token. */
    private String guestUid;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        if (guestUid == null) {
            guestUid = "guest-" + UUID.randomUUID().toString().substring(0, 8);
        }
        QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo(guestUid, UUID.randomUUID().toString()));
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreateRole) {
        Log.i("QuickSDK", "setGameRoleInfo server_id:" + info.getServerID() + " role_id:" + info.getGameRoleID()
                + " role_name:" + info.getGameRoleName() + " level:" + info.getGameUserLevel()
                + " new_role:" + isCreateRole);
    }
}

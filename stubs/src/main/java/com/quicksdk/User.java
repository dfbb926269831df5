/* Stand-in for the channel SDK com.quicksdk (sign-in, billing, real-name: not rebuilt here). */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Login answers this device's user with a fresh token; logout answers the logout notifier;
 * setGameRoleInfo keeps what it was given.
 */
public class User {
    private static User instance;
    private final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    private GameRoleInfo gameRoleInfo;
    private boolean roleLogin;

    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public String getUID() {
        return uid;
    }

    public void login(Activity activity) {
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo(uid, UUID.randomUUID().toString()));
        }
    }

    public void logout(Activity activity) {
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean roleLogin) {
        this.gameRoleInfo = gameRoleInfo;
        this.roleLogin = roleLogin;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isRoleLogin() {
        return roleLogin;
    }
}

// Stand-in for the OPPO game-center SDK (a sign-in service that no registry serves); see stubs/ in the README.
// It signs in one local player; nothing leaves the device.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class GameCenterSDK {
    private static final String TAG = "GameCenterSDK";
    public static final int CODE_NOT_INIT = 1001;
    public static final int CODE_NEED_LOGIN = 1010;
    public static final int CODE_NO_UPDATE = 1011;
    public static final int CODE_NOT_VERIFIED = 1012;

    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    /** The signed-in player's age, as the verified info gives it; null: the player is not verified. */
    public String playerAge = "18";
    /** The newest version code that the game center offers. */
    public long newestVersionCode = 0;

    private Context context;
    private String token;
    private final String ssoid = UUID.randomUUID().toString();

    public static void init(String appSecret, Context context) {
        // A blank secret is refused: the SDK stays uninitialised and logins fail.
        INSTANCE.context = appSecret == null || appSecret.isEmpty() ? null : context;
        INSTANCE.token = null;
        Log.d(TAG, "init " + (INSTANCE.context != null));
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void doLogin(Activity activity, ApiCallback callback) {
        if (context == null) {
            callback.onFailure("sdk not init", CODE_NOT_INIT);
            return;
        }
        token = UUID.randomUUID().toString();
        callback.onSuccess("login success");
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        if (token == null) {
            callback.onFailure("must need login before", CODE_NEED_LOGIN);
            return;
        }
        if (playerAge == null) {
            callback.onFailure("player not verified", CODE_NOT_VERIFIED);
            return;
        }
        callback.onSuccess(playerAge);
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        if (token == null) {
            callback.onFailure("must need login before", CODE_NEED_LOGIN);
            return;
        }
        try {
            callback.onSuccess(new JSONObject().put("token", token).put("ssoid", ssoid).toString());
        } catch (JSONException e) {
            callback.onFailure(e.getMessage(), CODE_NEED_LOGIN);
        }
    }

    /** Succeeds when the newest version is above the game's own versionCode. */
    public void getNewestVersionCode(ApiCallback callback) {
        if (context == null) {
            callback.onFailure("sdk not init", CODE_NOT_INIT);
            return;
        }
        long own;
        try {
            own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            own = 0;
        }
        if (newestVersionCode > own) {
            callback.onSuccess(String.valueOf(newestVersionCode));
        } else {
            callback.onFailure("no new version", CODE_NO_UPDATE);
        }
    }

    /** The player confirms the exit. */
    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }

    public void jumpLeisureSubject() {
        Log.d(TAG, "jumpLeisureSubject");
    }
}

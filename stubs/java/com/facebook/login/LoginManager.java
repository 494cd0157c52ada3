// Stand-in for the Facebook SDK's login (com.facebook.login): asks the Facebook app to log in and
// makes the token of a successful login the current one.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class LoginManager {

    public static final int REQUEST_CODE = 0xFB01;
    public static final String ACTION_LOGIN = "com.facebook.katana.action.LOGIN";
    /** In the request: the permissions asked for; in the answer: those granted (String[]). */
    public static final String EXTRA_PERMISSIONS = "com.facebook.extra.PERMISSIONS";
    /** In the answer: the user id (String). */
    public static final String EXTRA_USER_ID = "com.facebook.extra.USER_ID";
    /** In the answer: the access token (String). */
    public static final String EXTRA_TOKEN = "com.facebook.extra.TOKEN";

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        callbackManager.registerRequest(REQUEST_CODE, new CallbackManager.Request<LoginResult>(callback) {
            @Override
            protected LoginResult result(Intent data) {
                String userId = data != null ? data.getStringExtra(EXTRA_USER_ID) : null;
                String token = data != null ? data.getStringExtra(EXTRA_TOKEN) : null;
                if (userId == null || token == null) {
                    throw new FacebookException("The login answer carries no user id or no token");
                }
                String[] granted = data.getStringArrayExtra(EXTRA_PERMISSIONS);
                List<String> permissions = granted != null ? Arrays.asList(granted) : Collections.<String>emptyList();
                AccessToken accessToken = new AccessToken(token, userId, permissions);
                AccessToken.setCurrentAccessToken(accessToken);
                return new LoginResult(accessToken, accessToken.getPermissions());
            }

            @Override
            protected FacebookException error(String message) {
                return new FacebookAuthorizationException(message);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(CallbackManager.FACEBOOK_APP_PACKAGE);
        intent.putExtra(EXTRA_PERMISSIONS, permissions.toArray(new String[0]));
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // Without the Facebook app this only reports onError, or nothing when no callback is
            // registered, while the SDK's default NATIVE_WITH_FALLBACK behavior logs in through a
            // web dialog instead.
            if (callback != null) {
                callback.onError(new FacebookException("The Facebook app is not installed"));
            }
        }
    }

    public void logOut() {
        // Only the access token is cleared here; the SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    public DefaultAudience getDefaultAudience() {
        return defaultAudience;
    }

    public void setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    /**
     * The audience and the behavior are only stored and never read by logInWithReadPermissions,
     * while the SDK's login uses them in its request.
     */
    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }
}

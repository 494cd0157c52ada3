/*
 * Wraps the Facebook SDK in static calls for the host: login, permission checks, friend-list Graph
 * queries, game requests, app invites, link and photo sharing, a feed post, a WhatsApp view intent
 * and app-event logging. setFacebookRegCallback must run first, because it creates the shared
 * CallbackManager and the game-request and share dialogs that later calls use. Login, game-request
 * and share results come back through onActivityResult into the registered callbacks. Those
 * callbacks report to the host through AndroidApi.nativeCallbackResult with an action type, a
 * success or fail code and a string payload. Graph queries run asynchronously against the SDK's
 * current access token.
 */
package com.calteto;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.Tools;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSdkLogic
{
    private static final String TAG = FacebookSdkLogic.class.getSimpleName() + " ";
    /**
     * Created by setFacebookRegCallback and null until then, so onActivityResult ignores activity
     * results that arrive before registration.
     */
    private static CallbackManager callbackManager;
    /**
     * Built against AndroidApi.mainActivity in setFacebookRegCallback; gameRequest calls show on
     * it, so setFacebookRegCallback must run before gameRequest.
     */
    private static GameRequestDialog gameRequestDialog;
    /**
     * Written only on a successful login and read only inside that callback; the other methods ask
     * AccessToken.getCurrentAccessToken instead.
     */
    private static AccessToken currentToken;
    /**
     * Used by shareLinkContent and sharePhoto, so it also depends on setFacebookRegCallback having
     * run.
     */
    private static ShareDialog shareDialog;

    public FacebookSdkLogic()
    {
    }

    /**
     * facebook回调函数与调用函数
     */
    public static void setFacebookRegCallback(){
        //创建一个CallbackManager对象用于处理登录结果
        callbackManager = CallbackManager.Factory.create();
        //注册监听
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // Sends the host the user id and token joined by a bar, e.g. user id 42 and token abc
            // give the payload "42|abc".
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The token is kept in a static field; the Graph requests below read the SDK's
                // current token, which also holds a session saved from an earlier start.
                currentToken = loginResult.getAccessToken();
                Profile.fetchProfileForCurrentAccessToken();  // 拉去用户信息
                String userId = currentToken.getUserId();
                String accessToken = currentToken.getToken();
                // The log shows only the token's length, never its text.
                Log.d(TAG, "login onSuccess! userId="+userId+",token=***,"+accessToken.length());
                // The newly granted permissions are only logged here; hasFacebookPermission is the
                // way to check them later.
                Set<String> permissions = loginResult.getRecentlyGrantedPermissions();
                Iterator<String> iterator = permissions.iterator();
                while (iterator.hasNext()) {
                    Log.d(TAG, "facebook 被授予的权限是::"+iterator.next());
                }
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookLoginResult, AndroidApi.ResultType_Suc, userId+"|"+accessToken);
                onLoginFinished();
            }
            @Override
            public void onCancel() {
                Log.d(TAG, "login onCancel!");
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookLoginResult, AndroidApi.ResultType_Fail, "Cancel the login");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "login onError! exception="+error.toString());
                // On an authorization failure the stored login is cleared before the failure is
                // reported, so isFacebookLogin returns false afterwards.
                if (error instanceof FacebookAuthorizationException) {
                    LoginManager.getInstance().logOut();
                }
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookLoginResult, AndroidApi.ResultType_Fail, "Login error, please try again.");
            }
        });

        // This dialog registers on the same CallbackManager as login, so onActivityResult routes
        // its results as well.
        gameRequestDialog = new GameRequestDialog(AndroidApi.mainActivity);
        gameRequestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                String requestId = result.getRequestId();
                Log.d(TAG, "gameRequestDialog onSuccess! requestId="+requestId);
                // Both outcomes carry fixed payloads, "1" for success and "0" for failure; the
                // request id appears only in the log.
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookGameRequestResult, AndroidApi.ResultType_Suc, "1");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "gameRequestDialog onCancel!");
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookGameRequestResult, AndroidApi.ResultType_Fail, "0");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "gameRequestDialog onError! error="+error.toString());
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookGameRequestResult, AndroidApi.ResultType_Fail, "0");
            }
        });


        shareDialog = new ShareDialog(AndroidApi.mainActivity);
        // Share results go to the host as "1" on success and as readable text on cancel or error.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(TAG, "shareDialog onSuccess! getPostId()="+result.getPostId()+","+result.toString());
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookShareResult, AndroidApi.ResultType_Suc, "1");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "shareDialog onCancel!");
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookShareResult, AndroidApi.ResultType_Fail, "Cancel sharing");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "shareDialog onError! error="+error.toString());
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookShareResult, AndroidApi.ResultType_Fail, "Share error, please try again.");
            }
        });
    }

    /**
     * facebook 回调
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        // Activity results are forwarded to every callback registered on this manager, covering
        // login, game request and share.
        if(callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 登录facebook
     */
    public static void loginFacebook() {
        Log.d(TAG, "loginFacebook()" );
        LoginManager lm = LoginManager.getInstance();
        // Setting the audience and login behaviour to their own current values leaves both
        // unchanged.
        lm.setDefaultAudience(lm.getDefaultAudience());
        lm.setLoginBehavior(lm.getLoginBehavior());
        // Asks for public_profile and user_friends; the outcome arrives later in the login
        // callback once onActivityResult forwards the result.
        lm.logInWithReadPermissions(AndroidApi.mainActivity, Arrays.asList("public_profile", "user_friends"));
    }

    /**
     * Runs last in the login success callback, after the host has been notified, and only writes a
     * log line.
     */
    private static void onLoginFinished() {
        Log.d(TAG, "loginFacebook2()" );
    }
    /**
     * 注销facebook
     */
    public static void logOutFacebook() {
        Log.d(TAG, "logOutFacebook()" );
        LoginManager lm = LoginManager.getInstance();
        // Logging out clears the SDK's current token, so isFacebookLogin and hasFacebookPermission
        // return false afterwards.
        lm.logOut();
    }

    /**
     * 判断是否有某权限
     * @param permission Public profile, Email, Friends list ……
     */
    public static boolean hasFacebookPermission(String permission) {
        // This local shadows the static field and reads the SDK's token, so a session restored
        // without a fresh login also counts.
        AccessToken currentToken = AccessToken.getCurrentAccessToken();
        if(currentToken!=null && currentToken.getPermissions().contains(permission)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断用户是否登录了facebook
     */
    public static boolean isFacebookLogin() {
        // Any non-null current token counts as logged in; the token's expiry is not checked here.
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * 获取使用该应用的好友信息
     */
    public static void getGameFriends() {
        // The request runs asynchronously with the current token, and its callback fires later off
        // the caller's path.
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Log.d(TAG, "getGameFriends() onCompleted!");
                        JSONObject object = response.getJSONObject();
                        // The response may have no JSON body, for example when the request fails,
                        // so both lookups are guarded against null.
                        JSONArray datas = object != null ? object.optJSONArray("data") : null;
                        if (datas != null) {
                            for (int i=0; i<datas.length(); i++) {
                                JSONObject friend = datas.optJSONObject(i);
                                friend.optString("id");
                                friend.optString("name");
                                friend.optJSONObject("picture").optJSONObject("data").optString("url");//得到数据
                            }
                        }
                        // Paging holds the cursors for further pages; only this first page is
                        // requested, and the paging object is logged.
                        JSONObject paging = object != null ? object.optJSONObject("paging") : null;
                        if (paging != null) {
                            Log.d(TAG, "getGameFriends() paging="+paging.toString());
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Asks only for id, name and a picture 128 pixels wide, which is the shape the callback
        // reads through picture.data.url.
        parameters.putString("fields", "id,name,picture.width(128)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * 获取没有使用该应用的好友信息
     */
    public static void getNoGameFriends() {
        // Same flow as getGameFriends, but against the invitable_friends edge.
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/invitable_friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Log.d(TAG, "getNoGameFriends() onCompleted!");
                        JSONObject object = response.getJSONObject();
                        JSONArray datas = object != null ? object.optJSONArray("data") : null;
                        if (datas != null) {
                            for (int i=0; i<datas.length(); i++) {
                                JSONObject friend = datas.optJSONObject(i);
                                friend.optString("id");
                                friend.optString("name");
                                friend.optJSONObject("picture").optJSONObject("data").optString("url");//得到数据
                            }
                        }
                        JSONObject paging = object != null ? object.optJSONObject("paging") : null;
                        if (paging != null) {
                            Log.d(TAG, "getNoGameFriends() paging="+paging.toString());
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,picture.width(128)");
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * The dialog reports back through the game-request callback registered in
     * setFacebookRegCallback, which sends "1" or "0" to the host.
     */
    public static void gameRequest(String title, String message, String toFacebookUserId) {
        Log.d(TAG, "gameRequest() title="+title+",message="+message+",toFacebookUserId="+toFacebookUserId);
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(message)
                .setTitle(title)
                .setTo(toFacebookUserId)
                .build();
        gameRequestDialog.show(content);
    }


    public static void inviteFriends() {
        // When the invite dialog cannot be shown, the method returns without telling the host.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl("http://developers.facebook.com/android")
                    .build();
            AppInviteDialog.show(AndroidApi.mainActivity, content);
        }
    }

    public static void shareLinkContent(String link) {
        // An empty link, or a dialog that cannot show link content, returns silently without any
        // host callback.
        if (ShareDialog.canShow(ShareLinkContent.class) && !Tools.strIsNullOrEmpty(link)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(link))//分享的链接
                    .build();
            shareDialog.show(content);
        }
    }

    /**
     * 不经过用户编辑
     */
    public static void shareLink_Quietly(String link, String message) {
        Log.d(TAG, "shareLink_Quietly()");
        // The JSON body carries the link and message that the feed post publishes.
        JSONObject input = new JSONObject();
        try {
            input.put("link", link);
            input.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts straight to the user's feed with the current token and shows no dialog; the empty
        // callback means the host never hears the outcome.
        GraphRequest request = GraphRequest.newPostRequest(
                AccessToken.getCurrentAccessToken(), "/me/feed", input,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                    }
                });
        request.executeAsync();
    }

    public static void sharePhoto(final String imgPath) {
        // When the dialog cannot show photo content, the host is told so through the share result.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            Log.d(TAG, "sharePhoto() imgPath="+imgPath);
            try {
                File file = new File(imgPath);
                // The file path becomes a file Uri and is opened through the activity's content
                // resolver.
                InputStream stream = AndroidApi.mainActivity.getContentResolver().openInputStream(Uri.fromFile(file));
                Bitmap bitMap = BitmapFactory.decodeStream(stream);
                // The stream is closed once decoding ends, because the bitmap is already held in
                // memory.
                stream.close();
                SharePhoto photo = new SharePhoto.Builder().setBitmap(bitMap).build();
                SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
                shareDialog.show(content);
            } catch (Exception e) {
                Log.d(TAG, "sharePhoto() Exception="+e.toString());
                e.printStackTrace();
                // Any failure while reading or showing is sent to the host as the exception's
                // text.
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookShareResult, AndroidApi.ResultType_Fail, e.toString());
            }
        } else {
            Log.d(TAG, "sharePhoto() Unable to share, please install facebook.");
            AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookShareResult, AndroidApi.ResultType_Fail, "Unable to share, please install facebook.");
        }
    }

    public static void whatsAppShare(String url, String content) {
        Log.d(TAG, "whatsAppShare() url="+url+",content="+content);
        // Returns early only when both arguments are empty; if just one is empty the intent is
        // still built.
        if ("".equals(url) && "".equals(content)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            Uri uri = Uri.parse(url);
            // setAction replaces ACTION_SEND, so the intent started views url inside the
            // com.whatsapp package.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            AndroidApi.mainActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "whatsAppShare() ActivityNotFoundException="+e.toString());
            // The toast is posted to the main looper, because Toast needs a looper thread and this
            // method may be called from another thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AndroidApi.mainActivity, "Unable to share, please install WhatsApp.", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "whatsAppShare() Exception="+e.toString());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AndroidApi.mainActivity, "share exception.", Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    /**
     * 打点事件 (event, productId, money, currency, purchaseSeq)
     */
    public static void fbEvents(String eventName, String productId, String money, String currency, String purchaseSeq) {
        Log.d(TAG, "fbEvents() eventName="+eventName+",productId="+productId+",money="+money+",currency="+currency+",purchaseSeq="+purchaseSeq);
        // A new logger bound to the main activity is created on every call.
        AppEventsLogger logger = AppEventsLogger.newLogger(AndroidApi.mainActivity);
        Bundle parameters = new Bundle();
        // productId is always added, even when it is null or empty.
        parameters.putString("productId", productId);
        if (!Tools.strIsNullOrEmpty(purchaseSeq)) {
            parameters.putString("purchaseSeq", purchaseSeq);
        }
        // Money and currency together make the event a purchase; a money or currency code that
        // cannot be read is logged as a plain event instead.
        if (!Tools.strIsNullOrEmpty(money) && !Tools.strIsNullOrEmpty(currency)) {
            try {
                // For example, money " 9.99 " and currency "USD" are trimmed and logged as a
                // purchase of 9.99 USD, and eventName is not used. Money "abc" throws
                // NumberFormatException, a subclass of IllegalArgumentException, so the event
                // falls through to logEvent.
                logger.logPurchase(new BigDecimal(money.trim()), Currency.getInstance(currency.trim()), parameters);
                return;
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "fbEvents() not a purchase: "+e.toString());
            }
        }
        // A plain event carries the same bundle, with productId and purchaseSeq when present.
        logger.logEvent(eventName, parameters);
    }

    public static void initFacebookSdk(Context applicationContext) {
    }

}

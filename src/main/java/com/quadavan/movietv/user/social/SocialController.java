/*
 * Runs third-party login through WeChat (type 1), QQ (type 2) and Weibo (type 3) and reports a
 * normalized user profile Bundle to a SocialListener. authorize starts the platform flow. QQ and
 * Weibo results come back through onActivityResult, which routes on the socialType that authorize
 * stored, so the host activity must forward its results after authorize has run. The
 * platform-specific result then goes to fetchUserInfo: QQ is resolved through a Tencent UserInfo
 * callback, while WeChat and Weibo run a BaseAuthTask subclass that makes HTTP calls in the
 * background. Every outcome reaches the listener as a Bundle with a "succ" key on success, or an
 * Exception built from an "ex" message on failure.
 */
package com.quadavan.movietv.user.social;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.social.SocialShare;
import com.quadavan.library.BaseApplication;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录
 */
public class SocialController {

    /**
     * Credentials come from the SocialShare config classes. The Weibo app key and redirect URL
     * feed AuthInfo and the Weibo user query, the WeChat id and secret go into both WeChat token
     * requests, and the QQ app id creates each Tencent instance.
     */
    public final static String weiboSecret = SocialShare.WeiboConfig.appName;
    public final static String weiboAppKey = SocialShare.WeiboConfig.appKey;
    public final static String weiboRedirectUrl = SocialShare.WeiboConfig.redirectUrl;

    public final static String qqAppId = SocialShare.QQConfig.appId;
    public final static String qqSecret = SocialShare.QQConfig.appKey;

    public final static String wxAppId = SocialShare.WeChatConfig.appId;
    public final static String wxSecret = SocialShare.WeChatConfig.appSecret;
    /**
     * Created anew on each Weibo authorize and kept so onActivityResult can hand the activity
     * result back to the same handler.
     */
    SsoHandler ssoHandler;
    IWeiboShareAPI weiboApi;
    IWXAPI wxApi;
    /**
     * Created from the application context in the constructor, then replaced by an activity-bound
     * instance when QQ login starts. QqAuthListener stores the token and openid on it, and the QQ
     * branch of fetchUserInfo reads them back.
     */
    Tencent tencent;
    /**
     * Shared between BaseAuthTask, which creates it in onPreExecute and clears it in
     * deliverResult, and dismissProgress. Only one reference is held, so a task started before
     * another finishes replaces it.
     */
    ProgressDialog progressDialog = null;
    Activity activity;
    /**
     * Written by authorize and read by onActivityResult to choose which SDK receives the result.
     */
    int socialType;
    /**
     * May be null; every callback checks it before use.
     */
    final SocialListener listener;

    /**
     * The SDK handles are built from the application context. The activity itself is kept only for
     * the QqAuthListener that onActivityResult creates.
     */
    public SocialController(Activity activity, SocialListener listener) {
        super();
        this.activity = activity;
        Context context = activity.getApplicationContext();
        weiboApi = WeiboShareSDK.createWeiboAPI(context, weiboAppKey);
        tencent = Tencent.createInstance(qqAppId, context);
        wxApi = WXAPIFactory.createWXAPI(context, wxAppId);

        this.listener = listener;
    }

    /**
     * Drops the SDK handles and detaches the WeChat API. isSupported and authorize dereference
     * these fields without null checks, so they are not to be called after release.
     */
    public void release() {
        weiboApi = null;
        ssoHandler = null;
        tencent=null;
        if(wxApi!=null){
            wxApi.detach();
        }
        wxApi = null;
        activity=null;
    }

    /**
     * Cancels the dialog only when it is showing, but clears the reference either way, so repeated
     * calls do nothing.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        progressDialog = null;
    }

    /**
     * Types 1 and 4 share the WeChat check, 2 and 5 the QQ check, and 3 the Weibo check. Any other
     * type reports false. The context argument is used only by the QQ check.
     */
    public boolean isSupported(Activity context, int type) {
        boolean support = false;
        switch (type) {
            case 1:
            case 4:
                // WeChat counts as supported only if it is installed and its reported API level is
                // at least the SDK's MIN_SDK_INT.
                support = wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT;

                Log.d("SocialController", "Weixin is support: " + support);
                if (support) {
                    // The registration result replaces the support flag, so a failed registerApp
                    // reports unsupported even when WeChat is installed.
                    support = wxApi.registerApp(wxAppId);
                    Log.d("SocialController", "Weixin register app: " + support);
                }
                break;
            case 2:
            case 5:
                support = isQqInstalled(context) && tencent.isSupportSSOLogin(context);
                break;
            case 3:
            	
            	// In debug builds Weibo is reported as supported without checking that the app is
            	// installed.
            	if(BaseApplication.isDebug){
            		support=true;
            		break;
            	}else{
            		support = weiboApi.isWeiboAppInstalled() && weiboApi.isWeiboAppSupportAPI();
            	}
            	
            	
                
                break;
            default:
                break;
        }
        return support;
    }

    /**
     * 检测QQ是否安装
     */
    public static boolean isQqInstalled(Context mContext) {
        PackageManager pm = mContext.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Records the type for onActivityResult and starts the platform's login. Types other than 1, 2
     * and 3 do nothing.
     */
    public void authorize(final Activity activity, final int type) {
        this.socialType = type;
        switch (type) {
            case 1:
                // No callback is registered here. The WeChat branch of fetchUserInfo later expects
                // a Bundle holding the returned "code", which WeixinAuthTask exchanges for a
                // token.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = activity.getPackageName();
                wxApi.sendReq(req);
                break;
            case 2:
                // Replaces the constructor's instance with one bound to the activity. The login
                // result arrives through onActivityResult and then QqAuthListener.
                tencent = Tencent.createInstance(qqAppId, activity);
                tencent.login(activity, "all", new QqAuthListener(type,activity));
                
                break;
            case 3:
                // Requests the "email" scope. The handler is stored so onActivityResult can pass
                // it the SSO result.
                AuthInfo authInfo = new AuthInfo(activity, weiboAppKey, weiboRedirectUrl,
                        "email");
                ssoHandler = new SsoHandler(activity, authInfo);
                ssoHandler.authorize(new WeiboAuthListener() {
                    @Override
                    public void onWeiboException(WeiboException e) {

                        if (listener != null) {
                            listener.onFailure(e);
                        }
                    }

                    @Override
                    public void onComplete(Bundle values) {
                        // The Weibo SDK's Bundle carries the uid and access_token that
                        // WeiboAuthTask.requestAuth reads.
                        fetchUserInfo(activity, type, values, listener);
                    }

                    @Override
                    public void onCancel() {
                        if(listener !=null){
                        	listener.onCancel();
                        }
                    }
                });
                
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the platform type. Weibo and WeChat run background tasks, while QQ uses the
     * SDK's callback. An unknown type returns without ever calling the listener.
     */
    public void fetchUserInfo(final Activity activity, final int type,
                              final Bundle values, final SocialListener listener) {

        switch (type) {
            case 3:
                WeiboAuthTask weiboAuth = new WeiboAuthTask(activity, type, listener);
                // doInBackground casts its arguments to Bundle[], so pass a real Bundle array
                weiboAuth.execute(new Bundle[]{values});
                break;
            case 2:
                // Relies on the token and openid that QqAuthListener.onComplete set on tencent, so
                // this branch must run after that step.
                UserInfo userInfo = new UserInfo(activity, tencent.getQQToken());

                userInfo.getUserInfo(new IUiListener() {

                    @Override
                    public void onError(UiError error) {
                        if (listener != null) {
                            listener.onFailure(new Exception(error.errorCode + ": " + error.errorMessage + ", " + error.errorDetail));
                        }
                    }
                    @Override
                    public void onComplete(Object response) {
                        // This local Bundle shadows the parameter and becomes the normalized
                        // result.
                        final Bundle values = new Bundle();
                        values.putString("social_type", String.valueOf(type));
                        JSONObject userInfo = (JSONObject) response;
                        try {
                            Log.d("SocialController", "Tencent userInfo response : " + (userInfo != null ? userInfo.toString() : ""));
                            // A reply without "ret" defaults to 0 and is treated as success.
                            int code = userInfo.optInt("ret", 0);
                            if (code == 0) {
                                values.putString("access_token", tencent.getAccessToken());
                                values.putString("thirdUid", tencent.getOpenId());
                                // QQ supplies no separate union id here, so unionId, thirdUid and
                                // id all carry the openid.
                                values.putString("unionId", tencent.getOpenId());
                                values.putString("id", tencent.getOpenId());
                                values.putString("name", userInfo.optString("nickname"));
                                // Uses figureurl_qq_2 if present, otherwise figureurl_2, otherwise
                                // an empty string.
                                values.putString("portrait", userInfo.optString("figureurl_qq_2", userInfo.optString("figureurl_2")));

                                String gender = userInfo.optString("gender");
                                if (!TextUtils.isEmpty(gender)) {
                                    // A gender equal to 男 becomes "1". Any other non-empty value
                                    // becomes "2", and an empty gender leaves the key out.
                                    if(gender.equals("男")){
                                        values.putString("gender", "1");
                                    }else{
                                        values.putString("gender", "2");
                                    }
                                }
                                values.putString("succ", "1");
                            } else {
                                // A non-zero ret without "msg" stores no "ex", so the listener
                                // receives an Exception with a null message.
                                if (userInfo.has("msg")) {
                                    Log.e("SocialController", "QqAuthTask AuthTask access_token error: " + response.toString());
                                    values.putString("ex", userInfo.getString("msg"));
                                }
                            }
                        } catch (Exception e) {
                            Log.e("SocialController", "QqAuthTask AuthTask access_token JSONException ", e);
                            values.putString("ex", e.getMessage());
                        }
                        if (listener != null) {
                            // The presence of "succ" decides the outcome, matching the convention
                            // in BaseAuthTask.deliverResult.
                            if (values.containsKey("succ")) {
                            
                                listener.onSuccess(values);
                            } else {
                                listener.onFailure(new Exception(values.getString("ex")));
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });

                break;
            case 1:
                WeixinAuthTask wxAuth = new WeixinAuthTask(activity, type, listener);
                wxAuth.execute(new Bundle[]{values});
                break;

            default:
                break;
        }
    }

    /**
     * Routes the result by the type that authorize recorded. WeChat and unknown types are ignored
     * here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (socialType) {
        case 3:
        	if(ssoHandler!=null){
        		ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        	}
        	
            break;
        case 2:
        	if(tencent!=null){
        		 // A fresh listener is built per call, using the activity held by the controller.
        		 Tencent.onActivityResultData(requestCode, resultCode, data, new QqAuthListener(socialType,activity));
        	}
        	
            break;
        default:
            break;
    }
    
	}
	
	/**
	 * Receives the QQ login result, turns it into a Bundle, stores the credentials on tencent, and
	 * continues into fetchUserInfo for the recorded type.
	 */
	private class QqAuthListener implements IUiListener{
		public int socialType;
		Activity activity;
		
		public QqAuthListener(int socialType,Activity activity) {
			super();
			this.socialType = socialType;
			this.activity=activity;
		}

		@Override
		public void onError(UiError error) {
            dismissProgress();
            if (listener != null) {
                listener.onFailure(new Exception(error.errorCode + ": " + error.errorMessage + ", " + error.errorDetail));
            }
		}

		@Override
		public void onComplete(Object response) {
			// A null response closes the dialog but sends nothing to the listener.
			if (response == null) {
                dismissProgress();
                return;
            }
            // With no listener the credentials are not stored and no profile is fetched.
            if (listener != null) {
            	JSONObject jsonResponse=null;
            	try {
            		// The response is re-parsed from its text. If parsing fails, jsonResponse
            		// stays null and the listener is never notified.
            		jsonResponse = new JSONObject(response.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	if(jsonResponse!=null){
            		Bundle bundle=new Bundle();
            	    // Copies each top-level field as a string. A key whose value cannot be read as
            	    // a string is skipped.
            	    Iterator<String> it = jsonResponse.keys();
            	    while(it.hasNext()){
            	    	String key=it.next();
            	    	try {
            	    		bundle.putString(key, jsonResponse.getString(key));
            	    		Log.d("SocialController","Tencent response key: " + key);
						} catch (JSONException e) {
							e.printStackTrace();
						}
            	    }
            	    // The credentials must be set before fetchUserInfo, because its QQ branch
            	    // builds UserInfo from tencent.getQQToken().
            	    tencent.setAccessToken(bundle.getString("access_token"),bundle.getString("expires_in"));
            	    tencent.setOpenId(bundle.getString("openid"));
                    fetchUserInfo(activity, socialType, bundle, listener);
            	}
            	
            }
		}

		@Override
		public void onCancel() {
            dismissProgress();
            if(listener !=null){
            	listener.onCancel();
            }
		}
		
		
		
	}

    /**
     * onSuccess receives the normalized Bundle: social_type, access_token, thirdUid, id, name,
     * portrait and, when known, gender "1" or "2". onFailure carries the "ex" text.
     */
    public interface SocialListener {
        public void onCancel() ;

        public void onSuccess(Bundle values);

        public void onFailure(Exception ex);
    }

    /**
     * A template task: requestAuth runs off the main thread and buildResult runs in onPostExecute.
     * As a non-static inner class it shares the controller's progressDialog.
     */
    public abstract class BaseAuthTask extends AsyncTask {
        Activity activity = null;
        SocialListener listener;
        int socialType;

        public BaseAuthTask(Activity activity, int socialType, SocialListener listener) {

            this.activity = activity;
            this.listener = listener;
            this.socialType = socialType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在获取用户信息...");
            progressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog cancels the task, which then ends in onCancelled with
            // listener.onCancel instead of onPostExecute.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);

                }

            });
            progressDialog.show();
        }

        /**
         * Returns null when no Bundle is passed. Any exception from requestAuth becomes a Bundle
         * holding only "ex".
         */
        protected Bundle runTask(Bundle... params) {
            Bundle values = null;
            if (params != null && params.length > 0) {
                try {
                    values = requestAuth(params[0]);
                } catch (Exception e) {
                    values = new Bundle();
                    values.putString("ex", e.getMessage());
                }

            }
            return values;
        }

        /**
         * Closes the dialog, builds the result, and notifies the listener once. A null values
         * Bundle makes buildResult throw, which is reported through onFailure.
         */
        protected void deliverResult(Bundle values) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            progressDialog = null;
            // Releases the activity reference once the task has finished, since the task is not
            // reused.
            activity = null;
            Bundle result = null;
            try {
                result = buildResult(values);
            } catch (Exception e) {
                if (listener != null) {
                    listener.onFailure(e);
                }
            }

            if (result != null && listener != null) {
                // social_type is added after buildResult, so both subclasses return it without
                // setting it themselves.
                result.putString("social_type", String.valueOf(socialType));
                if (result.containsKey("succ")) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(new Exception(result.getString("ex")));
                }
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runTask((Bundle[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            deliverResult((Bundle) result);
        }

        /**
         * Reached instead of onPostExecute after cancel(true), so no result is delivered.
         */
        @Override
        protected void onCancelled() {
            if (listener != null) {
                listener.onCancel();
            }
        }

        abstract Bundle requestAuth(Bundle params);

        abstract Bundle buildResult(Bundle values);
    }

    /**
     * Fetches the Weibo profile with one GET to users/show using the SDK's uid and access token,
     * then maps the reply.
     */
    public class WeiboAuthTask extends BaseAuthTask {
        public WeiboAuthTask(Activity activity, int socialType, SocialListener listener) {
            super(activity, socialType, listener);
        }

        @Override
        Bundle requestAuth(Bundle params) {
            Request request = new Request.Builder().url(String.format("https://api.weibo.com/2/users/show.json?uid=%s&source=%s&access_token=%s", params.getString("uid"), weiboAppKey, params.getString("access_token"))).build();
            // A new client is built per request with a 10-second connect timeout. The other
            // timeouts are left at OkHttp defaults.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10000L, TimeUnit.MILLISECONDS).build();
            Response response = null;
            try {
                // An IOException leaves response null, which falls through to the
                // connection-failure branch below.
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bundle values = new Bundle();
            if (response != null && response.isSuccessful()) {
                try {
                    String result = response.body().string();
                    Log.e("SocialController", "WeiboAuthTask AuthTask userinfo result: " + result);
                    // The SDK's token and uid are stored first so buildResult can forward them. A
                    // reply field with the same name would overwrite them in the loop below.
                    values.putString("access_token", params.getString("access_token"));
                    values.putString("thirdUid", params.getString("uid"));
                    JSONObject userInfo = new JSONObject(result);
                    Iterator<String> it = userInfo.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // Every top-level field is stored as a string, so nested objects keep
                        // their JSON text.
                        values.putString(key, userInfo.getString(key));
                    }
                } catch (Exception e) {
                    values.putString("ex", e.getMessage());
                }
            } else {
                if (response != null) {
                    response.body().close();
                }
                values.putString("ex", "连接失败");
            }

            return values;
        }

        @Override
        Bundle buildResult(Bundle values) {
            Bundle bundle = new Bundle();
            if (values.containsKey("id")) {
                bundle.putString("succ", "1");
                bundle.putString("access_token", values.getString("access_token"));
                bundle.putString("thirdUid", values.getString("thirdUid"));
                bundle.putString("id", values.getString("id"));
                bundle.putString("name", values.getString("name"));
                bundle.putString("portrait", values.getString("avatar_large"));
                String gender = values.getString("gender");
                if (!TextUtils.isEmpty(gender)) {
                    bundle.putString("gender", gender.equals("m") ? "1" : "2");
                }


                bundle.putString("description", values.getString("description"));
                bundle.putString("country", values.getString("lang"));
                bundle.putString("province", values.getString("province"));
                bundle.putString("city", values.getString("city"));
            } else if (values.containsKey("error_code")) {
                bundle.putString("ex", values.getString("error_code") + values.getString("error"));
            } else if (!values.containsKey("ex")) {
                bundle.putString("ex", "unkonw");
            } else {
                bundle.putString("ex", values.getString("ex"));
            }
            return bundle;

        }

    }

    public class WeixinAuthTask extends BaseAuthTask {
        public WeixinAuthTask(Activity activity, int socialType, SocialListener listener) {
            super(activity, socialType, listener);
        }

        @Override
        Bundle requestAuth(Bundle params) {
            String access_token = null;
            String openid = null;
            RequestBody body = new FormBody.Builder()
                    .add("appid", wxAppId)
                    .add("secret", wxSecret)
                    .add("code", params.getString("code"))
                    .add("grant_type", "authorization_code")
                    .build();
            Request request = new Request.Builder().url("https://api.weixin.qq.com/sns/oauth2/access_token").post(body).build();
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10000L, TimeUnit.MILLISECONDS).build();
            Response response = null;
            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bundle values = new Bundle();
            if (response != null && response.isSuccessful()) {
                try {
                    String result = response.body().string();
                    Log.e("SocialController", "WeixinAuthTask AuthTask access_token result received");
                    JSONObject userInfo = new JSONObject(result);
                    // An errcode reply leaves access_token null, so the profile call is skipped
                    // and "ex" becomes "access_token is null". buildResult still reports errcode
                    // plus errmsg, because it checks errcode before ex.
                    if (userInfo.has("errcode")) {
                        Log.e("SocialController", "WeixinAuthTask AuthTask access_token error: " + result);
                        values.putString("errcode", userInfo.optString("errcode"));
                        values.putString("errmsg", userInfo.optString("errmsg"));
                    } else {
                        if (userInfo.has("access_token")) {
                            access_token = userInfo.getString("access_token");
                        }
                        if (userInfo.has("openid")) {
                            openid = userInfo.getString("openid");
                        }
                        values.putString("access_token", access_token);
                        values.putString("thirdUid", openid);
                    }
                } catch (Exception e) {
                    Log.e("SocialController", "WeixinAuthTask AuthTask access_token JSONException ", e);
                    values.putString("ex", e.getMessage());
                }
            } else {
                if (response != null) {
                    response.body().close();
                }
                values.putString("ex", "连接失败");
            }
            // A connection failure in the first step also ends here, and its "ex" is replaced by
            // "access_token is null".
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(openid)) {
                body = new FormBody.Builder()
                        .add("appid", wxAppId)
                        .add("secret", wxSecret)
                        .add("access_token", access_token)
                        .add("openid", openid)
                        .add("lang", "zh_CN")
                        .build();
                request = new Request.Builder().url("https://api.weixin.qq.com/sns/userinfo").post(body).build();
                response = null;
                try {
                    response = client.newCall(request).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response != null && response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        Log.e("SocialController", "WeixinAuthTask AuthTask userinfo result: " + result);
                        JSONObject userInfo = new JSONObject(result);
                        Iterator<String> it = userInfo.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            // Profile fields are merged into the same Bundle, so access_token and
                            // thirdUid from the first step survive unless the reply repeats those
                            // keys.
                            values.putString(key, userInfo.getString(key));
                        }

                    } catch (Exception e) {
                        Log.e("SocialController", "WeixinAuthTask AuthTask userinfo JSONException ", e);
                        values.putString("ex", e.getMessage());
                    }
                } else {
                    if (response != null) {
                        response.body().close();
                    }
                    values.putString("ex", "连接失败");
                }
            } else {
                values.putString("ex", "access_token is null");
            }
            return values;
        }

        @Override
        Bundle buildResult(Bundle values) {
            Bundle bundle = new Bundle();
            if (values.containsKey("unionid")) {
                bundle.putString("succ", "1");
                bundle.putString("access_token", values.getString("access_token"));
                bundle.putString("thirdUid", values.getString("thirdUid"));
                bundle.putString("unionId", values.getString("unionid"));
                bundle.putString("id", values.getString("unionid"));
                bundle.putString("name", values.getString("nickname"));
                bundle.putString("portrait", values.getString("headimgurl"));

                String gender = values.getString("sex");
                if (!TextUtils.isEmpty(gender)) {
                    if (gender.equals("1")) {
                        bundle.putString("gender", "1");
                    } else {
                        bundle.putString("gender", "2");
                    }
                }

                bundle.putString("description", values.getString("description"));
                bundle.putString("country", values.getString("country"));
                bundle.putString("province", values.getString("province"));
                bundle.putString("city", values.getString("city"));
            } else if (values.containsKey("errcode")) {
                bundle.putString("ex", values.getString("errcode") + values.getString("errmsg"));
            } else if (!values.containsKey("ex")) {
                bundle.putString("ex", "unkonw");
            } else {
                bundle.putString("ex", values.getString("ex"));
            }
            return bundle;

        }
    }
}

/*
 * Keeps the signed-in user in SharedPreferences, in static fields of BaseApplication, in WebView
 * cookies and in analytics. Each login path (guest, encrypted uid, third-party) sends the device
 * parameters from buildCommonParams to its own endpoint and passes the response to login. login
 * runs saveUser before loadSavedUser because loadSavedUser reads back what saveUser stored. It
 * then posts LoginEvent and MessageStatusEvent on EventBus and binds the freshly loaded token for
 * push. logout clears the stored profile and resets the static uid and token.
 */
package com.quadavan.movietv.user;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.net.BaseResponseHandler;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.net.response.StateResponse;
import com.quadavan.library.util.AppVersion;
import com.quadavan.library.util.DesUtils;
import com.quadavan.library.util.DeviceIdentifier;
import com.quadavan.library.util.NetworkUtils;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.common.api.ApiService;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.db.remote.AuthGuestResponse;
import com.quadavan.movietv.user.event.LoginEvent;
import com.quadavan.movietv.user.event.MessageStatusEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class UserSession
{
  /**
   * Order matters here: persist, then copy uid and token into BaseApplication, then notify
   * listeners, so subscribers and bindPushToken see the new identity.
   */
  public static void login(AuthGuestResponse loginResponse) {
    saveUser(loginResponse);
    loadSavedUser();

    // The flag passed is true only when the response's guest field is 0, so a guest response posts
    // a LoginEvent with false.
    EventBus.getDefault().post(new LoginEvent(loginResponse.guest == 0, loginResponse));

    // BaseApplication.token holds the value loadSavedUser just read; the bind result is ignored.
    ApiFactory.getInstance(BaseApplication.appContext).getService().bindPushToken(BaseApplication.token).subscribe(new BaseResponseHandler<HttpResponse<StateResponse>>()
    {
      @Override
      public void onNext(HttpResponse<StateResponse> userInfoHttpResponse) {}
    });
    EventBus.getDefault().post(new MessageStatusEvent());
  }

  /**
   * The "0" and "" match what loadSavedUser yields from empty prefs (id default 0L gives "0",
   * token default ""), so both paths leave the same logged-out state.
   */
  public static void logout() {
    UserPrefs userPrefs = new UserPrefs(BaseApplication.appContext);
    userPrefs.clear();

    BaseApplication.uid = "0";
    BaseApplication.token = "";
    MobclickAgent.onProfileSignOff();
  }

  /**
   * If the factory, the service or the parameter map is null, the method returns without a request
   * and login never runs.
   */
  public static void guestLogin(Context context) {
    ApiProvider apiService = ApiFactory.getInstance(context);
    if (apiService != null) {
      ApiService api = apiService.getService();
      if (api != null) {
        HashMap<String, String> params = buildCommonParams();
        if (params != null) {
          api.authGuest(params).subscribe(new BaseResponseDataSubscriber<AuthGuestResponse>()
          {
            @Override
            public void onDataResponse(AuthGuestResponse authGuestResponse) {
              UserSession.login(authGuestResponse);
            }
          });
        }
      }
    }
  }

  /**
   * Encrypts the current BaseApplication.uid with DesUtils and sends it as uidCode. If encryption
   * throws, uidCode stays null and the request is still sent.
   */
  public static void loginByUidCode(Context context) {
    String uidCode = null;
    try {
      uidCode = DesUtils.encrypt(BaseApplication.uid);
    } catch (Exception e) {
      e.printStackTrace();
    }
    ApiProvider apiService = ApiFactory.getInstance(context);
    Map<String, String> params = buildCommonParams();
    params.put("uidCode", uidCode);
    apiService.getService().accessToken(params).subscribe(new BaseResponseDataSubscriber<AuthGuestResponse>()
    {
      @Override
      public void onDataResponse(AuthGuestResponse authGuestResponse) {
        UserSession.login(authGuestResponse);
      }
    });
  }

  /**
   * The third-party entries are added after the common ones, so a key present in both takes the
   * third-party value.
   */
  public static void loginThirdParty(Context context, Map<String, String> thirdParams) {
    ApiProvider apiService = ApiFactory.getInstance(context);
    Map<String, String> params = buildCommonParams();
    params.putAll(thirdParams);
    apiService.getService().loginByThird(params).subscribe(new BaseResponseDataSubscriber<AuthGuestResponse>()
    {
      @Override
      public void onDataResponse(AuthGuestResponse authGuestResponse) {
        UserSession.login(authGuestResponse);
      }

      // Only delegates to the parent handler.
      @Override
      public void onAnomalyCompleted(HttpResponse t)
      {
        super.onAnomalyCompleted(t);
      }
    });
  }

  /**
   * Reads with the UserPrefs defaults, so an empty store gives uid "0" and token "".
   */
  public static void loadSavedUser() {
    Context context = BaseApplication.appContext;
    UserPrefs userPrefs = new UserPrefs(context);
    BaseApplication.uid = String.valueOf(userPrefs.getId().get());
    BaseApplication.token = userPrefs.getToken().get();
  }

  /**
   * Static synchronized, so concurrent saves run one at a time on the class lock. A null response
   * returns before any preference, cookie or analytics write.
   */
  static synchronized void saveUser(AuthGuestResponse loginResponse)
  {
    if (loginResponse == null) {
      return;
    }

    String token = loginResponse.token;

    long uid;
    Context context = BaseApplication.appContext;
    UserPrefs userPrefs = new UserPrefs(context);

    // Read before either clear() below, so the old token is still available as the fallback after
    // the store is wiped.
    String oldToken = userPrefs.getToken().get();

    UserPrefs.UserPrefsEditor edit = userPrefs.edit();
    // a response without a token keeps the stored one
    if (loginResponse.user != null) {
      // A full profile replaces everything, so fields from a previous account do not linger under
      // keys this profile leaves unset.
      userPrefs.clear();
      AuthGuestResponse.User user = loginResponse.user;
      uid = user.id;
      edit.tokenEditor().put(token != null ? token : oldToken).guestEditor()
        .put(user.guest).idEditor().put(user.id).nickEditor()
        .put(user.nick).headEditor().put(user.head).genderEditor()
        .put(user.gender).mySignEditor().put(user.introduction)
        .inRegionEditor().put(user.inRegion).inCityEditor()
        .put(user.inCity).mobileEditor().put(user.mobile).weiboIdEditor()
        .put(user.weiboId).weiboNickEditor().put(user.weiboNick)
        .weixinIdEditor().put(user.weixinId).weixinNickEditor()
        .put(user.weixinNick).qqIdEditor().put(user.qqId)
        .qqNickEditor().put(user.qqNick);
    } else {
      // Without a user object the uid comes from the response's top-level field.
      uid = loginResponse.uid;

      // For guest == 1 the old profile is wiped. Otherwise only token, guest and id are
      // overwritten, and the other stored profile fields stay.
      if (loginResponse.guest == 1) {
        userPrefs.clear();
      }
      edit.tokenEditor().put(token != null ? token : oldToken)
        .guestEditor().put(loginResponse.guest)
        .idEditor().put(uid);
    }
    // The queued field writes take effect only at this call.
    edit.apply();

    // createInstance must run before getInstance() at the sync below.
    CookieSyncManager.createInstance(context);
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    setCookies(cookieManager, "ouid", String.valueOf(uid));
    // Uses the same token fallback as the prefs write, so the cookie and the stored token agree.
    setCookies(cookieManager, "otoken", token != null ? token : oldToken);

    setCookies(cookieManager, "appid", BaseApplication.appId);

    setCookies(cookieManager, "os", "android");
    setCookies(cookieManager, "device_token", DeviceIdentifier.getDeviceToken(context));
    setCookies(cookieManager, "appver", AppVersion.getVersionName(context));
    setCookies(cookieManager, "appvercode", String.valueOf(AppVersion.getVersionCode(context)));
    // Flushes the cookies set above to the WebView cookie store.
    CookieSyncManager.getInstance().sync();

    // Pairs with onProfileSignOff in logout. The same uid is also sent as a custom login event.
    MobclickAgent.onProfileSignIn(String.valueOf(uid));
    Map<String, String> loginMap = new HashMap<>();
    loginMap.put("userid", String.valueOf(uid));
    MobclickAgent.onEvent(context, "__login", loginMap);
  }

  // writes the same cookie for each web domain the app's pages run on
  private static void setCookies(CookieManager cookieManager, String key, String value) {
    // Each value becomes a cookie string such as "ouid=42; domain=" followed by the domain.
    cookieManager.setCookie(".gameportal.example", String.format("%s=%s; domain=.gameportal.example", key, value));
    cookieManager.setCookie(".appstudio.example", String.format("%s=%s; domain=.appstudio.example", key, value));
    cookieManager.setCookie(".videohub.example", String.format("%s=%s; domain=.videohub.example", key, value));
  }

  /**
   * Builds a new map on each call, so callers may add keys, as loginByUidCode does with uidCode.
   */
  public static HashMap<String, String> buildCommonParams() {
    Context context = BaseApplication.appContext;

    String deviceId = DeviceIdentifier.getFallbackDeviceId(context);
    HashMap<String, String> map = new HashMap<>();
    map.put("mobileSign", deviceId);

    // Brand and model are sent only when non-empty, so the server may receive neither key.
    String brand = Build.BRAND;
    if (!TextUtils.isEmpty(brand)) {
      map.put("mobileBrand", Build.BRAND);
    }

    String model = Build.MODEL;
    if (!TextUtils.isEmpty(model)) {
      map.put("mobileType", Build.MODEL);
    }

    map.put("imei", DeviceIdentifier.getImei(context));
    map.put("mac", DeviceIdentifier.getWlanMac(context));
    map.put("deviceToken", DeviceIdentifier.getDeviceToken(context));
    // Joins the release name and SDK level, for example "9: 28".
    map.put("osVer", String.format("%s: %s", Build.VERSION.RELEASE, Build.VERSION.SDK_INT));

    map.put("network", NetworkUtils.getNetworkType());
    return map;
  }
}

/*
 * Base activity for screens that log in through a social account (types 1, 2 and 3). A click
 * disables its button, and startSocialLogin checks that the client is installed, shows loading and
 * asks SocialController to authorize. Results return either through onActivityResult or, for type
 * 1, through a WeixinEvent carrying a status code. On success the listener turns the returned
 * Bundle into third-party login params for UserSession.loginThirdParty. The LoginEvent that
 * follows sets RESULT_OK and finishes the screen. Failure and cancel re-enable every child of
 * containerGroup and hide loading. Subclasses must call initSnsController first; until then clicks
 * start nothing.
 */
package com.quadavan.movietv.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.user.UserSession;
import com.quadavan.movietv.user.event.LoginEvent;
import com.quadavan.movietv.user.event.WeixinEvent;
import com.quadavan.movietv.user.social.SocialController;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSnsActivity extends ToolbarBaseActivity {
  /**
   * Null until initSnsController runs. Every use checks for null first.
   */
  SocialController snsController;
  protected View loadingView;
  protected ViewGroup containerGroup;
  protected View weixinButton;
  protected View qqButton;
  /**
   * Shared by the authorize flow and by the type-1 event path, so all three outcomes end the same
   * way.
   */
  private SocialController.SocialListener socialListener = new SocialController.SocialListener()
  {
    @Override
    public void onSuccess(Bundle values)
    {
      if (BaseApplication.isDebug) {
        Log.d("SocialController", "onComplete");
        for (String key : values.keySet()) {
          // values carry access tokens, so only the keys are logged
          Log.d("SocialController", key);
        }
      }
      // Missing Bundle keys are sent as "", so each of the six params is always present.
      Map<String, String> params = new HashMap<>();
      params.put("nick", values.getString("name", ""));
      params.put("head", values.getString("portrait", ""));
      params.put("thirdType", values.getString("social_type", ""));
      params.put("thirdUid", values.getString("thirdUid", ""));
      params.put("unionId", values.getString("unionId", ""));
      params.put("thirdToken", values.getString("access_token", ""));
      // Loading stays visible on success; the screen closes when the LoginEvent arrives.
      UserSession.loginThirdParty(BaseSnsActivity.this.getContext(), params);
    }
    
    @Override
    public void onFailure(Exception e)
    {
      // Shows the exception message, then re-enables the buttons so the user can try again.
      ToastUtils.showToast(e.getMessage());
      if (BaseSnsActivity.this.containerGroup != null) {
        for (int i = 0; i < BaseSnsActivity.this.containerGroup.getChildCount(); i++) {
          BaseSnsActivity.this.containerGroup.getChildAt(i).setEnabled(true);
        }
      }
      BaseSnsActivity.this.hideLoading();
    }
    
    @Override
    public void onCancel()
    {
      if (BaseSnsActivity.this.containerGroup != null) {
        for (int i = 0; i < BaseSnsActivity.this.containerGroup.getChildCount(); i++) {
          BaseSnsActivity.this.containerGroup.getChildAt(i).setEnabled(true);
        }
      }
      BaseSnsActivity.this.hideLoading();
    }
  };
  
  /**
   * Must run before startSocialLogin or the type-1 event, since both skip their work while the
   * controller is null.
   */
  protected void initSnsController() {
    this.snsController = new SocialController(this, this.socialListener);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Forwards results so the controller can finish authorization flows that return through an
    // activity result.
    super.onActivityResult(requestCode, resultCode, data);
    if (this.snsController != null) {
      this.snsController.onActivityResult(requestCode, resultCode, data);
    }
  }
  
  /**
   * Code 0 fetches type-1 user info from the event extras, -2 counts as a cancel, and every other
   * code fails with the code in the message, for example -4 gives a message ending "(-4)".
   */
  public void onEventMainThread(WeixinEvent event) {
    String errStr = String.format("微信授权失败!(%d)", event.code);
    if (event.code == 0) {
      if (this.snsController != null) {
        this.snsController.fetchUserInfo(this, 1, event.extras, this.socialListener);
      }
    } else if (event.code == -2) {
      this.socialListener.onCancel();
    } else if (event.code == -4) {
      this.socialListener.onFailure(new Exception(errStr));
    } else if (event.code == -6) {
      this.socialListener.onFailure(new Exception(errStr));
    } else
      this.socialListener.onFailure(new Exception(errStr));
  }
  
  public void onClickWechat(View v) {
    // Disabled so a second tap cannot start another authorization. Failure, cancel, an unsupported
    // client or onResume re-enable it.
    v.setEnabled(false);
    startSocialLogin(1);
  }
  
  public void onClickQq(View v) {
    v.setEnabled(false);
    startSocialLogin(2);
  }
  
  public void onClickWeico(View v) {
    v.setEnabled(false);
    startSocialLogin(3);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Re-enables every child of the container when the screen returns, for example after the user
    // backs out of the social client.
    if (this.containerGroup != null) {
      for (int i = 0; i < this.containerGroup.getChildCount(); i++) {
        this.containerGroup.getChildAt(i).setEnabled(true);
      }
    }
  }
  
  @Override
  protected void onDestroy()
  {
    // Hides the loading view before the parent tears the activity down.
    hideLoading();
    super.onDestroy();
  }
  
  /**
   * With a null controller nothing happens, and the clicked button stays disabled until onResume.
   */
  protected void startSocialLogin(int socialType) {
    if (this.snsController != null) {
      if (this.snsController.isSupported(this, socialType)) {
        showLoading("加载中...");
        this.snsController.authorize(this, socialType);
      } else {
        // When the client is unsupported the buttons are re-enabled at once. A toast is shown only
        // for types 1 to 3.
        if (this.containerGroup != null) {
          for (int i = 0; i < this.containerGroup.getChildCount(); i++) {
            this.containerGroup.getChildAt(i).setEnabled(true);
          }
        }
        switch (socialType) {
        case 1: 
          ToastUtils.showToast("您没有安装微信客户端");
          break;
        case 2: 
          ToastUtils.showToast("您没有安装腾讯QQ客户端");
          break;
        case 3: 
          ToastUtils.showToast("您没有安装新浪微博客户端");
        }
      }
    }
  }
  
  /**
   * -1 is RESULT_OK. The screen closes even for a guest login, where isLogin is false and no toast
   * is shown.
   */
  public void onEventMainThread(LoginEvent event)
  {
    if (event.isLogin) {
      ToastUtils.showToast("登录成功");
    }
    setResult(-1);
    finish();
  }
}

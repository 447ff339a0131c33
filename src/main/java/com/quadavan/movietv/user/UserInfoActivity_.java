/*
 * Subclass of UserInfoActivity that supplies its dependencies and view bindings. init_ creates
 * UserPrefs and the ApiProvider and restores headUrl before super.onCreate. The layout set
 * afterwards fires onViewChanged, which binds the profile views and sends clicks on the avatar,
 * nickname, description and birthday rows to the editing methods. It then calls initToolbar and
 * setupViews, which starts loading the user info. headUrl is saved under "uploadedHeadUrl" so that
 * an avatar uploaded before recreation is kept. UserInfoIntentBuilder starts the screen from a
 * Context or a support Fragment.
 */
package com.quadavan.movietv.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.user.account.UserPrefs;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoActivity_
    extends UserInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Made the current global notifier only while init_ and super.onCreate run, so this activity's
     * registration ends up here.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Runs before super.onCreate, so apiProvider, userPreferences and the restored headUrl
        // exist before any base-class setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override fires onViewChanged here, which in turn starts loadUserInfo
        // through setupViews.
        setContentView(com.quadavan.movietv.R.layout.user_activity_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Created for each activity instance; saveUserInfo writes head and nick through it.
        userPreferences = new UserPrefs(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        apiProvider = ApiFactory.getInstance(this);
        // Applied before the layout loads, so a headUrl restored here can still be overwritten
        // when the loadUserInfo response reaches bindUserInfo.
        restoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static UserInfoActivity_.UserInfoIntentBuilder intentBuilder(Context context) {
        return new UserInfoActivity_.UserInfoIntentBuilder(context);
    }

    public static UserInfoActivity_.UserInfoIntentBuilder intentBuilder(Fragment fragment) {
        return new UserInfoActivity_.UserInfoIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout come back null; only the click targets are checked, so the
        // profile views must exist for setupViews and the saves to work.
        toolbar = ((Toolbar) hasViews.internalFindViewById(com.quadavan.movietv.R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(com.quadavan.movietv.R.id.custom_title_name));
        avatarView = ((SimpleDraweeView) hasViews.internalFindViewById(com.quadavan.movietv.R.id.head));
        idView = ((TextView) hasViews.internalFindViewById(com.quadavan.movietv.R.id.idTv));
        nickView = ((TextView) hasViews.internalFindViewById(com.quadavan.movietv.R.id.nickValue));
        birthdayView = ((TextView) hasViews.internalFindViewById(com.quadavan.movietv.R.id.birthdayValue));
        descView = ((TextView) hasViews.internalFindViewById(com.quadavan.movietv.R.id.descValue));
        View view_headLayout = hasViews.internalFindViewById(com.quadavan.movietv.R.id.headLayout);
        View view_nick = hasViews.internalFindViewById(com.quadavan.movietv.R.id.nick);
        View view_shortDesc = hasViews.internalFindViewById(com.quadavan.movietv.R.id.shortDesc);
        View view_birthday = hasViews.internalFindViewById(com.quadavan.movietv.R.id.birthday);
        if (view_headLayout!= null) {
            view_headLayout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.showPickImageDialog();
                }

            }
            );
        }
        if (view_nick!= null) {
            view_nick.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.editNick(view);
                }

            }
            );
        }
        if (view_shortDesc!= null) {
            view_shortDesc.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.editDescription(view);
                }

            }
            );
        }
        if (view_birthday!= null) {
            view_birthday.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.pickBirthday(view);
                }

            }
            );
        }
        // setupViews runs after all fields are bound, because it writes idView and starts the
        // request whose callback fills the profile views.
        initToolbar();
        setupViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only headUrl goes into the bundle; the nickname, birthday and description text are not
        // saved here.
        outState.putString("uploadedHeadUrl", headUrl);
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            headUrl = savedInstanceState.getString("uploadedHeadUrl");
        }
    }

    public static class UserInfoIntentBuilder
        extends ActivityIntentBuilder<UserInfoActivity_.UserInfoIntentBuilder>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public UserInfoIntentBuilder(Context context) {
            super(context, UserInfoActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment, so startForResult
         * delivers the result to the fragment.
         */
        public UserInfoIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), UserInfoActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment, platform fragment, an Activity context, and
            // otherwise plain startActivity, where requestCode is dropped and no result returns.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}

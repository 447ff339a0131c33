/*
 * A concrete SubscriberFragment that fills in its dependencies during onCreate: arguments, the
 * ApiFactory instance, the group saved in state, a view-changed listener, and the database helper
 * with its four DAOs. When onViewCreated fires the notifier, onViewChanged runs afterViews and
 * then onViewsInjected. onSaveInstanceState and restoreGroup keep the group across recreation, and
 * onDestroy releases the helper taken in init_. The nested builder writes the "group", "upid" and
 * "articleId" arguments that readArguments reads.
 */
package com.quadavan.movietv.user.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.user.db.DatabaseHelper;
import com.quadavan.movietv.user.db.GroupDao;
import com.quadavan.movietv.user.db.MessageDao;
import com.quadavan.movietv.user.db.local.Group;
import com.quadavan.movietv.user.db.local.Message;
import com.quadavan.movietv.user.db.local.WatchSource;
import com.quadavan.movietv.user.db.local.WatchSourceArticle;

import java.sql.SQLException;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubscriberFragment_
  extends SubscriberFragment
  implements HasViews, OnViewChangedListener
{

  private DatabaseHelper databaseHelper;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View rootView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // init_ runs while this fragment's notifier is current, so the listener it registers attaches
    // to onViewChangedNotifier_; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Null outside the span between onCreateView and onDestroyView.
    return ((rootView_ == null)?null:((T) rootView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView_ == null) {
      // base_list is inflated only when the superclass returns no view.
      rootView_ = inflater.inflate(R.layout.base_list, container, false);
    }
    return rootView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView_ = null;
  }

  private void init_(Bundle savedInstanceState) {
    readArguments();
    apiProvider = ApiFactory.getInstance(getActivity());
    // Runs after readArguments, so a group saved in state replaces the one from the arguments.
    restoreGroup(savedInstanceState);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    // This getHelper is paired with releaseHelper in onDestroy.
    databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
    try {
      // Each DAO is created in its own try, so a failure is logged and leaves only that field
      // unset while the others are still created.
      messageDao = new MessageDao(this.databaseHelper.getDao(Message.class));
    } catch (SQLException e) {
      Log.e("SubscriberFragment_", "Could not create DAO messageDao", e);
    }
    try {
      groupDao = new GroupDao(this.databaseHelper.getDao(Group.class));
    } catch (SQLException e) {
      Log.e("SubscriberFragment_", "Could not create DAO groupDao", e);
    }
    try {
      articleDao = new RuntimeExceptionDao<>(this.databaseHelper.getDao(WatchSourceArticle.class));
    } catch (SQLException e) {
      Log.e("SubscriberFragment_", "Could not create DAO articleDao", e);
    }
    try {
      sourceDao = new RuntimeExceptionDao<>(this.databaseHelper.getDao(WatchSource.class));
    } catch (SQLException e) {
      Log.e("SubscriberFragment_", "Could not create DAO sourceDao", e);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  public static SubscriberFragment_.SubscriberFragmentBuilder_ builder() {
    return new SubscriberFragment_.SubscriberFragmentBuilder_();
  }

  private void readArguments() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      if (args_.containsKey("group")) {
        group = ((Group)args_.getSerializable("group"));
      }
      if (args_.containsKey("upid")) {
        upId = args_.getLong("upid");
      }
      if (args_.containsKey("articleId")) {
        // Read as a Serializable, so a null article id can be stored and read back.
        articleId = ((Long) args_.getSerializable("articleId"));
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under the key that restoreGroup reads when the fragment is recreated.
    outState.putSerializable("group", group);
  }

  private void restoreGroup(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      group = ((Group) savedInstanceState.getSerializable("group"));
    }
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // afterViews runs before onViewsInjected.
    afterViews();
    onViewsInjected();
  }

  @Override
  public void onDestroy() {
    // Releases the helper taken in init_ before the superclass's onDestroy runs.
    OpenHelperManager.releaseHelper();
    databaseHelper = null;
    super.onDestroy();
  }

  public static class SubscriberFragmentBuilder_
    extends FragmentBuilder<SubscriberFragment_.SubscriberFragmentBuilder_, SubscriberFragment>
  {


    @Override
    public SubscriberFragment build() {
      SubscriberFragment_ fragment_ = new SubscriberFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public SubscriberFragment_.SubscriberFragmentBuilder_ group(Group group) {
      args.putSerializable("group", group);
      return this;
    }

    public SubscriberFragment_.SubscriberFragmentBuilder_ upId(long upId) {
      // Stored as "upid", the key readArguments expects.
      args.putLong("upid", upId);
      return this;
    }

    public SubscriberFragment_.SubscriberFragmentBuilder_ articleId(Long articleId) {
      args.putSerializable("articleId", articleId);
      return this;
    }

  }

}

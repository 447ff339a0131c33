/*
 * Wires MessageListFragment: in onCreate it reads group from the arguments or the saved state,
 * opens the DatabaseHelper and builds the four DAOs before the base class runs. It registers
 * itself with its own view-change notifier, so once onViewCreated has run the notifier calls
 * onViewChanged, which runs afterViews. The helper taken in init_ is released in onDestroy.
 * FragmentBuilder_ makes instances whose arguments carry the group.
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

public final class MessageListFragment_
  extends MessageListFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Taken from OpenHelperManager in init_ and released in onDestroy; get and release have to be
   * paired because the manager counts users of the helper.
   */
  private DatabaseHelper databaseHelper;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View rootView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this fragment's notifier makes the listener registration in init_ attach to it;
    // the previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, when no root view is held.
    return ((rootView_ == null)?null:((T) rootView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView_ = super.onCreateView(inflater, container, savedInstanceState);
    // The base_list layout is inflated only when the superclass supplies no view.
    if (rootView_ == null) {
      rootView_ = inflater.inflate(R.layout.base_list, container, false);
    }
    return rootView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the reference so the destroyed view hierarchy is not kept alive by the fragment.
    rootView_ = null;
  }

  private void init_(Bundle savedInstanceState) {
    readArguments();
    // Runs after readArguments, so a group restored from saved state replaces the one from the
    // arguments.
    if (savedInstanceState != null) {
      group = ((Group) savedInstanceState.getSerializable("group"));
    }
    // Goes to the notifier swapped in by onCreate, i.e. this fragment's own.
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
    try {
      // Each DAO is built on its own; a failure is logged and leaves only that field null.
      messageDao = new MessageDao(this.databaseHelper.getDao(Message.class));
    } catch (SQLException e) {
      Log.e("MessageListFragment_", "Could not create DAO messageDao", e);
    }
    try {
      groupDao = new GroupDao(this.databaseHelper.getDao(Group.class));
    } catch (SQLException e) {
      Log.e("MessageListFragment_", "Could not create DAO groupDao", e);
    }
    try {
      articleDao = new RuntimeExceptionDao<>(this.databaseHelper.getDao(WatchSourceArticle.class));
    } catch (SQLException e) {
      Log.e("MessageListFragment_", "Could not create DAO articleDao", e);
    }
    try {
      sourceDao = new RuntimeExceptionDao<>(this.databaseHelper.getDao(WatchSource.class));
    } catch (SQLException e) {
      Log.e("MessageListFragment_", "Could not create DAO sourceDao", e);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Called after the base onViewCreated, so afterViews runs once the base class has set up its
    // views.
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  public static MessageListFragment_.FragmentBuilder_ builder() {
    return new MessageListFragment_.FragmentBuilder_();
  }

  private void readArguments() {
    Bundle args_ = getArguments();
    // group keeps its value when the key is missing.
    if (args_ != null && args_.containsKey("group")) {
      group = ((Group) args_.getSerializable("group"));
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stored under the key that init_ reads back on re-creation.
    outState.putSerializable("group", group);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    afterViews();
  }

  @Override
  public void onDestroy() {
    // Matches the getHelper call in init_ and runs before super.onDestroy.
    OpenHelperManager.releaseHelper();
    databaseHelper = null;
    super.onDestroy();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<MessageListFragment_.FragmentBuilder_, MessageListFragment>
  {

    @Override
    public MessageListFragment build() {
      MessageListFragment_ fragment_ = new MessageListFragment_();
      // The builder's args carry the group that readArguments picks up in onCreate.
      fragment_.setArguments(args);
      return fragment_;
    }

    public MessageListFragment_.FragmentBuilder_ group(Group group) {
      args.putSerializable("group", group);
      return this;
    }
  }
}

/*
 * Prepares a MessageCommentFragment for use. The builder stores "type" in the fragment's
 * arguments, and init_, run inside onCreate before the parent's onCreate, reads it back into type
 * and fills requestFactory from ApiFactory. The root view comes from the parent, or from
 * R.layout.base_list when the parent returns null. It is held for internalFindViewById until
 * onDestroyView clears it.
 */
package com.quadavan.movietv.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageCommentFragment_
  extends MessageCommentFragment
  implements HasViews
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View rootView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Replacing the notifier around creation makes this fragment's notifier the current one, and
    // the old one is restored once creation is done.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((rootView_ == null)?null:((T) rootView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView_ == null) {
      // This inflation is used only when the parent's onCreateView returned null.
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
    injectExtras_();
    // getActivity() is the attached activity here, because onCreate runs after the fragment is
    // attached.
    requestFactory = ApiFactory.getInstance(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static MessageCommentFragment_.MessageCommentFragmentBuilder_ builder() {
    return new MessageCommentFragment_.MessageCommentFragmentBuilder_();
  }

  private void injectExtras_() {
    Bundle args_ = getArguments();
    if (args_!= null) {
      // A bundle without "type" leaves the field unchanged, so the builder's type call is what
      // sets it.
      if (args_.containsKey("type")) {
        type = args_.getInt("type");
      }
    }
  }

  public static class MessageCommentFragmentBuilder_
    extends FragmentBuilder<MessageCommentFragment_.MessageCommentFragmentBuilder_, MessageCommentFragment>
  {


    @Override
    public MessageCommentFragment build() {
      MessageCommentFragment_ fragment_ = new MessageCommentFragment_();
      // The arguments bundle is the builder's args, so every value put through type() reaches
      // injectExtras_ when onCreate runs.
      fragment_.setArguments(args);
      return fragment_;
    }

    public MessageCommentFragment_.MessageCommentFragmentBuilder_ type(int type) {
      args.putInt("type", type);
      return this;
    }

  }

}

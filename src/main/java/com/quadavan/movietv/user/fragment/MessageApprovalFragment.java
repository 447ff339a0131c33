/*
 * Notification tab that shows its entries through MessageApprovalProvider. Paging, the request and
 * unread clearing all come from MessageBaseFragment, and MessageApprovalFragment_ builds
 * instances.
 */
package com.quadavan.movietv.user.fragment;

import com.quadavan.movietv.user.db.remote.UserMessageResponse;
import com.quadavan.movietv.user.provider.MessageApprovalProvider;

import me.drakeet.multitype.MultiTypeAdapter;

public class MessageApprovalFragment extends MessageBaseFragment {

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(UserMessageResponse.Message.class, new MessageApprovalProvider());
    }
}

/*
 * Lists notice messages: the type adapter draws each UserMessageResponse.Message with
 * MessageNoticeProvider, and the recycler view gets an item decoration built from the big_divider
 * drawable.
 */
package com.quadavan.movietv.user.fragment;

import android.support.v7.widget.RecyclerView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.user.db.remote.UserMessageResponse;
import com.quadavan.movietv.user.provider.MessageNoticeProvider;

import me.drakeet.multitype.MultiTypeAdapter;

public class MessageNoticeFragment extends MessageBaseFragment {

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        // The builder gets the big_divider drawable with a 0 argument, and the result is added
        // rather than swapped in, so any decoration already on the recycler view stays.
        RecyclerView.ItemDecoration itemDecoration =
                com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext())
                        .a(0, R.drawable.big_divider)
                        .a();
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(UserMessageResponse.Message.class, new MessageNoticeProvider());
    }
}

/*
 * Drives OnLoadMoreScrollListener with a layout manager whose item count and last visible position
 * come from fields, counting each onLoadMore call in asked. Both tests use a threshold of 5 and
 * start at 20 items.
 */
package com.quadavan.library.recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnLoadMoreScrollListenerTest {

    private int itemCount, lastVisible, asked;
    private RecyclerView recyclerView;
    private OnLoadMoreScrollListener listener;

    @Before
    public void setUp() {
        recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        // Overridden so the test sets the positions directly without laying out any views.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()) {
            @Override
            public int getItemCount() {
                return itemCount;
            }

            @Override
            public int findLastVisibleItemPosition() {
                return lastVisible;
            }
        });
        listener = new OnLoadMoreScrollListener(new OnLoadMoreScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView rv) {
                asked++;
            }
        }, 5);
        itemCount = 20;
    }

    @Test
    public void asksOnlyNearTheEndWhenScrollingOn() {
        // With 20 items, position 13 is not close enough to the end.
        lastVisible = 13;
        listener.onScrolled(recyclerView, 0, 10);
        assertEquals(0, asked);
        lastVisible = 14;
        // A negative dy scrolls back up, which asks for nothing even at position 14.
        listener.onScrolled(recyclerView, 0, -10);
        assertEquals(0, asked);
        // The same position with a downward scroll asks once.
        listener.onScrolled(recyclerView, 0, 10);
        assertEquals(1, asked);
    }

    @Test
    public void asksAgainOnlyAfterThePageArrived() {
        lastVisible = 19;
        listener.onScrolled(recyclerView, 0, 10);
        // A second scroll before more items arrive adds no second request.
        listener.onScrolled(recyclerView, 0, 10);
        assertEquals(1, asked);
        // A count rising to 40 means the page arrived; at position 36 a downward scroll asks
        // again.
        itemCount = 40;
        lastVisible = 36;
        listener.onScrolled(recyclerView, 0, 10);
        assertEquals(2, asked);
    }
}

/*
 * Shows one conversation in a reversed vertical list, so adapter position 0 is drawn at the
 * bottom. loadPage reads stored messages for the group newest first and passes each page to
 * onDataLoaded, with the offset reached so far as the next page token. Sending goes out through
 * MessageClient. Messages passed to onEventMainThread are inserted at position 0 when they belong
 * to the shown group. In the generated MessageListFragment_ subclass in this document, group and
 * the DAOs are filled in init_ before super.onCreate runs.
 */
package com.quadavan.movietv.user.fragment;

import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.MessageClient;
import com.quadavan.movietv.user.db.GroupDao;
import com.quadavan.movietv.user.db.MessageDao;
import com.quadavan.movietv.user.db.MessageResult;
import com.quadavan.movietv.user.db.local.Group;
import com.quadavan.movietv.user.db.local.Message;
import com.quadavan.movietv.user.db.local.WatchSource;
import com.quadavan.movietv.user.db.local.WatchSourceArticle;
import com.quadavan.movietv.user.provider.MessageFromImageViewBinder;
import com.quadavan.movietv.user.provider.MessageFromViewBinder;
import com.quadavan.movietv.user.provider.MessageLinkViewBinder;
import com.quadavan.movietv.user.provider.MessageTimeViewBinder;
import com.quadavan.movietv.user.provider.MessageToImageViewBinder;
import com.quadavan.movietv.user.provider.MessageToViewBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.List;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The chat list of one conversation, newest at the bottom: stored messages page by page, and what
 * is sent or received while it shows.
 */
public class MessageListFragment extends BaseListFragment implements View.OnTouchListener {

    /**
     * Rows per query; a page of exactly this many is taken to mean more may follow, so 20 stored
     * messages lead to one further query that returns none.
     */
    static final int PAGE_SIZE = 20;
    /**
     * Value of mType that the linker sends to the link binder at index 4.
     */
    static final int MESSAGE_LINK = 900;

    /**
     * Conversation shown: its id filters both the queries and the incoming messages, and the
     * binders for received messages get this object when the adapter is created.
     */
    Group group;
    MessageDao messageDao;
    GroupDao groupDao;
    RuntimeExceptionDao<WatchSourceArticle, Long> articleDao;
    RuntimeExceptionDao<WatchSource, Long> sourceDao;

    /**
     * Called from MessageListFragment_.onViewChanged after the view exists, so recyclerView is set
     * here.
     */
    void afterViews() {
        recyclerView.setOnTouchListener(this);
    }

    /**
     * A touch on the list hides the keyboard.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtil.hideKeyboard(view);
        }
        // Returning false leaves the touch to the list, so it still scrolls after the keyboard
        // hides.
        return false;
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        // reverseLayout is true, so newest-first query results put the newest message at the
        // bottom, and inserting at 0 adds to the bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, true));
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter typeAdapter) {
        // The order of the binders gives the indices the linker returns: 0 sent text, 1 received
        // text, 2 sent image, 3 received image, 4 link, 5 time.
        typeAdapter.register(Message.class).to(new MessageToViewBinder(), new MessageFromViewBinder(group),
                new MessageToImageViewBinder(), new MessageFromImageViewBinder(group), new MessageLinkViewBinder(group),
                new MessageTimeViewBinder()).withLinker(new Linker<Message>() {
            @Override
            public int index(int position, Message message) {
                // Checked first, so a link message uses the link binder whatever its contentType.
                if (message.mType == MESSAGE_LINK) {
                    return 4;
                }
                if ("time".equals(message.contentType)) {
                    return 5;
                }
                // Example: a received image has a type other than TYPE_TO, giving 1, and "image"
                // adds 2, so index 3 picks MessageFromImageViewBinder.
                int index = message.type == Message.TYPE_TO ? 0 : 1;
                return "image".equals(message.contentType) ? index + 2 : index;
            }
        });
    }

    /**
     * Stored messages of the conversation, newest first; the page is the offset reached so far.
     */
    @Override
    protected void loadPage(String nextPage) {
        // A null token means the first page; otherwise it is the number of rows already loaded,
        // e.g. "20" skips the first 20.
        int offset = nextPage == null ? 0 : Integer.parseInt(nextPage);
        List<Message> messages;
        try {
            messages = messageDao.queryBuilder().orderBy("create_time", false).offset((long) offset)
                    .limit((long) PAGE_SIZE).where().eq("group_id", group.id).query();
        } catch (SQLException e) {
            e.printStackTrace();
            // On a failed query, null is passed in place of a result.
            onDataLoaded(null);
            return;
        }
        // Next token is offset plus rows read; e.g. offset 20 with 7 rows gives "27" and no
        // further page, since 7 is less than 20.
        onDataLoaded(new MessageResult(messages, offset + messages.size(), messages.size() == PAGE_SIZE));
    }

    public void sendText(String content) {
        MessageClient.getInstance(getActivity()).sendMessage(Message.createTo(group, content, "text"));
    }

    /**
     * An uploaded picture: shown from the local file, sent as its url and size.
     */
    public void sendImage(String localPath, String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decodes only the bounds, so outWidth and outHeight are filled without loading the
        // pixels.
        BitmapFactory.decodeFile(localPath, options);
        JSONObject content = new JSONObject();
        try {
            content.put("url", url).put("w", options.outWidth).put("h", options.outHeight);
        } catch (JSONException e) {
            // Turned into an unchecked exception so the method needs no throws clause.
            throw new IllegalStateException(e);
        }
        Message message = Message.createTo(group, content.toString(), "image");
        // The local file is used for display here, while the content JSON carries the uploaded
        // url.
        message.image = "file://" + localPath;
        message.width = options.outWidth;
        message.height = options.outHeight;
        MessageClient.getInstance(getActivity()).sendMessage(message);
    }

    void prependResult(Message message) {
        items.add(0, message);
        // Position 0 is the bottom in the reversed layout, so this keeps the new message in view.
        recyclerView.scrollToPosition(0);
        // The adapter may not be attached yet; items still gets the message, so it is there once
        // the adapter is set.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemInserted(0);
        }
    }

    public void onEventMainThread(Message message) {
        // Drops messages of other conversations and any that come before the view exists or after
        // it is gone.
        if (group != null && message.group != null && message.group.id == group.id && recyclerView != null) {
            prependResult(message);
            // A layout in any state other than 0 is switched to its content so the new message
            // becomes visible.
            if (statefulLayout != null && statefulLayout.getState() != 0) {
                statefulLayout.showContent();
            }
        }
    }
}

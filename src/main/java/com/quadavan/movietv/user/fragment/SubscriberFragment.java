/*
 * Message list for one upId inside a local message group. Each page loads up to 20 remote up
 * messages and merges them with stored local messages of the matching time range. The merged list
 * is sorted newest first and handed to the list subscriber, and lastEndTime carries the lower
 * bound from one page to the next. sendMessage either sends plain text or, when the text contains
 * 片源, shows the request at once, asks the server for watch sources, then stores and prepends each
 * result. Every stored message also updates the group's last message through
 * updateGroupLastMessage.
 */
package com.quadavan.movietv.user.fragment;

import android.text.TextUtils;
import android.view.View;

import com.j256.ormlite.stmt.Where;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.resp.FindWatchSource;
import com.quadavan.movietv.user.db.MessageResult;
import com.quadavan.movietv.user.db.local.Group;
import com.quadavan.movietv.user.db.local.Message;
import com.quadavan.movietv.user.db.local.SortMessage;
import com.quadavan.movietv.user.db.local.WatchSource;
import com.quadavan.movietv.user.db.local.WatchSourceArticle;
import com.quadavan.movietv.user.db.remote.GetMessagesResponse;
import com.quadavan.movietv.user.db.remote.MergeMessageResponse;
import com.quadavan.movietv.user.db.remote.UpMessage;
import com.quadavan.movietv.user.provider.SubscriberVideoViewBinder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SubscriberFragment extends MessageListFragment implements View.OnTouchListener {

    /**
     * Id passed to both getMessages and findWatchSource.
     */
    long upId;

    /**
     * When non-null, watch sources are looked up by this article instead of by movie name; onEnd
     * resets it to null, so it serves a single lookup.
     */
    Long articleId;

    // Lower bound of the local messages merged for the previous page.
    long lastEndTime;

    ApiProvider apiProvider;

    void onViewsInjected() {
        // Nothing extra to set up once the views are bound.
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        super.onTypeAdapterCreated(multiTypeAdapter);
        // Registered after the superclass's binders, so UpMessage items from the server share the
        // list with local messages.
        multiTypeAdapter.register(UpMessage.class, new SubscriberVideoViewBinder());
    }

    @Override
    public void refresh() {
        // Refresh is routed to loadMore; nothing here resets lastEndTime.
        loadMore();
    }

    @Override
    protected void loadPage(String morePage) {
        // A null page becomes the empty timeline, which the local query below treats as the first
        // page.
        final String timeline = morePage == null ? "" : String.valueOf(morePage);
        addSubscription(
                apiProvider.getService().getMessages(upId, 20L, timeline)
                        .compose(new Observable.Transformer<HttpResponse<GetMessagesResponse>, HttpResponse<MergeMessageResponse>>() {
                            @Override
                            public Observable<HttpResponse<MergeMessageResponse>> call(Observable<HttpResponse<GetMessagesResponse>> response) {
                                // The merge runs inside flatMap, so each server response is
                                // replaced by one merged response before it reaches the
                                // subscriber.
                                return response.flatMap(new Func1<HttpResponse<GetMessagesResponse>, Observable<HttpResponse<MergeMessageResponse>>>() {
                                    @Override
                                    public Observable<HttpResponse<MergeMessageResponse>> call(HttpResponse<GetMessagesResponse> response) {

                                        // Merge the remote up messages with the locally stored messages of the same time range.
                                        MergeMessageResponse mergeResponse = new MergeMessageResponse();
                                        ArrayList<SortMessage> items = new ArrayList<>();
                                        // With no remote messages, startTime 0 leaves only the
                                        // previous page's lower bound as an upper bound, and
                                        // endTime 1 gives create_time >= 1, so all stored
                                        // messages with positive times not yet merged are merged.
                                        long startTime = 0, endTime = 1 ;
                                        if (response.data != null) {
                                            GetMessagesResponse data = response.data;
                                            List<UpMessage> dbMessages = data.messages;
                                            if (dbMessages != null) {
                                                if (dbMessages.size() > 0) {
                                                    // The first remote message gives the upper end of
                                                    // the range and the last one the lower end; with
                                                    // exactly one message the lower end stays 1.
                                                    startTime = dbMessages.get(0).createTime;
                                                }
                                                if (dbMessages.size() > 1) {
                                                    endTime = dbMessages.get(dbMessages.size() - 1).createTime;
                                                }
                                                items.addAll(dbMessages);
                                            }
                                            // Paging fields are copied only when data is present;
                                            // otherwise next and timeline keep the defaults of a
                                            // new MergeMessageResponse.
                                            mergeResponse.next = data.next;
                                            mergeResponse.timeline = data.timeline;
                                        }

                                        // Without a group no local rows are queried, and the page
                                        // carries only remote messages.
                                        if (group != null) {
                                            List<Message> messages = new ArrayList<>();
                                            try {
                                                // Local messages of this group, newest first,
                                                // excluding m_type 102.
                                                Where<Message, Long> where = messageDao.queryBuilder().orderBy("create_time", false).where()
                                                        .eq("group_id", group.id).and().ne("m_type", 102);
                                                // The upper bound applies only after the first page,
                                                // so the first page also shows local messages newer
                                                // than the newest remote one. It never passes the
                                                // previous page's lower bound, so no local message is
                                                // merged twice.
                                                long upperTime = startTime > 0 && (lastEndTime <= 0 || startTime < lastEndTime) ? startTime : lastEndTime;
                                                // Example: a first page with remote times 900 down
                                                // to 500 and an empty timeline gets no upper bound
                                                // and create_time >= 500, and lastEndTime becomes
                                                // 500. The next page, with times 450 down to 300,
                                                // gets upperTime 450, so its range is 300 up to
                                                // below 450.
                                                if (!TextUtils.isEmpty(timeline) && upperTime > 0) {
                                                    where.and().lt("create_time", upperTime);
                                                }
                                                if (endTime > 0) {
                                                    where.and().ge("create_time", endTime);
                                                }
                                                messages.addAll(where.query());
                                            } catch (SQLException e) {
                                                // A failed query is only logged, and the page then
                                                // carries the remote messages alone.
                                                e.printStackTrace();
                                            }
                                            if (!messages.isEmpty()) {
                                                // Local rows are turned into list items through
                                                // MessageResult before they join the remote ones.
                                                final MessageResult messageResult = new MessageResult(messages, 0, true);
                                                items.addAll(messageResult.getItems());
                                            }
                                        }
                                        // Stored even when no group is set, so the next page's
                                        // upper bound follows this page's lower bound.
                                        lastEndTime = endTime;
                                        // The sort runs after both sources are added, because they
                                        // arrive as separate runs; equal times keep their order,
                                        // since Collections.sort is stable.
                                        Collections.sort(items, new Comparator() {
                                            @Override
                                            public int compare(Object o, Object o1) {
                                                return compareByTime((SortMessage) o, (SortMessage) o1);
                                            }

                                            // Newest first.
                                            public int compareByTime(SortMessage o, SortMessage o1) {
                                                return o.time() > o1.time() ? -1 : (o.time() < o1.time() ? 1 : 0);
                                            }
                                        });
                                        mergeResponse.messages = items;
                                        // Only data is set on the new response; other fields of
                                        // the server response are not carried over.
                                        HttpResponse<MergeMessageResponse> resp = new HttpResponse<>();
                                        resp.data = mergeResponse;
                                        return Observable.just(resp);
                                    }
                                });
                            }
                        })
                        .subscribe(new ListSubscriber<MergeMessageResponse>() {
                            @Override
                            public void onDataResponse(MergeMessageResponse response) {
                                super.onDataResponse(response);
                                // Once the response reports no further page, the refresh layout is
                                // disabled.
                                if (!response.hasMore()) {
                                    refreshLayout.setDisable(true);
                                }
                            }
                        })
        );
    }

    /**
     * Shows a message at the top: it is inserted at index 0, the list scrolls there, and the
     * adapter is told of one insertion at 0, matching the change to items.
     */
    void prependResult(final Message message) {
        if (items != null) {
            items.add(0, message);
        }
        recyclerView.scrollToPosition(0);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemInserted(0);
        }
    }

    public void sendMessage(String content) {
        // Nothing happens without a group, a loaded list or some text.
        if (group != null && items != null && !TextUtils.isEmpty(content)) {
            if (!content.contains("片源")) {
                sendText(content);
            } else {
                // A request for watch sources: look them up instead of sending plain text.
                final String movieName = content.replace("片源", "").trim();
                final Message message = Message.createTo(group, content, "text");
                // The request is shown at once with state 0, and its create time is filled in only
                // when the server answers.
                message.state = 0;
                prependResult(message);

                // A non-zero state means the layout shows something other than the list, so the
                // content view is brought back for the new message.
                if (statefulLayout.getState() != 0) {
                    statefulLayout.showContent();
                }
                // The name is sent only when no article id is set, and the reply is delayed by one
                // second before it is handled.
                addSubscription(apiProvider.getService().findWatchSource(upId, articleId, articleId != null ? null : movieName).delay(1, TimeUnit.SECONDS)
                                .subscribe(new BaseResponseDataSubscriber<FindWatchSource>() {
                                    @Override
                                    public void onDataResponse(FindWatchSource response) {
                                        handleWatchSource(response);
                                    }

                                    @Override
                                    public void onEnd() {
                                        super.onEnd();
                                        articleId = null;
                                    }

                                    public void handleWatchSource(FindWatchSource response) {
                                        // Shared by both branches below: each produced Message is
                                        // prepended, and errors are only logged.
                                        final Subscriber<Message> subscriber = new Subscriber<Message>() {

                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                e.printStackTrace();
                                            }

                                            @Override
                                            public void onNext(Message result) {
                                                prependResult(result);
                                            }
                                        };
                                        // The request takes the first article's time when there is
                                        // one, otherwise the server timestamp, so it sorts next to
                                        // the replies.
                                        if (response.list != null && !response.list.isEmpty()) {
                                            message.createTime = response.list.get(0).timestamp;
                                        } else {
                                            message.createTime = response.timestamp;
                                        }
                                        // The request is stored only now, after the server
                                        // answered, and then becomes the group's last message.
                                        messageDao.create(message);
                                        updateGroupLastMessage(message);
                                        if (response.list == null || response.list.isEmpty()) {
                                            // With no articles, the server's info text becomes a
                                            // stored message of type 3 that shares the response
                                            // timestamp.
                                            final Message systemMessage = Message.create(group, 3, response.info, "text");
                                            systemMessage.createTime = response.timestamp;
                                            messageDao.create(systemMessage);
                                            // Even this single message goes through the io and
                                            // main-thread schedulers, so prepending happens on the
                                            // main thread.
                                            Observable.just(systemMessage)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(subscriber);
                                        } else {
                                            // Each article is mapped on the io thread into a
                                            // stored type 900 message titled with the article name
                                            // and 片源; each result is prepended in turn, so the
                                            // last article ends up on top.
                                            Observable.from(response.list)
                                                    .map(new Func1<WatchSourceArticle, Message>() {
                                                        @Override
                                                        public Message call(WatchSourceArticle article) {
                                                            Message msg = Message.create(group, 900, article.articleName + " 片源", "text");
                                                            article.message = msg;
                                                            if (!CollectionUtils.isEmpty(article.sources)) {
                                                                for (WatchSource source : article.sources) {
                                                                    source.parent = article;
                                                                    // A source is stored only after its parent is set,
                                                                    // so it links to its article.
                                                                    sourceDao.create(source);
                                                                }
                                                            }
                                                            msg.article = article;
                                                            msg.createTime = article.timestamp;
                                                            messageDao.create(msg);
                                                            updateGroupLastMessage(msg);
                                                            return msg;
                                                        }
                                                    })
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(subscriber);
                                        }
                                    }
                                })
                );
            }
        }
    }

    void updateGroupLastMessage(Message message) {
        // Uses the message's own group, not the fragment's group field.
        Group group = message.group;
        // last_view_id is set only while it is still 0, but the last message and update time are
        // replaced on every call before the row is created or updated.
        if (group.last_view_id == 0) {
            group.last_view_id = message.id;
        }
        group.message = message;
        group.updateTime = System.currentTimeMillis();
        groupDao.createOrUpdate(group);
    }
}

/*
 * Registers the handlers for bars (ups), their posts, film comments and the feedback board, all
 * reading and changing the shared Store. Posts, film comments and feedback are all Post objects
 * kept in separate maps. Comments are stored both in their parent's list and in st.comments, while
 * replies live only in their comment's list. A bar's score adds every user's activity value to its
 * fan count, and rankings re-sort all ups by that score on each request. Deleting a post or film
 * comment clears the link on its synced partner and also removes that partner when state is 1.
 */
package stub.server;

import stub.server.ApiServer.Err;
import stub.server.ApiServer.Req;
import stub.server.Store.Post;
import stub.server.Store.Rep;
import stub.server.Store.User;
import stub.server.Store.Video;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stub.server.Store.map;
import static stub.server.Store.newest;
import static stub.server.Store.o;
import static stub.server.Store.sorted;
import static stub.server.Store.where;

/** Bars (circles), their posts, film comments and the feedback board, with comments, replies and likes. */
class BarApi {
    /** Post/film comment/feedback JSON the app sends (PostJson). */
    static class PostJson { long cid, barId, aid, upId; String text; int type; List<String> pics; int isSyncBar; }

    static void register(ApiServer s) {
        Store st = s.store;

        s.on("bar/myFollow.do", r -> {
            User me = r.me();
            return Store.page(r, "bars", where(st.ups(), u -> me.follows.contains(u.id)), u -> st.account(u, me));
        });
        s.on("bar/indexHead.do", r -> {
            User up = DetailApi.up(st, r.l("upId")), me = r.user();
            List<User> active = active(st, up);
            Map<String, Object> m = o("id", up.id, "name", st.barName(up), "up", st.account(up, me), "totalScore", score(st, up),
                    "activeUsers", map(active.subList(0, Math.min(5, active.size())), u -> st.account(u, me)),
                    "commentarys", map(DetailApi.upVideos(st, up).subList(0, Math.min(10, DetailApi.upVideos(st, up).size())), v -> st.video(v, me)),
                    "isSign", me != null && today().equals(me.signDay.get(up.id)) ? 1 : 0, "fansCount", st.fans(up),
                    "postCount", where(st.posts.values(), p -> p.bar == up.id).size(), "rankNumber", bars(st).indexOf(up) + 1,
                    "followType", me != null && me.follows.contains(up.id) ? 1 : 0);
            return m;
        });
        s.on("bar/activeRanking.do", r -> {
            DetailApi.up(st, r.l("upId"));
            User me = r.user();
            List<User> all = bars(st);
            return o("id", r.l("upId"), "rankingBars", map(all, u -> barRank(st, u, all, me)),
                    "followBars", map(where(all, u -> me != null && me.follows.contains(u.id)), u -> barRank(st, u, all, me)));
        });
        s.on("bar/fansRanking.do", r -> {
            User up = DetailApi.up(st, r.l("upId")), me = r.user();
            Map<String, Object> m = new java.util.LinkedHashMap<>(o("id", up.id, "name", st.barName(up), "up", st.account(up, me),
                    "totalScore", score(st, up), "fansCount", st.fans(up), "rankNumber", bars(st).indexOf(up) + 1,
                    "postCount", where(st.posts.values(), p -> p.bar == up.id).size(),
                    "isSign", me != null && today().equals(me.signDay.get(up.id)) ? 1 : 0,
                    "activeUsers", map(active(st, up), u -> rankUser(st, up, u, me))));
            if (me != null) m.put("owner", rankUser(st, up, me, me));
            return m;
        });
        s.on("bar/signIn.do", r -> {
            User me = r.me(), up = DetailApi.up(st, r.l("barId"));
            if (today().equals(me.signDay.get(up.id))) throw new Err(1, "今天已经签到过了");
            me.signDay.put(up.id, today());
            me.signs.merge(up.id, 1, Integer::sum);
            return String.valueOf(value(st, up, me));
        });

        s.on("post/getPostList.do", r -> notes(st, r, "posts", where(st.posts.values(), p -> p.bar == r.l("upId"))));
        s.on("post/getListByUid.do", r -> notes(st, r, "posts", where(st.posts.values(), p -> p.uid == r.l("targetUid"))));
        s.on("post/getDetail.do", r -> {
            Post p = Store.need(st.posts.get(r.l("postId")));
            return o("id", p.id, "post", st.note(p, r.user()), "comments", map(p.comments, c -> st.comment(c, r.user())));
        });
        s.on("post/getComments.do", r -> Store.page(r, "comments", Store.need(st.posts.get(r.l("postId"))).comments, c -> st.comment(c, r.user())));
        s.on("post/getCommentDetail.do", r -> o("id", r.l("postCommentId"), "comment", st.comment(comment(st, r.l("postCommentId")), r.user())));
        s.on("post/getReplies.do", r -> Store.page(r, "replies", comment(st, r.l("postCommentId")).replies, x -> st.reply(x, r.user())));
        s.on("post/add.do", r -> {
            User me = r.me();
            PostJson j = Store.parse(r.s("postJson"), PostJson.class);
            User up = DetailApi.up(st, st.users.containsKey(j.barId) ? j.barId : j.upId);
            return String.valueOf(add(st, st.posts, me, j, up.id).id);
        });
        s.on("post/comment.do", r -> String.valueOf(comment(st, Store.need(st.posts.get(r.l("postId"))), r.me(), r.s("content")).id));
        // The app's reply composer knows only the comment (it sends postId 0).
        s.on("post/reply.do", r -> String.valueOf(reply(st, comment(st, r.l("postCommentId")), r.me(), r.s("content"), r.l("replyUid")).id));
        s.on("post/zan.do", r -> zan(Store.need(st.posts.get(r.l("postId"))), r));
        s.on("post/zanComment.do", r -> zan(comment(st, r.l("commentId")), r));
        s.on("post/del.do", r -> {
            Post p = own(st.posts.get(r.l("postId")), r.me());
            st.posts.remove(p.id);
            Post fc = st.filmComments.get(p.fcId);
            if (fc != null) {
                fc.postId = 0;
                if (r.i("state", 0) == 1) st.filmComments.remove(fc.id);
            }
            return String.valueOf(p.id);
        });

        s.on("filmComment/getListByAid.do", r -> filmComments(st, r, c -> c.aid == r.l("aid") && c.forCommentary == 0));
        s.on("filmComment/getListByCid.do", r -> filmComments(st, r, c -> c.cid == r.l("cid") && c.forCommentary == 0));
        s.on("filmComment/getListByCid4Commentary.do", r -> filmComments(st, r, c -> c.cid == r.l("cid") && c.forCommentary == 1));
        s.on("filmComment/getListByUid.do", r -> filmComments(st, r, c -> c.uid == r.l("targetUid")));
        for (String v : new String[]{"", "4Commentary"}) {
            s.on("filmComment/getCommentDetail" + v + ".do", r -> o("id", r.l("filmCommentId"),
                    "comment", st.filmComment(filmComment(st, r), r.user())));
            s.on("filmComment/getReplies" + v + ".do", r -> Store.page(r, "replies", filmComment(st, r).replies, x -> st.reply(x, r.user())));
            s.on("filmComment/reply" + v + ".do", r -> String.valueOf(reply(st, filmComment(st, r), r.me(), r.s("content"), r.l("replyUid")).id));
            s.on("filmComment/zan" + v + ".do", r -> zan(filmComment(st, r), r));
            s.on("filmComment/add" + v + ".do", r -> {
                User me = r.me();
                PostJson j = Store.parse(r.s("filmCommentJson"), PostJson.class);
                Video vid = st.videos.get(j.cid);
                long aid = j.aid == -101 || j.aid == 0 ? (vid == null ? 0 : vid.aid) : st.film(j.aid).id;
                if (vid == null && aid == 0) throw new Err(1, "内容不存在");
                Post c = add(st, st.filmComments, me, j, 0);
                c.aid = aid;
                c.cid = j.cid;
                c.forCommentary = v.isEmpty() ? 0 : 1;
                if (j.isSyncBar == 1 && st.users.containsKey(j.upId) && st.users.get(j.upId).up == 1) {
                    Post p = add(st, st.posts, me, j, j.upId);
                    p.fcId = c.id;
                    c.postId = p.id;
                }
                return String.valueOf(c.id);
            });
        }
        s.on("filmComment/del.do", r -> {
            Post c = own(st.filmComments.get(r.l("filmCommentId")), r.me());
            st.filmComments.remove(c.id);
            Post p = st.posts.get(c.postId);
            if (p != null) {
                p.fcId = 0;
                if (r.i("state", 0) == 1) st.posts.remove(p.id);
            }
            return String.valueOf(c.id);
        });

        s.on("feedback/list.do", r -> notes(st, r, "feedbacks", new ArrayList<>(st.feedbacks.values())));
        s.on("feedback/getDetail.do", r -> {
            Post p = Store.need(st.feedbacks.get(r.l("feedbackId")));
            return o("id", p.id, "feedback", st.note(p, r.user()), "comments", map(p.comments, c -> st.comment(c, r.user())));
        });
        s.on("feedback/getComments.do", r -> Store.page(r, "comments", Store.need(st.feedbacks.get(r.l("feedbackId"))).comments, c -> st.comment(c, r.user())));
        s.on("feedback/getReplies.do", r -> Store.page(r, "replies", comment(st, r.l("feedbackCommentId")).replies, x -> st.reply(x, r.user())));
        s.on("feedback/getCommentDetail.do", r -> o("id", r.l("feedbackId"), "comment", st.comment(comment(st, r.l("feedbackId")), r.user())));
        s.on("feedback/add.do", r -> String.valueOf(add(st, st.feedbacks, r.me(), Store.parse(r.s("feedbackJson"), PostJson.class), 0).id));
        s.on("feedback/comment.do", r -> String.valueOf(comment(st, Store.need(st.feedbacks.get(r.l("feedbackId"))), r.me(), r.s("content")).id));
        s.on("feedback/reply.do", r -> String.valueOf(reply(st, comment(st, r.l("feedbackCommentId")), r.me(), r.s("content"), r.l("replyUid")).id));
        s.on("feedback/zan.do", r -> zan(Store.need(st.feedbacks.get(r.l("feedbackId"))), r));
        s.on("feedback/zanComment.do", r -> zan(comment(st, r.l("commentId")), r));
    }

    static String today() { return new SimpleDateFormat("yyyyMMdd").format(new Date()); }

    static Map<String, Object> notes(Store st, Req r, String key, List<Post> l) { return Store.page(r, key, newest(l), p -> st.note(p, r.user())); }

    static Map<String, Object> filmComments(Store st, Req r, java.util.function.Predicate<Post> f) {
        List<Post> l = newest(where(st.filmComments.values(), f));
        Map<String, Object> m = Store.page(r, "filmComments", l, c -> st.filmComment(c, r.user()));
        m.put("total", l.size());
        return m;
    }

    static Post filmComment(Store st, Req r) { return Store.need(st.filmComments.get(r.l("filmCommentId"))); }

    static Post comment(Store st, long id) {
        Post c = Store.need(st.comments.get(id));
        if (!st.posts.containsKey(c.postId) && !st.feedbacks.containsKey(c.postId)) throw new Err(1, "内容不存在");
        return c;
    }

    /** Tells the author of a post or film comment (what user/messages.do lists) about another user's comment, reply (1) or like (2). */
    static void listed(Store st, Post p, User me, int status) {
        if (p.uid != me.id && (st.posts.get(p.id) == p || st.filmComments.get(p.id) == p)) st.server.message(p.uid, status);
    }

    static Post own(Post p, User me) {
        if (Store.need(p).uid != me.id) throw new Err(1, "只能删除自己发布的内容");
        return p;
    }

    static Post add(Store st, Map<Long, Post> into, User me, PostJson j, long bar) {
        if ((j.text == null || j.text.trim().isEmpty()) && (j.pics == null || j.pics.isEmpty())) throw new Err(1, "内容不能为空");
        Post p = new Post();
        p.id = st.id();
        p.uid = me.id;
        p.bar = bar;
        p.type = j.type;
        p.text = j.text == null ? "" : j.text;
        if (j.pics != null) p.pics.addAll(j.pics);
        p.time = System.currentTimeMillis();
        into.put(p.id, p);
        return p;
    }

    static Post comment(Store st, Post p, User me, String content) {
        if (content.trim().isEmpty()) throw new Err(1, "内容不能为空");
        Post c = new Post();
        c.id = st.id();
        c.uid = me.id;
        c.text = content;
        c.postId = p.id;
        c.time = System.currentTimeMillis();
        p.comments.add(c);
        st.comments.put(c.id, c);
        listed(st, p, me, 1);
        return c;
    }

    static Rep reply(Store st, Post c, User me, String content, long replyUid) {
        if (content.trim().isEmpty()) throw new Err(1, "内容不能为空");
        Rep x = new Rep();
        x.id = st.id();
        x.uid = me.id;
        x.replyUid = replyUid;
        x.text = content;
        x.time = System.currentTimeMillis();
        c.replies.add(x);
        listed(st, c, me, 1);
        return x;
    }

    static String zan(Post p, Req r) {
        if (r.i("state", 1) == 1 && p.zans.add(r.me().id)) listed(r.store, p, r.me(), 2);
        else if (r.i("state", 1) != 1) p.zans.remove(r.me().id);
        return String.valueOf(p.zans.size());
    }

    /** A user's activity in a bar: 5 per sign-in, 3 per post, 1 per comment on its posts. */
    static int value(Store st, User bar, User u) {
        int v = 5 * u.signs.getOrDefault(bar.id, 0);
        for (Post p : st.posts.values()) {
            if (p.bar != bar.id) continue;
            if (p.uid == u.id) v += 3;
            v += where(p.comments, c -> c.uid == u.id).size();
        }
        return v;
    }

    static List<User> active(Store st, User bar) {
        return sorted(where(st.users.values(), u -> value(st, bar, u) > 0), (a, b) -> value(st, bar, b) - value(st, bar, a));
    }

    static int score(Store st, User bar) { return st.users.values().stream().mapToInt(u -> value(st, bar, u)).sum() + st.fans(bar); }

    static List<User> bars(Store st) { return sorted(st.ups(), (a, b) -> score(st, b) - score(st, a)); }

    static Map<String, Object> barRank(Store st, User bar, List<User> ranked, User me) {
        Map<String, Object> m = st.account(bar, me);
        m.put("nick", st.barName(bar));
        m.putAll(o("totalScore", score(st, bar), "rankNumber", ranked.indexOf(bar) + 1));
        return m;
    }

    static Map<String, Object> rankUser(Store st, User bar, User u, User me) {
        Map<String, Object> m = st.account(u, me);
        m.put("rankingValue", value(st, bar, u));
        return m;
    }
}

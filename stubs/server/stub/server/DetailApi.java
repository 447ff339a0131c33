/*
 * Registers the handlers for commentary and film detail pages, filmmakers, trailer plays, hobbies,
 * serial subscriptions, up pages and follow or unfollow, all served from the shared Store. A
 * trailer's vid is TRAILER plus the film id, and trailer/play.do subtracts TRAILER to find the
 * film again. Play counts go into a map local to register. The up helper throws Err unless the id
 * names a user whose up is 1, and upVideos lists that up's videos by ascending days. The ups
 * helper groups a film's videos by up in part order and flags serial and subscription state for
 * the caller.
 */
package stub.server;

import stub.server.ApiServer.Err;
import stub.server.ApiServer.Req;
import stub.server.Store.Film;
import stub.server.Store.Serial;
import stub.server.Store.User;
import stub.server.Store.Video;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.ApiServer.BARE;
import static stub.server.Store.map;
import static stub.server.Store.o;
import static stub.server.Store.sorted;
import static stub.server.Store.where;

/** Commentary and film pages, filmmakers, playback reports, ups and following. */
class DetailApi {
    static final long TRAILER = 900000;

    static void register(ApiServer s) {
        Store st = s.store;
        Map<Long, Integer> trailerPlays = new HashMap<>();

        s.on("commentary/getCommentaryDetail.do", r -> {
            Video v = st.video(r.l("commentaryId"));
            Film f = st.films.get(r.l("articleId") > 0 ? r.l("articleId") : v.aid);
            List<Video> more = new ArrayList<>(Arrays.asList(v));
            if (f != null) more.addAll(where(st.videosOf(f), x -> x.id != v.id));
            return o("article", f == null ? null : st.film(f, r.user()), "ups", f == null ? new ArrayList<>() : ups(st, f, r.user()),
                    "moreCommentaries", map(more, x -> st.video(x, r.user())));
        });
        s.on("commentary/recommend.do", r -> {
            Video v = st.video(r.l("commentaryId"));
            int type = FeedApi.filmType(st, v);
            return map(where(st.videos.values(), x -> x.id != v.id && (x.up == v.up || FeedApi.filmType(st, x) == type)), x -> st.video(x, r.user()));
        });
        s.on("commentary/withoutSpoiler.do", r -> {
            Video v = st.video(r.l("commentaryId"));
            return o("commentary", st.video(v, r.user()), "articles", st.films.containsKey(v.aid)
                    ? Arrays.asList(st.film(st.film(v.aid), r.user())) : new ArrayList<>());
        });
        s.on("article/v2/getArticleDetail.do", r -> {
            User me = r.user();
            Film f = st.film(r.l("articleId"));
            List<Video> vs = st.videosOf(f);
            Store.Coll c = st.seed.collections.stream().filter(x -> Arrays.stream(x.films).anyMatch(id -> id == f.id)).findFirst().orElse(null);
            List<Object> images = new ArrayList<>();
            for (int i = 0; i < f.photos; i++) images.add(o("type", 0, "largeUrl", st.img(f.cover), "smallUrl", st.img(f.cover)));
            Map<String, Object> trailer = st.videoModel(new Video());
            trailer.putAll(o("vid", TRAILER + f.id, "title", f.name + " 预告片", "cover", st.img(f.cover), "len", 90));
            trailer.put("videoUrls", Arrays.asList(o("definition", "HD", "isDefault", 1, "urls", Arrays.asList(s.url() + "media/" + (TRAILER + f.id) + ".mp4"))));
            return o("id", f.id, "article", st.film(f, me), "wannaWatch", vs.isEmpty() ? st.wanna(f, me) : null, "isWatch", me != null && me.seen.contains(f.id) ? 1 : 0,
                    "collection", c == null ? null : o("id", c.id, "cover", st.img(c.cover), "title", c.title, "total", c.films.length),
                    "photos", o("count", images.size(), "images", images), "trailers", o("count", 1, "videos", Arrays.asList(trailer)),
                    "ups", ups(st, f, me), "moreCommentaries", map(vs, v -> st.video(v, me)), "boxOffice", f.box,
                    "spoilers", map(where(vs, v -> v.spoiler == 1), v -> st.video(v, me)),
                    "notSpoilers", map(where(vs, v -> v.spoiler != 1), v -> st.video(v, me)),
                    "features", map(where(st.features.values(), x -> Arrays.stream(x.films).anyMatch(id -> id == f.id)), x -> {
                        Map<String, Object> m = st.cover(x);
                        m.putAll(o("type", x.type, "articleCount", x.films.length));
                        return m;
                    }),
                    "intrested", map(where(st.films.values(), x -> x.type == f.type && x.id != f.id), x -> o("id", x.id, "type", x.type,
                            "cover", st.img(x.cover), "name", x.name, "rate", x.dbRate, "releaseDate", st.now - x.days * Store.DAY,
                            "commentaryCount", st.videosOf(x).size(), "trailerCount", 1,
                            "commentaryId", st.videosOf(x).isEmpty() ? 0 : st.videosOf(x).get(0).id)),
                    "serials", map(where(st.seed.serials, x -> x.aid == f.id), x -> st.serial(x, me)));
        });
        s.on("filmmaker/getDetail.do", r -> {
            Store.Maker m = Store.need(st.makers.get(r.l("filmmakerId")));
            List<Film> fs = where(st.films.values(), f -> Arrays.stream(f.cast).anyMatch(id -> id == m.id));
            Map<String, Object> page = Store.page(r, "articleCommentaries", fs, f -> st.film(f, r.user()));
            page.putAll(o("name", m.name, "birthday", m.birthday, "homeplace", m.homeplace, "pic", st.img(m.pic),
                    "type", new String[]{"", "导演", "演员", "编剧"}[m.type], "articleNum", fs.size(), "aids", map(fs, f -> f.id)));
            return page;
        });
        s.on("filmmaker/getByArticle.do", r -> st.cast(st.film(r.l("articleId"))));
        s.on("trailer/play.do", r -> {
            r.me();
            st.film(r.l("vid") - TRAILER);
            trailerPlays.merge(r.l("vid"), 1, Integer::sum);
            return BARE;
        });
        s.on("commentary/addHobby.do", r -> {
            r.me().hobby.put(st.video(r.l("vid")).id, r.i("hType", 1));
            return o("state", 1);
        });
        s.on("commentary/delHobby.do", r -> {
            r.me().hobby.remove(st.video(r.l("vid")).id);
            return o("state", 0);
        });
        s.on("serial/add.do", r -> {
            User me = r.me();
            Serial x = Store.need(st.seed.serials.stream().filter(y -> y.aid == r.l("articleId") && y.up == r.l("upId")).findFirst().orElse(null));
            if (r.i("isCancel", 0) == 1) me.subs.remove(x.id); else me.subs.add(x.id);
            return o("state", r.i("isCancel", 0) == 1 ? 0 : 1);
        });

        s.on("up/indexHead.do", r -> {
            User up = up(st, r.l("upId"));
            User me = r.user();
            return o("upHeadInfo", st.account(up, me), "followType", me != null && me.follows.contains(up.id) ? 1 : 0,
                    "fansCount", st.fans(up), "commentaryCount", upVideos(st, up).size());
        });
        s.on("up/getHotCommentaryList.do", r -> {
            List<Video> vs = sorted(upVideos(st, up(st, r.l("upId"))), (a, b) -> st.plays(b) - st.plays(a));
            return o("next", 0, "timeline", "", "name", "最受欢迎", "type", 0, "size", vs.size(),
                    "commentaries", map(vs.subList(0, Math.min(5, vs.size())), v -> st.video(v, r.user())));
        });
        s.on("up/categoryIndex.do", r -> {
            Map<Integer, List<Video>> byType = new LinkedHashMap<>();
            for (Video v : upVideos(st, up(st, r.l("upId")))) byType.computeIfAbsent(FeedApi.filmType(st, v), k -> new ArrayList<>()).add(v);
            return o("next", 0, "timeline", "", "categories", map(byType.entrySet(), e -> o("type", e.getKey(),
                    "name", st.seed.bigTypes.get(e.getKey() - 1).title + "解说", "size", e.getValue().size(),
                    "icon", st.img(st.seed.bigTypes.get(e.getKey() - 1).icon),
                    "commentaries", map(e.getValue().subList(0, Math.min(5, e.getValue().size())), v -> st.video(v, r.user())))));
        });
        s.on("up/getCommentaryList.do", r -> FeedApi.videoPage(st, r, upVideos(st, up(st, r.l("upId")))));
        s.on("up/getCategoryCommentaryList.do", r -> FeedApi.videoPage(st, r,
                where(upVideos(st, up(st, r.l("upId"))), v -> FeedApi.filmType(st, v) == r.i("type", 0))));
        s.on("up/getList.do", r -> {
            List<User> l = where(st.ups(), u -> u.id > r.l("timeline"));
            List<User> pg = l.subList(0, Math.min(l.size(), Math.max(1, r.i("count", 20))));
            boolean more = pg.size() < l.size();
            return o("next", more ? 1 : 0, "timeline", more ? String.valueOf(pg.get(pg.size() - 1).id) : "0",
                    "uploaders", map(pg, u -> st.account(u, r.user())));
        });
        ApiServer.Handler focus = r -> {
            User me = r.user();
            List<User> followed = where(st.ups(), u -> me != null && me.follows.contains(u.id));
            List<User> others = sorted(where(st.ups(), u -> !followed.contains(u)), (a, b) -> st.fans(b) - st.fans(a));
            return o("id", 0, "focusUploaders", map(followed, u -> {
                        Map<String, Object> m = st.account(u, me);
                        List<Video> vs = upVideos(st, u);
                        m.putAll(o("message", vs.isEmpty() ? u.text : vs.get(0).title, "time", vs.isEmpty() ? st.now : st.now - vs.get(0).days * Store.DAY,
                                "messageCount", where(vs, v -> v.days <= 7).size()));
                        return m;
                    }),
                    "hotUploaders", map(others.subList(0, Math.min(2, others.size())), u -> o("id", u.id, "up", st.account(u, me),
                            "commentaries", map(upVideos(st, u).subList(0, Math.min(3, upVideos(st, u).size())), v -> st.video(v, me)))),
                    "moreUploaders", map(where(st.ups(), u -> !followed.contains(u)), u -> st.account(u, me)));
        };
        s.on("up/focus.do", focus);
        s.on("up/focusExt.do", focus);
        s.on("up/myFollow.do", r -> {
            User me = r.me();
            return Store.page(r, "uploaders", where(st.ups(), u -> me.follows.contains(u.id)), u -> st.account(u, me));
        });
        s.on("user/fans.do", r -> Store.page(r, "uploaders", where(st.users.values(), u -> u.follows.contains(r.l("targetUid"))), u -> st.account(u, r.user())));
        s.on("up/getMessages.do", r -> Store.page(r, "messages", upVideos(st, up(st, r.l("upId"))),
                v -> o("createTime", st.now - v.days * Store.DAY, "message", st.video(v, r.user()))));
        s.on("bar/follow.do", r -> {
            r.me().follows.add(up(st, r.l("upId")).id);
            return BARE;
        });
        s.on("bar/unfollow.do", r -> {
            r.me().follows.remove(up(st, r.l("upId")).id);
            return BARE;
        });
    }

    static User up(Store st, long id) {
        User u = st.users.get(id);
        if (u == null || u.up != 1) throw new Err(1, "放映员不存在");
        return u;
    }

    static List<Video> upVideos(Store st, User up) { return sorted(where(st.videos.values(), v -> v.up == up.id), Comparator.comparingLong(v -> v.days)); }

    /** ArticleUp rows: each up with commentaries of the film (episodes in order). */
    static List<Object> ups(Store st, Film f, User me) {
        Map<Long, List<Video>> by = new LinkedHashMap<>();
        for (Video v : sorted(st.videosOf(f), Comparator.comparingInt(v -> v.part))) by.computeIfAbsent(v.up, k -> new ArrayList<>()).add(v);
        return map(by.entrySet(), e -> {
            boolean serial = st.seed.serials.stream().anyMatch(x -> x.aid == f.id && x.up == e.getKey());
            return o("up", st.account(st.user(e.getKey()), me), "count", e.getValue().size(), "isSubSerial",
                    serial && me != null && st.seed.serials.stream().anyMatch(x -> x.aid == f.id && x.up == e.getKey() && me.subs.contains(x.id)) ? 1 : 0,
                    "serialType", serial ? 1 : 0, "commentaries", map(e.getValue(), v -> st.video(v, me)));
        });
    }
}

/*
 * Registers the handlers for home and channel feeds, charts, serial lists, subject pages, the film
 * library filter and search, building every reply from the shared Store. The "change" sections
 * show a window of a few items whose position comes from st.turn under a key per section, so
 * repeated change requests step through the list. Search keywords are counted in a map local to
 * register, and getHotSearch ranks them ahead of the seed's hot words. A video whose film is
 * missing counts as type 1. Matching is a case-insensitive substring test that rejects blank
 * keywords.
 */
package stub.server;

import stub.server.ApiServer.Req;
import stub.server.Store.Feature;
import stub.server.Store.Film;
import stub.server.Store.Serial;
import stub.server.Store.Src;
import stub.server.Store.User;
import stub.server.Store.Video;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stub.server.Store.map;
import static stub.server.Store.o;
import static stub.server.Store.sorted;
import static stub.server.Store.where;

/** Home and channel feeds, charts, serials, subjects and the film library, search. */
class FeedApi {
    static class ArticleKey { int categoryId, areaId, type, sort, isCommentary, isSource; int[] year; }

    static class SerialKey { int zoneId, status, isAll, sort; }

    static void register(ApiServer s) {
        Store st = s.store;
        Map<String, Integer> searches = new HashMap<>();
        Comparator<Video> hot = (a, b) -> Integer.compare(st.plays(b), st.plays(a));
        Comparator<Video> newest = Comparator.comparingLong(v -> v.days);
        Comparator<Film> byRate = (a, b) -> Float.compare(b.dbRate, a.dbRate);

        s.on("banner/getBanner.do", r -> o("id", r.i("pageIndex", 1), "list", map(Store.ids(st.seed.banners), id -> {
            Video v = st.video(id);
            return o("id", v.id, "cover", st.img(v.cover), "title", v.title, "cid", v.id, "serviceId", v.id, "serviceType", 3,
                    "video", st.videoModel(v), "uri", "app://toCommentaryDetail?commentaryId=" + v.id);
        })));
        s.on("article/priorPeriod.do", r -> {
            Feature f = st.feature(st.seed.priorPeriod[0]);
            return o("id", f.id, "name", f.name, "cover", st.img(f.cover), "synopsis", f.synopsis, "total", f.films.length,
                    "articles", map(films(st, f.films), x -> st.film(x, r.user())));
        });
        s.on("commentary/v2/getEntries.do", r -> o("id", 1, "list", map(Store.ids(st.seed.nav), id -> {
            Feature f = st.feature(id);
            return o("id", f.id, "title", f.name, "icon", st.img(f.icon), "cover", st.img(f.cover), "serviceId", f.id,
                    "type", f.videos.length > 0 ? 3 : 1, "describe", f.synopsis);
        })));
        s.on("article/getGuideAndForeshow.do", r -> o("id", 1, "guide", guide(st, r, false), "foreshow", foreshow(st, r, false)));
        s.on("article/guideChange.do", r -> guide(st, r, true));
        s.on("article/foreshowChange.do", r -> foreshow(st, r, true));
        s.on("commentary/getSerialRecommend.do", r -> o("list",
                map(Store.window(st.seed.serials, st.turn("serialRecommend", r.i("isChanged", 0) == 1), 3), x -> st.serial(x, r.user()))));
        s.on("article/getHotFeatures.do", r -> o(
                "articleFeatures", map(Store.ids(st.seed.hotFeatures), id -> {
                    Feature f = st.feature(id);
                    Map<String, Object> m = st.cover(f);
                    m.putAll(o("type", f.type, "articleCount", f.films.length, "showRank", 1, "isShow", 1, "createTime", st.now));
                    return m;
                }),
                "newFilm", o("id", 0, "name", "新片", "total", st.films.size(),
                        "articles", map(sorted(st.films.values(), Comparator.comparingLong(f -> f.days)), f -> st.film(f, r.user())))));
        s.on("article/getBillboards.do", r -> o("id", 1, "list", map(Arrays.asList(1, 2, 3), t -> billboard(st, r, t, byRate))));
        s.on("article/getTVBillBoards.do", r -> o("id", 2, "list", Arrays.asList(billboard(st, r, 2, byRate),
                billboard(st, r, 2, Comparator.comparingLong(f -> f.days)))));
        s.on("article/newestResource.do", r -> {
            int type = r.i("type", 0);
            List<Film> fs = where(st.films.values(), f -> f.sources.length > 0 && (type == 0 || f.type == type));
            fs.sort(r.i("orderType", 0) == 1 ? Comparator.comparingLong(f -> f.days) : Comparator.comparingLong(f -> updated(st, f)));
            return o("id", type, "list", map(fs, f -> o("id", f.id, "aid", f.id, "type", f.type, "animeType", f.type == 3 ? 2 : 1,
                    "cover", st.img(f.cover), "title", f.name, "name", f.name, "source", f.sources[0].name, "dbRate", f.dbRate,
                    "createTime", st.now - updated(st, f) * Store.DAY, "releaseDate", st.now - f.days * Store.DAY)));
        });
        s.on("commentary/getRecommendFeature.do", r -> o(
                "commentaryRecommends", map(where(st.features.values(), f -> f.videos.length > 0), f -> st.feature(f, r.user(), 0)),
                "articleRecommends", map(where(st.features.values(), f -> f.films.length > 0), f -> o("fid", f.id, "title", f.name,
                        "synopsis", f.synopsis, "article", st.film(st.film(f.films[0]), r.user())))));
        s.on("commentary/getDayHot.do", r -> {
            List<Object> l = map(Store.window(sorted(where(st.videos.values(), v -> v.days <= 7), hot),
                    st.turn("dayHot", r.i("isChanged", 0) == 1), 4), v -> st.video(v, r.user()));
            return o("list", l, "commentaries", l);
        });
        s.on("commentary/featureChange.do", r -> {
            Feature f = st.feature(r.l("featureId"));
            Object l = st.feature(f, r.user(), st.turn("feature" + f.id, true)).get("commentaries");
            return o("list", l, "commentaries", l);
        });
        s.on("commentary/getChart.do", r -> {
            int days = new int[]{100000, 100000, 7, 30, 365}[Math.max(0, Math.min(4, r.i("type", 1)))];
            return videoPage(st, r, sorted(where(st.videos.values(), v -> v.days <= days), hot));
        });
        s.on("article/getMiniTheater.do", r -> o("list", map(Store.window(sorted(where(st.films.values(), f -> f.type == 1), byRate),
                st.turn("mini", true), 3), f -> st.film(f, r.user()))));
        s.on("commentary/getFeature.do", r -> {
            int type = r.i("type", 1);
            List<Video> vs = where(st.videos.values(), v -> filmType(st, v) == type);
            return o("id", type, "videoList", map(vs, v -> st.video(v, r.user())),
                    "banners", map(where(vs, v -> Store.ids(st.seed.banners).contains(v.id)), v -> o("id", v.id, "cover", st.img(v.cover),
                            "title", v.title, "cid", v.id, "video", st.videoModel(v))),
                    "features", map(where(st.features.values(), f -> Arrays.stream(f.videos).anyMatch(id -> filmType(st, st.video(id)) == type)),
                            f -> st.feature(f, r.user(), 0)));
        });
        s.on("commentary/getNewByType.do", r -> videoPage(st, r, sorted(where(st.videos.values(), v -> filmType(st, v) == r.i("type", 1)), newest)));
        s.on("commentary/getHot.do", r -> videoPage(st, r, sorted(st.videos.values(), hot)));
        s.on("commentary/getNew.do", r -> videoPage(st, r, sorted(st.videos.values(), newest)));
        s.on("commentary/getFeatureList.do", r -> videoPage(st, r, map(Store.ids(st.feature(r.l("featureId")).videos), st::video)
                .stream().map(x -> (Video) x).collect(Collectors.toList())));

        s.on("serial/getSubscribes.do", r -> {
            User me = r.user();
            int type = r.i("type", 0);
            List<Serial> l = where(st.seed.serials, x -> me != null && me.subs.contains(x.id) && (type == 0 || st.film(x.aid).type == type));
            return Store.page(r, "articles", l, x -> st.serial(x, me));
        });
        s.on("commentary/getSerialsByType.do", r -> Store.page(r, "serials", serials(st, r.i("type", 0), 0, 0, 1), x -> {
            Map<String, Object> m = st.serial(x, r.user());
            return o("id", x.id, "articleId", x.aid, "title", m.get("title"), "status", x.status, "upId", x.up,
                    "updateTime", m.get("updateTime"), "commentaries", m.get("commentaries"));
        }));
        ApiServer.Handler zone = r -> {
            SerialKey k = Store.parse(r.s("serialFormJson"), SerialKey.class);
            List<Serial> l = serials(st, 0, k.isAll == 1 ? 0 : k.zoneId, k.status, k.sort);
            Map<String, Object> m = Store.page(r, "serials", l, x -> {
                Map<String, Object> row = st.serial(x, r.user());
                row.put("uploaderList", map(where(st.seed.serials, y -> y.aid == x.aid), y -> st.serial(y, r.user())));
                return row;
            });
            m.put("total", l.size());
            return m;
        };
        s.on("commentary/v1/getSerialsByZone.do", zone);
        s.on("commentary/v2/getSerialsByZone.do", zone);
        s.on("commentary/getSerialDetail.do", r -> {
            Serial x = Store.need(st.seed.serials.stream().filter(y -> y.id == r.l("serialId")).findFirst().orElse(null));
            return o("commentaries", st.serial(x, r.user()).get("commentaries"));
        });

        s.on("article/getNewFilmExpress.do", r -> {
            int type = r.i("type", 0);
            List<Object> opts = new ArrayList<>(Arrays.asList(o("id", 0, "value", 0, "name", "全部")));
            for (Store.Kind t : st.seed.bigTypes) opts.add(o("id", t.type, "value", t.type, "name", t.title));
            Map<String, Object> m = st.subject(r, "新片速递", filter(st, r, sorted(where(st.films.values(), f -> type == 0 || f.type == type),
                    Comparator.comparingLong(f -> f.days))), r.user());
            m.put("options", opts);
            return m;
        });
        s.on("article/getArticleByFeature.do", r -> {
            Feature f = st.feature(r.l("featureId"));
            Map<String, Object> m = st.subject(r, f.name, filter(st, r, films(st, f.films)), r.user());
            m.putAll(o("cover", st.img(f.cover), "synopsis", f.synopsis, "type", f.type));
            return m;
        });
        s.on("commentary/getSilverScreen.do", r -> st.subject(r, "大银幕", sorted(where(st.films.values(), f -> f.type == 1),
                (a, b) -> st.videosOf(b).size() - st.videosOf(a).size()), r.user()));
        s.on("article/articleCollection.do", r -> {
            Store.Coll c = Store.need(st.seed.collections.stream().filter(x -> x.id == r.l("collectionId")).findFirst().orElse(null));
            Map<String, Object> m = st.subject(r, c.title, films(st, c.films), r.user());
            m.put("cover", st.img(c.cover));
            return m;
        });
        s.on("articleSeries/getFeatureIndex.do", r -> o(
                "features", map(where(st.features.values(), f -> f.films.length > 0), st::cover),
                "selectedFeatures", map(Store.ids(st.seed.hotFeatures), id -> st.cover(st.feature(id))),
                "featureTypes", map(st.seed.bigTypes, t -> o("type", t.type, "title", t.title, "icon", st.img(t.icon))),
                "series", map(st.seed.series, x -> o("sid", x.sid, "title", x.title,
                        "features", map(where(st.features.values(), f -> f.sid == x.sid), st::cover))),
                "functionalTopics", map(st.seed.topics, t -> o("id", t.id, "name", t.name, "icon", st.img(t.icon),
                        "url", st.h5(t.url), "display", 1, "type", 1, "createTime", st.now))));
        s.on("articleSeries/getArticleFeatures.do", r -> Store.page(r, "features", where(st.features.values(), f -> f.sid == r.l("sid")), st::cover));
        s.on("article/getFeaturesByType.do", r -> o("id", r.i("type", 0), "type", r.i("type", 0),
                "features", map(where(st.features.values(), f -> f.type == r.i("type", 0) && f.films.length > 0), st::cover)));
        s.on("item/getItems.do", r -> o("id", 1, "list", map(st.seed.items, row -> {
            for (Store.Item it : row.items) it.id = row.type * 100 + it.value;
            return o("id", row.type, "type", row.type, "divider", 0, "items", row.items);
        })));
        s.on("search/findArticle.do", r -> {
            ArticleKey k = Store.parse(r.s("articleJson"), ArticleKey.class);
            String cat = itemName(st, 2, k.categoryId), area = itemName(st, 3, k.areaId);
            List<Film> fs = where(st.films.values(), f -> (k.type == 0 || f.type == k.type)
                    && (cat == null || Arrays.asList(f.categories).contains(cat)) && (area == null || Arrays.asList(f.areas).contains(area))
                    && (k.isCommentary == 0 || !st.videosOf(f).isEmpty()) && (k.isSource == 0 || f.sources.length > 0)
                    && (k.year == null || k.year.length == 0 || k.year[0] == 0 || (f.year >= k.year[0] && f.year <= k.year[k.year.length - 1])));
            fs.sort(k.sort == 1 ? Comparator.comparingLong(f -> f.days) : k.sort == 2 ? byRate
                    : (a, b) -> st.videosOf(b).size() - st.videosOf(a).size());
            return Store.page(r, "list", fs, f -> st.film(f, r.user()));
        });

        s.on("search/search.do", r -> {
            String kw = r.s("keyword");
            if (!kw.trim().isEmpty()) searches.merge(kw.trim(), 1, Integer::sum);
            return o("id", 0, "ups", map(matchUps(st, kw), u -> st.account(u, r.user())),
                    "articles", map(matchFilms(st, kw), f -> st.film(f, r.user())),
                    "commentaries", map(matchVideos(st, kw), v -> st.video(v, r.user())));
        });
        s.on("search/more.do", r -> {
            String kw = r.s("keyword");
            int type = r.i("type", 1);
            Map<String, Object> m = type == 3 ? Store.page(r, "list", matchVideos(st, kw), v -> st.video(v, r.user()))
                    : type == 2 ? Store.page(r, "list", matchFilms(st, kw), f -> st.film(f, r.user()))
                    : Store.page(r, "list", matchUps(st, kw), u -> st.account(u, r.user()));
            m.put("timeline", Long.parseLong((String) m.get("timeline")));
            return m;
        });
        s.on("search/getHotSearch.do", r -> {
            List<String> words = new ArrayList<>(searches.keySet());
            words.sort((a, b) -> searches.get(b) - searches.get(a));
            for (String w : st.seed.hotWords) if (!words.contains(w)) words.add(w);
            return o("list", words.subList(0, Math.min(10, words.size())));
        });
        s.on("search/getKeyMatch.do", r -> {
            String kw = r.s("keyword");
            List<Object> l = new ArrayList<>();
            for (Film f : matchFilms(st, kw)) l.add(o("id", f.id, "name", f.name, "type", 2));
            for (User u : matchUps(st, kw)) l.add(o("id", u.id, "name", u.nick, "type", 1));
            return l;
        });
        s.on("search/searchUp.do", r -> o("id", 0, "list", map(matchUps(st, r.s("keyword")), u -> st.account(u, r.user()))));
        s.on("search/findWatchSource.do", r -> {
            User up = st.user(r.l("upId"));
            String name = r.s("name").trim();
            List<Film> fs = r.l("articleId") > 0 ? Arrays.asList(st.film(r.l("articleId"))) : name.isEmpty() ? new ArrayList<>() : matchFilms(st, name);
            fs = where(fs, f -> f.sources.length > 0);
            return o("timestamp", st.now, "info", fs.isEmpty() ? up.nick + "：暂时没有找到《" + name + "》的片源" : "",
                    "list", map(fs, f -> o("articleId", f.id, "articleName", f.name, "timestamp", System.currentTimeMillis(),
                            "sources", map(Arrays.asList(f.sources), (Src x) -> {
                                String text = x.name + "：" + x.url;
                                return o("url", text, "start", text.length() - x.url.length(), "end", text.length(), "pId", x.id);
                            }))));
        });
    }

    static int filmType(Store st, Video v) { Film f = st.films.get(v.aid); return f == null ? 1 : f.type; }

    static long updated(Store st, Film f) { return st.videosOf(f).stream().mapToLong(v -> v.days).min().orElse(f.days); }

    static List<Film> films(Store st, long[] ids) { return map(Store.ids(ids), st::film).stream().map(x -> (Film) x).collect(Collectors.toList()); }

    static Map<String, Object> videoPage(Store st, Req r, List<Video> vs) { return Store.page(r, "commentaries", vs, v -> st.video(v, r.user())); }

    static Map<String, Object> guide(Store st, Req r, boolean change) {
        List<Film> fs = Store.window(films(st, st.seed.guide), st.turn("guide", change), 3);
        return o("id", 1, "name", "编辑推荐", "total", st.seed.guide.length, "articles", map(fs, f -> st.film(f, r.user())));
    }

    static Map<String, Object> foreshow(Store st, Req r, boolean change) {
        List<Film> fs = sorted(where(st.films.values(), f -> f.days < 0), (a, b) -> Long.compare(b.days, a.days));
        Map<String, Object> m = o("next", 0, "timeline", "", "name", "即将上映", "total", fs.size(),
                "articles", map(Store.window(fs, st.turn("foreshow", change), 3), f -> st.film(f, r.user())));
        return m;
    }

    static Map<String, Object> billboard(Store st, Req r, int type, Comparator<Film> order) {
        List<Film> fs = sorted(where(st.films.values(), f -> f.type == type && f.days >= 0), order);
        return o("next", 0, "timeline", "", "type", type, "name", st.seed.bigTypes.get(type - 1).title + "榜", "showRank", 1,
                "total", fs.size(), "cover", fs.isEmpty() ? null : st.img(fs.get(0).cover), "articles", map(fs, f -> st.film(f, r.user())));
    }

    /** hasCommentary / hasPlaySource / neverWatch filters (1 = on). */
    static List<Film> filter(Store st, Req r, List<Film> fs) {
        User me = r.user();
        return where(fs, f -> (r.i("hasCommentary", 0) == 0 || !st.videosOf(f).isEmpty()) && (r.i("hasPlaySource", 0) == 0 || f.sources.length > 0)
                && (r.i("neverWatch", 0) == 0 || me == null || !me.seen.contains(f.id)));
    }

    static List<Serial> serials(Store st, int type, int zone, int status, int sort) {
        List<Serial> l = where(st.seed.serials, x -> (type == 0 || st.film(x.aid).type == type) && (zone == 0 || x.zone == zone)
                && (status == 0 || x.status == status));
        Comparator<Serial> upd = Comparator.comparingLong(x -> st.videosOf(st.film(x.aid)).stream().mapToLong(v -> v.days).min().orElse(0));
        return sorted(l, sort == 2 ? Comparator.comparingLong(x -> (long) (-st.film(x.aid).dbRate * 10)) : upd);
    }

    static String itemName(Store st, int type, int value) {
        if (value == 0) return null;
        for (Store.Row row : st.seed.items) {
            for (Store.Item it : row.items) if (row.type == type && it.value == value) return it.name;
        }
        return null;
    }

    static boolean has(String s, String kw) { return !kw.trim().isEmpty() && s != null && s.toLowerCase().contains(kw.trim().toLowerCase()); }

    static List<Film> matchFilms(Store st, String kw) {
        return where(st.films.values(), f -> has(f.name, kw) || Arrays.stream(f.alias).anyMatch(a -> has(a, kw)));
    }

    static List<Video> matchVideos(Store st, String kw) {
        return where(st.videos.values(), v -> has(v.title, kw) || (st.films.containsKey(v.aid) && has(st.films.get(v.aid).name, kw)));
    }

    static List<User> matchUps(Store st, String kw) { return where(st.ups(), u -> has(u.nick, kw)); }
}

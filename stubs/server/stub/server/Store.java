package stub.server;

import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** The seed data (seed.json), the state the app's writes change, and the JSON shapes built from them. */
class Store {
    static final long DAY = 86400000L;

    static class User {
        long id, fans;
        int guest, up, gender, lottery;
        String nick = "", head = "95a5a6", text = "", reply = "", bar, mobile, pwd, birth = "", intro = "";
        Set<Long> follows = new LinkedHashSet<>(), seen = new LinkedHashSet<>(), wanna = new LinkedHashSet<>(), subs = new LinkedHashSet<>();
        List<Long> favs = new ArrayList<>(), plays = new ArrayList<>();
        Map<Long, String> signDay = new HashMap<>();
        Map<Long, Integer> signs = new HashMap<>(), hobby = new HashMap<>();
    }

    static class Maker { long id, birthday; int type; String name, enName, pic, homeplace, act = ""; }

    static class Src { long id; int free, type; String name, icon, url; long up; }

    static class Film {
        long id, days, box;
        int type, year, episode, duration, wanna, photos, upcoming;
        float dbRate, imdbRate;
        String name, cover, synopsis;
        String[] areas = {}, categories = {}, alias = {}, languages = {};
        long[] cast = {};
        Src[] sources = {};
    }

    /** spoiler: the commentary tells the ending; noSpoiler: it is marked 无剧透 (the answers' spoilerType 1). */
    static class Video { long id, up, aid, days; int len, plays, spoiler, noSpoiler, part, favs; String title, cover; }

    static class Feature { long id, sid; int type; String name, icon, cover, synopsis; long[] videos = {}, films = {}; }

    static class Coll { long id; String title, cover; long[] films = {}; }

    static class Serial { long id, aid, up; int status, zone; }

    static class Rep { long id, uid, replyUid, time; String text; }

    /** A post, a feedback post (bar 0), a film comment (aid/cid), or a comment on one of them. */
    static class Post {
        long id, bar, uid, time, days, aid, cid, postId, fcId;
        int type = 1, forCommentary;
        String text = "";
        List<String> pics = new ArrayList<>();
        Set<Long> zans = new LinkedHashSet<>();
        List<Post> comments = new ArrayList<>();
        List<Rep> replies = new ArrayList<>();
    }

    static class Kind { int type; String title, icon; }

    static class Serie { long sid; String title; }

    static class Topic { long id; String name, icon, url; }

    static class Item { long id; String name; int value; int[] values; }

    static class Row { int type; List<Item> items; }

    static class Notice { int days; String text, uri; }

    static class Seed {
        List<User> users;
        List<Maker> makers;
        List<Film> films;
        List<Video> videos;
        List<Feature> features;
        List<Coll> collections;
        List<Serial> serials;
        List<Post> posts, filmComments, feedbacks;
        List<Kind> bigTypes;
        List<Serie> series;
        List<Topic> topics;
        List<Row> items;
        List<Notice> notices;
        List<String> hotWords;
        long[] banners = {}, nav = {}, guide = {}, priorPeriod = {}, hotFeatures = {};
        int lottery;
    }

    final ApiServer server;
    final Seed seed;
    final long now = System.currentTimeMillis();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<Long, Film> films = new LinkedHashMap<>();
    final Map<Long, Video> videos = new LinkedHashMap<>();
    final Map<Long, Feature> features = new LinkedHashMap<>();
    final Map<Long, Maker> makers = new LinkedHashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>(), filmComments = new LinkedHashMap<>(), feedbacks = new LinkedHashMap<>();
    final Map<Long, Post> comments = new HashMap<>();
    final Map<String, Integer> turns = new HashMap<>();
    long nextId = 100000;

    Store(ApiServer server) {
        this.server = server;
        seed = ApiServer.GSON.fromJson(new InputStreamReader(seedFile(), StandardCharsets.UTF_8), Seed.class);
        for (User u : seed.users) users.put(u.id, u);
        for (Film f : seed.films) films.put(f.id, f);
        for (Video v : seed.videos) videos.put(v.id, v);
        for (Feature f : seed.features) features.put(f.id, f);
        for (Maker m : seed.makers) makers.put(m.id, m);
        index(seed.posts, posts);
        index(seed.filmComments, filmComments);
        index(seed.feedbacks, feedbacks);
    }

    /** seed.json from the class path, else from the source folder (the project root is the working directory). */
    private static InputStream seedFile() {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        try {
            return in != null ? in : new FileInputStream(System.getProperty("stub.seed", "stubs/server/stub/server/seed.json"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void index(List<Post> list, Map<Long, Post> into) {
        for (Post p : list) {
            p.time = now - p.days * DAY - p.id * 60000;
            into.put(p.id, p);
            for (Post c : p.comments) {
                c.time = p.time + c.id * 60000;
                c.postId = p.id;
                comments.put(c.id, c);
                for (Rep r : c.replies) r.time = c.time + 60000;
            }
            for (Rep r : p.replies) r.time = p.time + 60000;
        }
    }

    long id() { return ++nextId; }

    /** The next turn of a "换一换" rotation (isChanged=1 moves on, else the current one). */
    int turn(String key, boolean change) {
        int t = turns.getOrDefault(key, 0) + (change ? 1 : 0);
        turns.put(key, t);
        return t;
    }

    static <T> T need(T t) {
        if (t == null) throw new ApiServer.Err(1, "内容不存在");
        return t;
    }

    User user(long id) { return need(users.get(id)); }
    Film film(long id) { return need(films.get(id)); }
    Video video(long id) { return need(videos.get(id)); }
    Feature feature(long id) { return need(features.get(id)); }

    List<User> ups() { return users.values().stream().filter(u -> u.up == 1).collect(Collectors.toList()); }

    /** An image URL: seed colours (rrggbb) become the server's own solid PNGs. */
    String img(String s) { return s == null || s.startsWith("http") ? s : server.url() + "img/" + s + ".png"; }

    /** A web page under the H5 base the start and the tests set (movietv.h5 = url() + "h5/"). */
    String h5(String page) { return server.url() + "h5/" + page; }

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static <T> List<Object> map(Collection<T> c, Function<T, Object> f) { return c.stream().map(f).collect(Collectors.toList()); }

    static <T> List<T> where(Collection<T> c, Predicate<T> f) { return c.stream().filter(f).collect(Collectors.toList()); }

    static <T> List<T> sorted(Collection<T> c, Comparator<T> cmp) { return c.stream().sorted(cmp).collect(Collectors.toList()); }

    static List<Long> ids(long[] a) { return Arrays.stream(a).boxed().collect(Collectors.toList()); }

    static List<Long> ids(String csv) {
        List<Long> r = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) r.add(Long.parseLong(s.trim()));
        return r;
    }

    /** A page of a list by the request's offset cursor: {next, timeline, key: [...]}. */
    static <T> Map<String, Object> page(ApiServer.Req r, String key, List<T> all, Function<T, Object> f) {
        int from = Math.min(r.offset(), all.size()), to = Math.min(all.size(), from + Math.max(1, r.i("count", 20)));
        boolean more = to < all.size();
        return o("next", more ? 1 : 0, "timeline", more ? String.valueOf(to) : "0", key, map(all.subList(from, to), f));
    }

    static <T> List<T> window(List<T> all, int turn, int n) {
        if (all.size() <= n) return all;
        List<T> r = new ArrayList<>();
        for (int i = 0; i < n; i++) r.add(all.get((turn * n + i) % all.size()));
        return r;
    }

    // ---- shapes (notes/api.md section 4) ----

    Map<String, Object> account(User u, User me) {
        Video cid = videos.values().stream().filter(v -> v.up == u.id).findFirst().orElse(null);
        return o("id", u.id, "nick", u.nick, "head", img(u.head), "text", u.text,
                "follow", me != null && me.follows.contains(u.id) ? 1 : 0, "cid", cid == null ? 0 : cid.id,
                "reply", u.reply, "lotterySwitch", u.lottery, "barId", u.id);
    }

    int fans(User up) { return (int) (up.fans + users.values().stream().filter(u -> u.follows.contains(up.id)).count()); }

    Map<String, Object> videoModel(Video v) {
        return o("vid", v.id, "title", v.title, "cover", img(v.cover), "len", v.len, "width", 1280, "height", 720,
                "videoUrls", Arrays.asList(o("definition", "HD", "isDefault", 1, "urls", Arrays.asList(server.url() + "media/" + v.id + ".mp4")),
                        o("definition", "SD", "isDefault", 0, "urls", Arrays.asList(server.url() + "media/" + v.id + "-sd.mp4"))));
    }

    Map<String, Object> video(Video v, User me) {
        Film f = films.get(v.aid);
        User up = users.get(v.up);
        int likes = (int) users.values().stream().filter(u -> u.hobby.getOrDefault(v.id, -1) == 1).count();
        int type = f == null ? 1 : f.type;
        return o("id", v.id, "title", v.title, "cover", img(v.cover), "type", type, "articleName", f == null ? "" : f.name,
                "up", up == null ? null : account(up, me), "spoilerType", v.noSpoiler,
                "isFavorite", me != null && me.favs.contains(v.id) ? 1 : 0,
                "followType", me != null && me.follows.contains(v.up) ? 1 : 0,
                "favoriteCount", v.favs + users.values().stream().filter(u -> u.favs.contains(v.id)).count(),
                "commentCount", where(filmComments.values(), c -> c.cid == v.id).size(),
                "playCount", plays(v), "score", 80 + likes, "width", 1280, "height", 720,
                "serialType", v.part > 0 ? 1 : 0, "animeType", type == 3 && v.part > 0 ? 2 : 1,
                "releaseTime", now - v.days * DAY, "len", v.len, "video", videoModel(v), "labels", new ArrayList<>());
    }

    int plays(Video v) { return v.plays + (int) users.values().stream().filter(u -> u.plays.contains(v.id)).count(); }

    List<Video> videosOf(Film f) { return where(videos.values(), v -> v.aid == f.id); }

    Map<String, Object> wanna(Film f, User me) {
        int n = f.wanna + (int) users.values().stream().filter(u -> u.wanna.contains(f.id)).count();
        return o("isWannaWatched", me != null && me.wanna.contains(f.id) ? 1 : 0, "wannaWatchCount", n, "count", n);
    }

    Map<String, Object> makerShape(Maker m) {
        return o("id", m.id, "name", m.name, "enName", m.enName, "pic", img(m.pic), "type", m.type, "act", m.act);
    }

    Map<String, Object> cast(Film f) {
        List<Maker> ms = map(ids(f.cast), makers::get).stream().map(x -> (Maker) x).filter(x -> x != null).collect(Collectors.toList());
        return o("total", ms.size(), "directors", map(where(ms, m -> m.type == 1), this::makerShape),
                "actors", map(where(ms, m -> m.type == 2), this::makerShape), "scenarists", map(where(ms, m -> m.type == 3), this::makerShape));
    }

    Map<String, Object> source(Film f, Src s, User me) {
        User up = users.get(s.up);
        return o("id", s.id, "playSrcId", s.id, "name", s.name, "icon", img(s.icon), "url", s.url, "infoId", f.id,
                "type", s.type, "isFree", s.free, "up", up == null ? null : account(up, me),
                "followType", me != null && me.follows.contains(s.up) ? 1 : 0);
    }

    /** An Article / MPItem / Film (Film adds commentaryTitle, up, spoilerType from its first commentary). */
    Map<String, Object> film(Film f, User me) {
        List<Video> vs = videosOf(f);
        Map<String, Object> m = o("id", f.id, "name", f.name, "type", f.type, "year", f.year, "cover", img(f.cover),
                "synopsis", f.synopsis, "brief", f.synopsis, "dbRate", f.dbRate, "imdbRate", f.imdbRate, "episode", f.episode,
                "areas", f.areas, "categories", f.categories, "alias", f.alias, "languages", f.languages,
                "releaseDate", now - f.days * DAY, "duration", f.duration, "commentaryCount", vs.size(),
                "sourceStatus", f.sources.length > 0 ? 1 : 0, "hasTrailer", 1, "cid", vs.isEmpty() ? 0 : vs.get(0).id,
                "watchOnline", o("count", f.sources.length, "sources", map(Arrays.asList(f.sources), s -> source(f, s, me))),
                "filmmakers", cast(f), "wannaWatchState", wanna(f, me),
                "ups", map(vs, v -> { Map<String, Object> a = account(user(v.up), me); a.put("cid", v.id); return a; }));
        if (!vs.isEmpty()) {
            m.put("commentaryTitle", vs.get(0).title);
            m.put("up", account(user(vs.get(0).up), me));
            m.put("spoilerType", vs.get(0).noSpoiler);
        }
        return m;
    }

    /** A SubjectDetailResult page of films. */
    Map<String, Object> subject(ApiServer.Req r, String name, List<Film> fs, User me) {
        Map<String, Object> m = page(r, "articles", fs, f -> film(f, me));
        m.put("name", name);
        m.put("total", fs.size());
        m.put("articleCount", fs.size());
        return m;
    }

    Map<String, Object> feature(Feature f, User me, int turn) {
        List<Video> vs = map(ids(f.videos), videos::get).stream().map(x -> (Video) x).collect(Collectors.toList());
        return o("id", f.id, "name", f.name, "icon", img(f.icon), "commentaries", map(window(vs, turn, 4), v -> video(v, me)));
    }

    Map<String, Object> cover(Feature f) {
        return o("id", f.id, "cover", img(f.cover), "name", f.name, "synopsis", f.synopsis);
    }

    Map<String, Object> serial(Serial s, User me) {
        Film f = film(s.aid);
        List<Video> vs = sorted(where(videos.values(), v -> v.aid == s.aid && v.up == s.up), Comparator.comparingInt(v -> v.part));
        User up = user(s.up);
        Video last = vs.isEmpty() ? null : vs.get(vs.size() - 1);
        return o("id", s.id, "title", f.name, "name", f.name, "cover", img(f.cover), "articleId", f.id, "status", s.status,
                "total", vs.size(), "updateTime", last == null ? now : now - last.days * DAY, "article", film(f, me),
                "up", account(up, me), "upId", up.id, "cids", map(vs, v -> v.id), "areas", f.areas, "type", f.type,
                "part", last == null ? 0 : last.part, "cid", last == null ? 0 : last.id,
                "commentaries", map(vs, v -> video(v, me)));
    }

    // ---- posts, comments, replies ----

    Map<String, Object> reply(Rep r, User me) {
        return o("id", r.id, "content", r.text, "user", account(user(r.uid), me),
                "replyUser", r.replyUid > 0 && users.containsKey(r.replyUid) ? account(user(r.replyUid), me) : null);
    }

    Map<String, Object> comment(Post c, User me) {
        List<Object> reps = map(c.replies, x -> reply(x, me));
        return o("id", c.id, "content", c.text, "createTime", c.time, "zanCount", c.zans.size(),
                "isZan", me != null && c.zans.contains(me.id) ? 1 : 0, "user", account(user(c.uid), me),
                "replyCount", c.replies.size(), "postReplies", reps, "feedbackReplies", reps);
    }

    Map<String, Object> note(Post p, User me) {
        User bar = users.get(p.bar);
        Map<String, Object> m = o("id", p.id, "createTime", p.time, "barId", p.bar, "type", p.type, "user", account(user(p.uid), me),
                "barInfo", bar == null ? null : o("id", bar.id, "upId", bar.id, "name", barName(bar)),
                "extend", o("id", p.id, "text", p.text, "pics", map(p.pics, this::img)),
                "isZan", me != null && p.zans.contains(me.id) ? 1 : 0, "zanCount", p.zans.size(),
                "commentCount", p.comments.size(), "shareCount", 0);
        Post fc = filmComments.get(p.fcId);
        if (fc != null) m.put("filmCommentInfo", o("id", fc.id, "cid", fc.cid, "title", videos.containsKey(fc.cid) ? videos.get(fc.cid).title : ""));
        return m;
    }

    String barName(User up) { return up.bar != null ? up.bar : up.nick + "的圈子"; }

    Map<String, Object> filmComment(Post c, User me) {
        Map<String, Object> m = comment(c, me);
        Film f = films.get(c.aid);
        Video v = videos.get(c.cid);
        m.putAll(o("cid", c.cid, "aid", c.aid, "uid", c.uid, "type", c.type, "postId", c.postId,
                "extend", o("id", c.id, "text", c.text, "pics", map(c.pics, this::img)),
                "articleName", f == null ? "" : f.name, "articleCover", f == null ? "" : img(f.cover),
                "commentaryTitle", v == null ? "" : v.title, "commentary", v == null ? null : video(v, me),
                "replies", map(c.replies, x -> reply(x, me)), "content", c.text));
        return m;
    }

    static List<Post> newest(Collection<Post> c) { return sorted(c, (a, b) -> Long.compare(b.time, a.time)); }

    static <T> T parse(String json, Class<T> c) {
        T t = ApiServer.GSON.fromJson(json, c);
        if (t == null) throw new ApiServer.Err(1, "参数错误");
        return t;
    }

    static final java.lang.reflect.Type STRINGS = new TypeToken<List<String>>() {}.getType();
}

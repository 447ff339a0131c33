/*
 * Serves the account side of an HTTP API from in-memory state: `register` binds handlers for
 * guest, mobile and third-party login, password reset, profile reads and edits, image upload,
 * notifications, reports, and play, favourite, watched and want-to-watch lists onto the
 * `ApiServer`, all reading and changing the shared `Store`. Passwords and uid codes arrive as
 * Base64 DES ciphertext that `desDecode` turns back into text, and any decode failure becomes an
 * `Err` with code 1. `login` stores a random token in `st.sessions` against the user and returns
 * it, adding the profile when `full` is set. Verification codes and reports live in maps created
 * once per `register` call and shared by its handlers; codes are printed to standard output.
 * `messages` gathers notices, or comments, replies and likes on the caller's posts and film
 * comments, sorts them newest first and hands them to `Store.page`.
 */
package stub.server;

import stub.server.ApiServer.Err;
import stub.server.ApiServer.Req;
import stub.server.Store.Film;
import stub.server.Store.Post;
import stub.server.Store.User;
import stub.server.Store.Video;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static stub.server.ApiServer.BARE;
import static stub.server.Store.o;

/** Auth and session, the current user's profile, uploads, notifications and personal lists. */
class UserApi {
    /** The key and mode of the app's com.quadavan.library.util.DesUtils (passwords, uid codes). */
    static final String DES_KEY = "mvtv2018";

    static String desDecode(String s) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
            return new String(c.doFinal(Base64.getDecoder().decode(s.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Err(1, "解密失败");
        }
    }

    static void register(ApiServer s) {
        Store st = s.store;
        Map<String, String> vcodes = new HashMap<>();
        List<long[]> reports = new ArrayList<>();

        s.on("auth/guest.do", r -> {
            User u = new User();
            u.id = st.id();
            u.guest = 1;
            u.nick = "游客" + u.id;
            st.users.put(u.id, u);
            return login(st, u, false);
        });
        s.on("auth/accessToken.do", r -> {
            User u = st.users.get(Long.parseLong(desDecode(r.s("uidCode")).trim()));
            if (u == null) throw new Err(-103, "用户不存在");
            return login(st, u, u.guest == 0);
        });
        s.on("auth/loginByThird.do", r -> {
            User u;
            if (r.i("thirdType", 0) == 5) {
                u = byMobile(st, r.s("thirdUid"));
                if (u == null) throw new Err(1, "该手机号未注册");
                if (!desDecode(r.s("thirdToken")).equals(u.pwd)) throw new Err(1, "密码错误");
            } else {
                String key = r.s("thirdType") + ":" + r.s("thirdUid");
                u = st.users.values().stream().filter(x -> key.equals(x.mobile)).findFirst().orElse(null);
                if (u == null) {
                    u = newUser(st, key, null);
                    u.nick = r.s("nick");
                    if (!r.s("head").isEmpty()) u.head = r.s("head");
                }
            }
            return login(st, u, true);
        });
        s.on("auth/mobileRegister.do", r -> {
            String pwd = desDecode(r.s("password"));
            if (!r.s("mobile").matches("1\\d{10}")) throw new Err(1, "手机号格式不对");
            if (byMobile(st, r.s("mobile")) != null) throw new Err(1, "该手机号已注册");
            if (pwd.length() < 6 || pwd.length() > 20) throw new Err(1, "密码需为6-20位");
            User u = newUser(st, r.s("mobile"), pwd);
            u.nick = r.s("mobile");
            return login(st, u, true);
        });
        s.on("auth/sendVCode.do", r -> {
            if (byMobile(st, r.s("mobile")) == null) throw new Err(1, "该手机号未注册");
            String code = String.valueOf(1000 + new java.util.Random().nextInt(9000));
            vcodes.put(r.s("mobile"), code);
            System.out.println("[stub.server] verification code for " + r.s("mobile") + ": " + code);
            return o();
        });
        s.on("auth/resetPwd.do", r -> {
            User u = byMobile(st, r.s("mobile"));
            if (u == null) throw new Err(1, "该手机号未注册");
            if (!r.s("vCode").equals(vcodes.get(r.s("mobile")))) throw new Err(1, "验证码错误");
            String pwd = desDecode(r.s("password"));
            if (pwd.length() < 6 || pwd.length() > 20) throw new Err(1, "密码需为6-20位");
            u.pwd = pwd;
            vcodes.remove(r.s("mobile"));
            return o();
        });
        s.on("auth/invited.do", r -> {
            User inviter = st.users.get(r.l("uidCode"));
            if (inviter == null || inviter.guest == 1) throw new Err(1, "邀请码无效");
            return st.account(inviter, r.user());
        });
        s.on("user/bindPushToken.do", r -> {
            r.me();
            return o("state", 1);
        });
        s.on("lottery/switch.do", r -> o("status", st.seed.lottery,
                "ups", Store.map(Store.where(st.ups(), u -> st.seed.lottery == 1), u -> st.account(u, r.user()))));

        s.on("user/getUserInfo.do", r -> {
            User me = r.user();
            User u = r.l("targetUid") == 0 && me != null ? me : st.user(r.l("targetUid"));
            return o("head", st.img(u.head), "nick", u.nick, "birth", u.birth, "introduction", u.intro,
                    "followCount", u.follows.size(), "fansCount", st.fans(u), "barCount", u.follows.size(),
                    "followType", me != null && me.follows.contains(u.id) ? 1 : 0,
                    "watchCount", u.seen.size(), "wannaWatchCount", u.wanna.size());
        });
        s.on("user/updateUserInfo.do", r -> {
            User me = r.me();
            if (r.s("nick").isEmpty() || r.s("nick").length() > 8) throw new Err(1, "昵称需为1-8个字");
            if (r.s("introduction").length() > 30) throw new Err(1, "简介不能超过30个字");
            me.nick = r.s("nick");
            me.head = r.s("head").isEmpty() ? me.head : r.s("head");
            me.birth = r.s("birth");
            me.intro = r.s("introduction");
            return BARE;
        });
        s.on("file/uploadImage.do", r -> {
            r.me();
            byte[] img = r.files.get("img");
            if (img == null || img.length == 0) throw new Err(1, "没有图片");
            String path = "img/up" + st.id() + ".png";
            st.uploads.put(path, img);
            return o("url", s.url() + path);
        });
        s.on("user/messages.do", r -> messages(st, r, r.me()));
        s.on("user/complaint.do", r -> {
            st.user(r.l("targetId"));
            reports.add(new long[]{r.me().id, r.l("targetId")});
            return String.valueOf(reports.size());
        });
        s.on("user/feedbackLink.do", r -> {
            st.film(r.l("articleId"));
            reports.add(new long[]{r.me().id, r.l("articleId"), r.l("pId")});
            return BARE;
        });

        s.on("commentary/myPlay.do", r -> videoPage(st, r, r.me().plays));
        s.on("commentary/myFavorite.do", r -> videoPage(st, r, r.me().favs));
        s.on("commentary/play.do", r -> {
            User me = r.me();
            Video v = st.video(r.l("commentaryId"));
            me.plays.remove(v.id);
            me.plays.add(0, v.id);
            return BARE;
        });
        s.on("commentary/delPlay.do", r -> {
            r.me().plays.removeAll(Store.ids(r.s("commentaryIds")));
            return o();
        });
        s.on("commentary/favorite.do", r -> {
            User me = r.me();
            Video v = st.video(r.l("commentaryId"));
            if (!me.favs.contains(v.id)) me.favs.add(0, v.id);
            return BARE;
        });
        s.on("commentary/delFavorite.do", r -> {
            r.me().favs.removeAll(Store.ids(r.s("commentaryIds")));
            return BARE;
        });
        s.on("article/myWatch.do", r -> {
            Map<String, Object> m = st.subject(r, "看过", films(st, r.me().seen), r.user());
            m.put("watchCount", r.me().seen.size());
            return m;
        });
        s.on("article/watch.do", r -> {
            Film f = st.film(r.l("articleId"));
            if (r.i("state", 1) == 1) r.me().seen.add(f.id); else r.me().seen.remove(f.id);
            return o("state", r.i("state", 1));
        });
        s.on("wannaWatch/list.do", r -> st.subject(r, "想看", films(st, r.me().wanna), r.user()));
        s.on("wannaWatch/wannaWatch.do", r -> {
            Film f = st.film(r.l("aid"));
            r.me().wanna.add(f.id);
            return st.wanna(f, r.user());
        });
        s.on("wannaWatch/cancelWatch.do", r -> {
            r.me().wanna.removeAll(Store.ids(r.s("aids")));
            return o("state", 0);
        });
        s.on("wannaWatch/bindPhone.do", r -> {
            Film f = st.film(r.l("aid"));
            if (!r.s("phone").matches("1\\d{10}")) throw new Err(1, "手机号格式不对");
            User me = r.me();
            me.wanna.add(f.id);
            me.mobile = me.mobile == null ? r.s("phone") : me.mobile;
            return o("state", 1);
        });
    }

    static User byMobile(Store st, String mobile) {
        return st.users.values().stream().filter(u -> mobile.equals(u.mobile)).findFirst().orElse(null);
    }

    static User newUser(Store st, String mobile, String pwd) {
        User u = new User();
        u.id = st.id();
        u.mobile = mobile;
        u.pwd = pwd;
        st.users.put(u.id, u);
        return u;
    }

    static Map<String, Object> login(Store st, User u, boolean full) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(token, u);
        Map<String, Object> m = o("token", token, "uid", u.id, "guest", u.guest);
        if (full) m.put("user", o("id", u.id, "guest", u.guest, "nick", u.nick, "head", st.img(u.head), "gender", u.gender,
                "introduction", u.intro, "mobile", u.mobile != null && u.mobile.matches("\\d+") ? u.mobile : ""));
        return m;
    }

    static List<Film> films(Store st, java.util.Collection<Long> ids) {
        List<Film> fs = new ArrayList<>();
        for (long id : ids) if (st.films.containsKey(id)) fs.add(0, st.films.get(id));
        return fs;
    }

    static Map<String, Object> videoPage(Store st, Req r, List<Long> ids) {
        return Store.page(r, "commentaries", Store.where(ids, st.videos::containsKey), id -> st.video(st.videos.get(id), r.user()));
    }

    /** Notifications: 1 comments and replies on the user's posts and film comments, 2 likes of them, 3 notices. */
    static Map<String, Object> messages(Store st, Req r, User me) {
        List<Map<String, Object>> all = new ArrayList<>();
        int type = r.i("type", 1);
        if (type == 3) {
            for (Store.Notice n : st.seed.notices)
                all.add(o("createTime", st.now - n.days * Store.DAY, "content", o("content", n.text, "uri", n.uri)));
        }
        List<Post> mine = new ArrayList<>(Store.where(st.posts.values(), p -> p.uid == me.id));
        mine.addAll(Store.where(st.filmComments.values(), p -> p.uid == me.id));
        for (Post p : mine) {
            Map<String, Object> base = o("commentedContent", p.text, "zanContent", p.text);
            User bar = st.users.get(p.bar);
            if (bar != null) base.put("bar", o("name", st.barName(bar), "upId", bar.id));
            Video v = st.videos.get(p.cid);
            if (v != null) base.put("commentary", o("id", v.id, "articleId", v.aid, "cover", st.img(v.cover), "title", v.title));
            base.put("uri", p.bar > 0 ? "app://toPostDetail?postId=" + p.id : "app://toFilmCommentDetail?filmCommentId=" + p.id);
            if (type == 1) {
                for (Post c : p.comments) if (c.uid != me.id) all.add(msg(base, c.time, "content", c.text, "commentUser", st.account(st.user(c.uid), me)));
                for (Store.Rep c : p.replies) if (c.uid != me.id) all.add(msg(base, c.time, "content", c.text, "commentUser", st.account(st.user(c.uid), me)));
            } else if (type == 2) {
                for (long z : p.zans) if (z != me.id) all.add(msg(base, p.time, "zanUser", st.account(st.user(z), me)));
            }
        }
        all.sort((a, b) -> Long.compare((Long) b.get("createTime"), (Long) a.get("createTime")));
        return Store.page(r, "messages", all, m -> m);
    }

    private static Map<String, Object> msg(Map<String, Object> base, long time, Object... kv) {
        Map<String, Object> c = new java.util.LinkedHashMap<>(base);
        c.putAll(o(kv));
        return o("createTime", time, "content", c);
    }
}

// Stand-in for the app's own API server (see StubServer): accompaniments and virtual idols from the
// seed, the home pages, song rankings and search, making, publishing, editing and deleting songs,
// medleys and their participants, comments and replies, and like, collect, score, share and listen.
package com.elveza.stubserver;

import static com.elveza.stubserver.Call.err;
import static com.elveza.stubserver.Store.m;
import static com.elveza.stubserver.Store.now;
import static com.elveza.stubserver.Store.num;
import static com.elveza.stubserver.Store.nz;
import static com.elveza.stubserver.Store.str;
import static com.elveza.stubserver.Store.time;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class SongRoutes {
  private static final String V = "api/v2.0/";
  private static final long DAY = 24 * 3600 * 1000L;

  private SongRoutes() {}

  static void register(StubServer srv) {
    srv.on("GET", V + "accom", c -> {
      List<Object> out = new ArrayList<>();
      for (JsonElement e : c.paged(list(c.s.seed("accompaniments")))) out.add(accom(c.s, e.getAsJsonObject()));
      return m("accom", out);
    });
    srv.on("GET", V + "singer", c -> {
      String gender = nz(c.q("gender"));
      List<Object> out = new ArrayList<>();
      for (JsonElement e : c.paged(list(c.s.seed("virtualIdols")).stream()
          .filter(e -> gender.isEmpty() || gender.equals(str(e.getAsJsonObject(), "gender")))
          .collect(Collectors.toList()))) {
        JsonObject o = e.getAsJsonObject();
        String id = str(o, "id");
        out.add(m("id", id, "name", str(o, "name"), "avatar", c.s.abs("files/img/idol-" + id + ".png"),
            "description", str(o, "description"), "gender", str(o, "gender"), "age", str(o, "age"),
            "homepage", c.s.abs("h/idol/" + id),
            "audio", c.s.abs("files/wav/" + num(o, "duration", 10) + "/idol-" + id + ".wav")));
      }
      return m("singer", out);
    });

    // Home pages: blocks of banners and songs. The recommend page pages by the "next" cursor.
    srv.on("GET", V + "page/recommend", c -> {
      List<Store.Song> all = c.s.ranked(now() - 7 * DAY);
      String next = nz(c.q("next"));
      int from = next.matches("\\d+") ? Integer.parseInt(next) : (int) (Math.max(1, c.q("page", 1)) - 1) * 20;
      List<Object> blocks = new ArrayList<>();
      if (from == 0) {
        List<Object> banners = new ArrayList<>();
        for (JsonElement e : c.s.seed("banners")) {
          JsonObject b = e.getAsJsonObject();
          banners.add(m("type", "banner", "bannerId", str(b, "bannerId"), "name", str(b, "name"),
              "image", c.s.abs(str(b, "image")), "url", c.s.abs(str(b, "url")),
              "createTime", str(b, "createTime"), "updateTime", str(b, "createTime")));
        }
        blocks.add(m("type", "banner", "next", "", "data", banners));
      }
      List<Store.Song> page = all.subList(Math.min(from, all.size()), Math.min(from + 20, all.size()));
      blocks.add(m("type", "opus", "next", from + 20 < all.size() ? String.valueOf(from + 20) : "",
          "data", c.s.songs(page, c.viewer(), from + 1)));
      return m("page", blocks);
    });
    srv.on("GET", V + "page/popular", c -> songPage(c, c.s.ranked(0)));
    srv.on("GET", V + "page/release", c -> songPage(c, c.s.published()));
    srv.on("GET", V + "ranking/opus/day", c -> ranking(c, c.s.ranked(now() - DAY)));
    srv.on("GET", V + "ranking/opus/week", c -> ranking(c, c.s.ranked(now() - 7 * DAY)));
    srv.on("GET", V + "search/opus/song", c -> {
      String key = nz(c.q("keyword")).trim().toLowerCase();
      if (!key.isEmpty()) c.s.searches.merge(key, 1, Integer::sum);
      return ranking(c, c.s.published().stream().filter(s -> !key.isEmpty()
          && (s.name + "\n" + s.lyric + "\n" + s.description + "\n" + c.s.users.get(s.authorId).userName)
          .toLowerCase().contains(key)).collect(Collectors.toList()));
    });
    srv.on("GET", V + "search/keyword", c -> {
      Set<String> words = new LinkedHashSet<>();
      c.s.searches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
          .forEach(e -> words.add(e.getKey()));
      for (JsonElement e : c.s.seed("hotKeywords")) words.add(e.getAsString());
      return m("keyword", words.stream().limit(20).map(w -> m("text", w)).collect(Collectors.toList()));
    });

    // Making songs. A virtual-idol song is sung by the server: its take lasts as long as the
    // accompaniment. The others carry the take the app uploaded.
    for (String kind : new String[] {"singer", "free", "intel", "medley"}) {
      srv.on("POST", V + "opus/song/" + kind, c -> make(c, kind));
    }
    srv.on("PATCH", V + "opus/song/{songId}/publish", c -> {
      Store.Song s = c.s.ownSong(c.id("songId"), c.user());
      if (s.creativeStatus != Store.COMPOSED) throw err(100413, "歌曲未合成完成，请稍等");
      edit(c, s);
      if (!s.published) {
        s.published = true;
        s.publishTime = now();
      }
      return m("publishTime", time(s.publishTime));
    });
    srv.on("PATCH", V + "opus/song/{songId}", c -> {
      Store.User u = c.user();
      Store.Song s = c.s.ownSong(c.id("songId"), u);
      edit(c, s);
      return m("opus", c.s.song(s, u));
    });
    srv.on("DELETE", V + "opus/song/{songId}", c -> {
      c.s.ownSong(c.id("songId"), c.user()).deleted = true;
      return m("deleteTime", time(now()));
    });
    srv.on("GET", V + "page/opus/song/{songId}", c -> {
      Store.User viewer = c.viewer();
      return m("opus", c.s.song(c.s.song(c.id("songId"), viewer), viewer));
    });

    srv.on("GET", V + "page/medley/joinable", c -> {
      Store.User viewer = c.viewer();
      List<Store.Song> open = c.s.songs.values().stream()
          .filter(s -> !s.deleted && s.creativeStatus == Store.RECRUITING).collect(Collectors.toList());
      Collections.reverse(open);
      List<Object> out = new ArrayList<>();
      for (Store.Song s : c.paged(open)) {
        out.add(m("songId", s.id, "songName", s.name, "type", s.kind, "creativeType", s.kind,
            "author", c.s.author(c.s.users.get(s.authorId), viewer), "image", c.s.abs(s.image),
            "description", s.description, "maxParticipantCount", String.valueOf(s.maxParticipants),
            "currParticipantCount", String.valueOf(s.participants.size()), "creativeStatus", s.creativeStatus));
      }
      return m("medley", out);
    });
    srv.on("GET", V + "opus/song/{songId}/participant", c -> {
      Store.Song s = medley(c);
      Store.User viewer = c.viewer();
      List<Object> out = new ArrayList<>();
      for (int i = 0; i < s.participants.size(); i++) out.add(participant(c.s, s, i, viewer));
      return m("maxParticipantCount", s.maxParticipants, "currParticipantCount", s.participants.size(),
          "participant", out);
    });
    srv.on("POST", V + "opus/song/{songId}/participant", c -> {
      Store.User u = c.user();
      Store.Song s = medley(c);
      if (s.creativeStatus != Store.RECRUITING) throw err(100409, "串烧人数已经加入满了！");
      if (s.participants.stream().anyMatch(p -> p.userId == u.id)) throw err(100403, "你已经加入过该串烧");
      JsonObject audio = c.obj("audio");
      String url = str(audio, "url");
      if (url == null || url.isBlank()) throw err(100400, "缺少录音");
      Store.Participant p = new Store.Participant();
      p.id = c.s.nextId();
      p.userId = u.id;
      p.url = url;
      p.duration = num(audio, "duration", 0);
      p.time = now();
      s.participants.add(p);
      s.duration += (int) p.duration;
      if (s.participants.size() >= s.maxParticipants) composed(c.s, s);
      return m("participant", participant(c.s, s, s.participants.size() - 1, u));
    });
    srv.on("GET", V + "opus/{songId}/scout", c -> {
      Store.Song s = c.s.song(c.id("songId"), c.viewer());
      List<Store.User> scouts = c.s.shares.stream().filter(x -> x.songId == s.id && x.userId != s.authorId)
          .map(x -> c.s.users.get(x.userId)).distinct().collect(Collectors.toList());
      List<Object> out = new ArrayList<>();
      for (Store.User u : c.paged(scouts)) out.add(SocialRoutes.scouter(c.s, u, c.viewer(), scouts.indexOf(u) + 1));
      return m("user", out);
    });

    comments(srv);
    actions(srv);

    // The user's own lists and another user's published songs.
    srv.on("GET", V + "user/opus/published", c -> ranking(c, c.s.publishedBy(c.user().id)));
    srv.on("GET", V + "user/{uid}/opus/published", c -> ranking(c, c.s.publishedBy(c.s.user(c.id("uid")).id)));
    srv.on("GET", V + "user/opus/unpublished", c -> {
      Store.User u = c.user();
      List<Store.Song> mine = c.s.songs.values().stream().filter(s -> s.authorId == u.id && !s.published && !s.deleted)
          .collect(Collectors.toList());
      Collections.reverse(mine);
      return ranking(c, mine);
    });
    srv.on("GET", V + "user/collect", c -> {
      Store.User u = c.user();
      List<Long> ids = new ArrayList<>(u.collects.keySet());
      Collections.reverse(ids);
      return ranking(c, ids.stream().map(c.s.songs::get).filter(s -> s.published && !s.deleted)
          .collect(Collectors.toList()));
    });
    srv.on("GET", V + "user/share", c -> {
      Store.User u = c.user();
      List<Store.Share> mine = c.s.shares.stream().filter(x -> x.userId == u.id && !c.s.songs.get(x.songId).deleted)
          .collect(Collectors.toList());
      Collections.reverse(mine);
      List<Object> out = new ArrayList<>();
      for (Store.Share x : c.paged(mine)) {
        Map<String, Object> target = c.s.song(c.s.songs.get(x.songId), u), o = c.s.song(c.s.songs.get(x.songId), u);
        o.put("target", target);
        o.put("share", m("shareId", x.id, "content", x.content, "targetUrl", x.url, "targetChannel", x.channel));
        o.put("shareTime", time(x.time));
        o.put("shareReason", x.content);
        o.put("shareId", x.id);
        out.add(o);
      }
      return m("opus", out);
    });
  }

  private static void comments(StubServer srv) {
    String path = V + "comment/{uid}/opus/song/{songId}";
    srv.on("GET", V + "page/comment/{uid}/opus/song/{songId}", c -> {
      Store.User viewer = c.viewer();
      Store.Song s = c.s.song(c.id("songId"), viewer);
      List<Store.Comment> list = c.s.hotComments(s.id);
      if (!"hot".equals(c.q("sort"))) list.sort(Comparator.comparingLong((Store.Comment x) -> x.time).reversed());
      return m("comment", c.paged(list).stream().map(x -> c.s.comment(x, viewer)).collect(Collectors.toList()));
    });
    srv.on("POST", path, c -> {
      Store.User u = c.user();
      Store.Song s = c.s.song(c.id("songId"), u);
      Store.Comment x = newComment(c, s, u, null);
      return m("commentId", String.valueOf(x.id), "commentTime", time(x.time), "commentCount", c.s.commentsOf(s.id).size());
    });
    srv.on("GET", path + "/{commentId}", c -> {
      Store.User viewer = c.viewer();
      Store.Comment root = comment(c);
      List<Store.Comment> replies = c.s.repliesOf(root.rootId == 0 ? root.id : root.rootId);
      return m("comment", c.paged(replies).stream().map(x -> c.s.reply(x, viewer)).collect(Collectors.toList()));
    });
    srv.on("POST", path + "/{commentId}", c -> {
      Store.User u = c.user();
      Store.Comment to = comment(c);
      Store.Comment x = newComment(c, c.s.song(to.songId, u), u, to);
      return m("commentId", String.valueOf(x.id), "commentTime", time(x.time));
    });
    srv.on("PUT", V + "comment/like/{uid}/opus/song/{songId}/{commentId}", c -> {
      Store.User u = c.user();
      Store.Comment x = comment(c);
      if (x.likes.add(u.id) && x.authorId != u.id) {
        Store.Song s = c.s.songs.get(x.songId);
        c.s.notice(x.authorId, "like", "CommentLike", c.s.message(m("time", time(now()), "likeTime", time(now()),
            "commentId", x.id, "commentText", x.content, "songId", s.id), s, u, null));
      }
      return m("likeCount", x.likes.size());
    });
    srv.on("DELETE", path + "/{commentId}", c -> {
      Store.User u = c.user();
      Store.Comment x = comment(c);
      if (x.authorId != u.id && c.s.songs.get(x.songId).authorId != u.id) throw err(100407, "无权删除该评论");
      c.s.comments.remove(x.id);
      if (x.rootId == 0) c.s.comments.values().removeIf(r -> r.rootId == x.id);
      return m("commentCount", c.s.commentsOf(x.songId).size());
    });
  }

  private static void actions(StubServer srv) {
    String who = "/{userId}/{opusId}";
    srv.on("PUT", V + "user/like" + who, c -> {
      Store.User u = c.user();
      Store.Song s = c.s.song(c.id("opusId"), u);
      if (s.likes.putIfAbsent(u.id, now()) == null) {
        s.heat.add(now());
        if (s.authorId != u.id) {
          c.s.notice(s.authorId, "like", "OpusLike",
              c.s.message(m("time", time(now()), "likeTime", time(now()), "songId", s.id), s, u, null));
        }
      }
      return m("likeCount", s.likes.size());
    });
    srv.on("PUT", V + "user/collect" + who, c -> {
      Store.User u = c.user();
      Store.Song s = c.s.song(c.id("opusId"), u);
      if (u.collects.putIfAbsent(s.id, now()) == null) s.heat.add(now());
      return m("collectCount", c.s.collectCount(s.id));
    });
    srv.on("DELETE", V + "user/collect" + who, c -> {
      Store.User u = c.user();
      Store.Song s = c.s.liveSong(c.id("opusId"));
      u.collects.remove(s.id);
      return m("collectCount", c.s.collectCount(s.id));
    });
    srv.on("PUT", V + "user/score" + who, c -> {
      Store.User u = c.user();
      Store.Song s = c.s.song(c.id("opusId"), u);
      if (s.authorId == u.id) throw err(100411, "不能评分自己的作品");
      if (s.scores.containsKey(u.id)) throw err(100412, "不能重复评分");
      long score = c.num("score", -1);
      if (score < 0 || score > 10) throw err(100400, "评分无效");
      s.scores.put(u.id, score);
      return m("score", score);
    });
    srv.on("PUT", V + "user/share" + who, c -> {
      Store.User u = c.user();
      Store.Song s = c.s.song(c.id("opusId"), u);
      Store.Share x = new Store.Share();
      x.id = c.s.nextId();
      x.userId = u.id;
      x.songId = s.id;
      x.time = now();
      x.content = nz(c.str("content"));
      x.channel = nz(c.str("targetChannel"));
      x.url = nz(c.str("targetUrl"));
      x.attach = nz(c.str("attach"));
      c.s.shares.add(x);
      s.heat.add(x.time);
      if (s.authorId != u.id) {
        c.s.notice(s.authorId, "share", "OpusShare",
            c.s.message(m("time", time(x.time), "shareTime", time(x.time), "songId", s.id), s, u, null));
      }
      return m("shareCount", c.s.shareCount(s.id));
    });
    // The app sends the share's id where the path names the opus (MyShareListActivity).
    srv.on("DELETE", V + "user/share" + who, c -> {
      Store.User u = c.user();
      long id = c.id("opusId");
      Store.Share x = c.s.shares.stream().filter(y -> y.userId == u.id && y.id == id).findFirst()
          .orElse(c.s.shares.stream().filter(y -> y.userId == u.id && y.songId == id).reduce((a, b) -> b).orElse(null));
      if (x == null) throw err(100406, "分享不存在");
      c.s.shares.remove(x);
      return m("shareCount", c.s.shareCount(x.songId));
    });
    srv.on("PUT", V + "user/listen" + who, c -> {
      Store.User u = c.user();
      Store.Song s = c.s.song(c.id("opusId"), u);
      s.listens++;
      s.heat.add(now());
      return m("listenCount", s.listens);
    });
    srv.on("GET", V + "user/share/{opusId}/share_link", c -> {
      Store.Song s = c.s.song(c.id("opusId"), c.viewer());
      if (!s.published) throw err(100406, "作品未发布，不能分享");
      return m("link", List.of(m("shareId", c.s.nextId(), "url", c.s.abs("h/opus/" + s.id), "type", "html")));
    });
  }

  private static Object make(Call c, String kind) {
    Store.User u = c.user();
    Store.Song s = new Store.Song();
    s.id = c.s.nextId();
    s.authorId = u.id;
    s.kind = kind;
    s.created = now();
    s.name = c.need("songName", "歌曲名称不能为空");
    s.lyric = nz(c.str("lyric"));
    s.genre = nz(c.str("genre"));
    s.description = nz(c.str("description"));
    s.image = nz(c.str("image"));
    s.duration = (int) c.num("songDuration", 0);
    s.accom = c.obj("accom");
    s.songUrl = nz(c.str("songUrl"));
    if (kind.equals("singer")) {
      JsonObject singer = c.obj("singer");
      int chosen = 0;
      for (String g : new String[] {"male", "female"}) {
        String id = str(Store.obj(singer, g), "id");
        if (id == null || id.isEmpty()) continue;
        if (list(c.s.seed("virtualIdols")).stream().noneMatch(e -> id.equals(str(e.getAsJsonObject(), "id")))) {
          throw err(100406, "歌手不存在");
        }
        chosen++;
      }
      if (chosen == 0) throw err(100400, "请选择一位歌手");
      s.singer = singer;
      s.duration = (int) num(c.obj("accom"), "duration", 30);
      s.songUrl = "files/wav/" + s.duration + "/opus-" + s.id + ".wav";
    } else if (s.songUrl.isBlank()) {
      throw err(100400, "缺少歌曲音频");
    }
    if (kind.equals("medley")) {
      s.maxParticipants = (int) c.num("maxParticipantCount", 0);
      if (s.maxParticipants < 2) throw err(100400, "串烧人数无效");
    }
    c.s.songs.put(s.id, s);
    if (kind.equals("medley")) {
      s.creativeStatus = Store.RECRUITING;
      Store.Participant p = new Store.Participant();
      p.id = c.s.nextId();
      p.userId = u.id;
      p.url = s.songUrl;
      p.duration = s.duration;
      p.time = s.created;
      s.participants.add(p);
    } else {
      composed(c.s, s);
    }
    return m("opus", c.s.song(s, u));
  }

  /** The song is done: it can be published, and its author hears so. */
  private static void composed(Store st, Store.Song s) {
    s.creativeStatus = Store.COMPOSED;
    st.notice(s.authorId, "r", "OpusSuccessNotify",
        st.message(m("time", time(now()), "songId", s.id), s, null, "作品" + s.name + "制作成功啦！"));
  }

  private static void edit(Call c, Store.Song s) {
    String v;
    if ((v = c.str("songName")) != null && !v.isBlank()) s.name = v;
    if ((v = c.str("lyric")) != null) s.lyric = v;
    if ((v = c.str("description")) != null) s.description = v;
    if ((v = c.str("image")) != null) s.image = v;
  }

  private static Store.Song medley(Call c) {
    Store.Song s = c.s.liveSong(c.id("songId"));
    if (!s.kind.equals("medley")) throw err(100406, "串烧不存在");
    return s;
  }

  private static Map<String, Object> participant(Store st, Store.Song s, int i, Store.User viewer) {
    Store.Participant p = s.participants.get(i);
    return m("id", p.id, "isOwnner", p.userId == s.authorId ? 1 : 0, "order", i + 1, "time", time(p.time),
        "createTime", time(p.time), "author", st.author(st.users.get(p.userId), viewer),
        "audio", m("url", st.abs(p.url), "duration", p.duration));
  }

  private static Store.Comment comment(Call c) {
    Store.Comment x = c.s.comments.get(c.id("commentId"));
    if (x == null || x.songId != c.id("songId")) throw err(100406, "评论不存在");
    return x;
  }

  /** A comment on the song, or a reply in the thread of the comment it answers. */
  private static Store.Comment newComment(Call c, Store.Song s, Store.User u, Store.Comment to) {
    Store.User owner = c.s.users.get(to == null ? s.authorId : to.authorId);
    if (owner.blacklist.containsKey(u.id)) throw err(100410, "对方已将你加入黑名单");
    Store.Comment x = new Store.Comment();
    x.id = c.s.nextId();
    x.songId = s.id;
    x.authorId = u.id;
    x.content = c.need("content", "请输入评论内容");
    x.time = now();
    if (to != null) {
      x.rootId = to.rootId == 0 ? to.id : to.rootId;
      x.replyToId = to.id;
    }
    c.s.comments.put(x.id, x);
    s.heat.add(x.time);
    if (owner.id != u.id) {
      c.s.notice(owner.id, "comment", to == null ? "OpusComment" : "CommentReply",
          c.s.message(m("time", time(x.time), "commentTime", time(x.time), "commentText", x.content,
              "commentId", x.id, "songId", s.id), s, u, null));
    }
    return x;
  }

  private static Map<String, Object> accom(Store s, JsonObject a) {
    long id = num(a, "id", 0), duration = num(a, "duration", 30);
    long used = num(a, "usageCount", 0) + s.songs.values().stream()
        .filter(x -> x.accom != null && num(x.accom.getAsJsonObject(), "id", -1) == id).count();
    return m("id", id, "name", str(a, "name"), "type", str(a, "type"), "duration", duration,
        "size", String.format("%.2fM", Media.wav((int) duration).length / 1048576.0),
        "usageCount", String.valueOf(used), "url", s.abs("files/wav/" + duration + "/accom-" + id + ".wav"));
  }

  /** A page of songs as one "opus" block; "next" names the following page while there is one. */
  private static Object songPage(Call c, List<Store.Song> all) {
    long page = Math.max(1, c.q("page", 1));
    List<Store.Song> part = c.paged(all);
    return m("page", List.of(m("type", "opus", "next", page * 20 < all.size() ? String.valueOf(page + 1) : "",
        "data", c.s.songs(part, c.viewer(), (int) (page - 1) * 20 + 1))));
  }

  /** A page of a song list, each song with its place in the whole list. */
  private static Object ranking(Call c, List<Store.Song> all) {
    List<Store.Song> part = c.paged(all);
    return m("opus", c.s.songs(part, c.viewer(), part.isEmpty() ? 1 : all.indexOf(part.get(0)) + 1));
  }

  private static List<JsonElement> list(Iterable<JsonElement> array) {
    List<JsonElement> out = new ArrayList<>();
    array.forEach(out::add);
    return out;
  }
}

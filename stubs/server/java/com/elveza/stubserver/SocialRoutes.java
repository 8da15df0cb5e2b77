// Stand-in for the app's own API server (see StubServer): follows, followers and followings, the
// blacklist, the feed, notices per type with unread counts, musician and scout rankings, and the
// activities from the seed.
package com.elveza.stubserver;

import static com.elveza.stubserver.Call.err;
import static com.elveza.stubserver.Store.m;
import static com.elveza.stubserver.Store.now;
import static com.elveza.stubserver.Store.time;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Registers social handlers that read and change each user's following and blacklist maps (target
 * id to time) and the Store's notice list, then answer with maps from m. Following a user adds an
 * "r" notice for them only on the first follow, and blacklisting drops the follows both ways.
 * Following and blacklist entries are reversed, while followers and feed events are sorted by time
 * descending, and every list goes through Call.paged. Musicians rank by the summed heat entries of
 * their published songs and scouts by scoutCount. Notices are marked read up to a time, or
 * cleared, per type.
 */
final class SocialRoutes {
  private static final String V = "api/v2.0/";
  private static final Set<String> USER_NOTICES = Set.of("comment", "like", "share");

  private SocialRoutes() {}

  static void register(StubServer srv) {
    srv.on("PUT", V + "user/following/{uid}", c -> {
      Store.User u = c.user(), t = c.s.user(c.id("uid"));
      if (t == u) throw err(100400, "不能关注自己");
      if (t.blacklist.containsKey(u.id)) throw err(100410, "对方已将你加入黑名单");
      if (u.following.putIfAbsent(t.id, now()) == null) {
        c.s.notice(t.id, "r", "UserFollow", c.s.message(m("time", time(now()), "followTime", time(now())), null, u, null));
      }
      return m("followersCount", c.s.fansCount(t));
    });
    srv.on("DELETE", V + "user/following/{uid}", c -> {
      Store.User u = c.user(), t = c.s.user(c.id("uid"));
      u.following.remove(t.id);
      return m("followersCount", c.s.fansCount(t));
    });
    srv.on("GET", V + "user/{uid}/following", c -> {
      Store.User t = c.s.user(c.id("uid"));
      List<Map.Entry<Long, Long>> list = new ArrayList<>(t.following.entrySet());
      Collections.reverse(list);
      return m("followings", c.paged(list).stream().map(e -> relation(c, c.s.users.get(e.getKey()), e.getValue()))
          .collect(Collectors.toList()));
    });
    srv.on("GET", V + "user/{uid}/follower", c -> {
      Store.User t = c.s.user(c.id("uid"));
      List<Store.User> fans = c.s.users.values().stream().filter(x -> x.following.containsKey(t.id))
          .sorted(Comparator.comparingLong((Store.User x) -> x.following.get(t.id)).reversed())
          .collect(Collectors.toList());
      return m("followers", c.paged(fans).stream().map(x -> relation(c, x, x.following.get(t.id)))
          .collect(Collectors.toList()));
    });

    srv.on("GET", V + "user/blacklist", c -> {
      Store.User u = c.user();
      List<Map.Entry<Long, Long>> list = new ArrayList<>(u.blacklist.entrySet());
      Collections.reverse(list);
      List<Object> out = new ArrayList<>();
      for (Map.Entry<Long, Long> e : c.paged(list)) {
        Store.User x = c.s.users.get(e.getKey());
        out.add(m("userId", x.id, "userName", x.userName, "avatar", c.s.abs(x.avatar), "blacklistTime", time(e.getValue())));
      }
      return m("blacklist", out);
    });
    // Blacklisting ends the follows both ways; the blacklisted user can't follow or comment again.
    srv.on("PUT", V + "user/blacklist/{uid}", c -> {
      Store.User u = c.user(), t = c.s.user(c.id("uid"));
      if (t == u) throw err(100400, "不能将自己加入黑名单");
      u.blacklist.putIfAbsent(t.id, now());
      u.following.remove(t.id);
      t.following.remove(u.id);
      return m("blacklistedTime", time(u.blacklist.get(t.id)));
    });
    srv.on("DELETE", V + "user/blacklist/{uid}", c -> {
      Store.User u = c.user();
      u.blacklist.remove(c.s.user(c.id("uid")).id);
      return m("unBlacklistedTime", time(now()));
    });

    // The feed: songs published and shared by the people the user follows, and by the user.
    srv.on("GET", V + "feed", c -> {
      Store.User u = c.user();
      List<Object[]> events = new ArrayList<>();
      for (Store.Song s : c.s.published()) {
        if (s.authorId == u.id || u.following.containsKey(s.authorId)) events.add(new Object[] {s.publishTime, s, null});
      }
      for (Store.Share x : c.s.shares) {
        Store.Song s = c.s.songs.get(x.songId);
        if (s.published && !s.deleted && (x.userId == u.id || u.following.containsKey(x.userId))) {
          events.add(new Object[] {x.time, s, x});
        }
      }
      events.sort(Comparator.comparingLong((Object[] e) -> (Long) e[0]).reversed());
      List<Object> out = new ArrayList<>();
      for (Object[] e : c.paged(events)) {
        Store.Song s = (Store.Song) e[1];
        Store.Share x = (Store.Share) e[2];
        Store.User author = c.s.users.get(s.authorId), actor = x == null ? author : c.s.users.get(x.userId);
        out.add(m("id", (x == null ? "opus-" + s.id : "share-" + x.id), "type", "opus",
            "verb", x == null ? "PUBLISH_OPUS_SONG" : "SHARE_OPUS_SONG",
            "action", m("time", time((Long) e[0]), "content", x == null ? "" : x.content, "attach", s.name,
                "shareId", x == null ? 0 : (int) x.id, "isTalentShare", 0),
            "target", m("id", String.valueOf(s.id), "opus", c.s.song(s, u), "author", c.s.author(author, u),
                "comment", c.s.hotComments(s.id).stream().limit(3).map(k -> c.s.comment(k, u)).collect(Collectors.toList()),
                "createTime", time(s.created), "updateTime", time(s.publishTime)),
            "actors", List.of(c.s.author(actor, u))));
      }
      return m("feed", out);
    });

    srv.on("GET", V + "notice/unread_count", c -> {
      Store.User u = c.user();
      Map<String, Object> counts = m();
      for (String type : new String[] {"comment", "r", "like", "share"}) {
        counts.put(type, c.s.notices.stream().filter(n -> n.userId == u.id && n.type.equals(type) && !n.read).count());
      }
      return m("unreadCount", counts);
    });
    srv.on("GET", V + "notice/r", c -> m("systemNotice", notices(c, "r")));
    srv.on("PUT", V + "notice/r", c -> {
      markRead(c, "r");
      Store.User u = c.user();
      return m("unreadCount", String.valueOf(c.s.notices.stream()
          .filter(n -> n.userId == u.id && n.type.equals("r") && !n.read).count()));
    });
    srv.on("DELETE", V + "notice/r", c -> clear(c, "r"));
    srv.on("GET", V + "notice/{type}", c -> m("userNotice", notices(c, userType(c))));
    srv.on("PUT", V + "notice/{type}", c -> m("lastReadAt", String.valueOf(markRead(c, userType(c)))));
    srv.on("DELETE", V + "notice/{type}", c -> clear(c, userType(c)));

    // Musicians rank by the heat of their published songs; scouts by the others' songs they shared.
    srv.on("GET", V + "ranking/user/musician", c -> {
      Store.User viewer = c.viewer();
      List<Store.User> list = c.s.users.values().stream().filter(u -> !c.s.publishedBy(u.id).isEmpty())
          .sorted(Comparator.comparingLong((Store.User u) -> musicianScore(c.s, u)).reversed())
          .collect(Collectors.toList());
      List<Object> out = new ArrayList<>();
      for (Store.User u : c.paged(list)) {
        out.add(m("userId", u.id, "userName", u.userName, "avatar", c.s.abs(u.avatar),
            "score", String.valueOf(musicianScore(c.s, u)), "ranking", String.valueOf(list.indexOf(u) + 1),
            "opusCount", c.s.publishedBy(u.id).size(), "scoutCount", c.s.scoutCount(u),
            "followerCount", c.s.fansCount(u), "gradeText", "Lv1", "sex", u.sex,
            "isFollowed", c.s.follows(viewer, u) ? 1 : 0));
      }
      return m("user", out);
    });
    srv.on("GET", V + "ranking/user/scout", c -> {
      List<Store.User> list = c.s.users.values().stream().filter(u -> c.s.scoutCount(u) > 0)
          .sorted(Comparator.comparingLong((Store.User u) -> c.s.scoutCount(u)).reversed())
          .collect(Collectors.toList());
      List<Object> out = new ArrayList<>();
      for (Store.User u : c.paged(list)) out.add(scouter(c.s, u, c.viewer(), list.indexOf(u) + 1));
      return m("user", out);
    });
    srv.on("GET", V + "activity", c -> {
      List<Object> out = new ArrayList<>();
      List<JsonElement> all = new ArrayList<>();
      c.s.seed("activities").forEach(all::add);
      for (JsonElement e : c.paged(all)) out.add(m("image", c.s.abs(Store.str(e.getAsJsonObject(), "image"))));
      return m("activity", out);
    });
  }

  static Map<String, Object> scouter(Store s, Store.User u, Store.User viewer, int rank) {
    return m("userId", u.id, "userName", u.userName, "avatar", s.abs(u.avatar), "ranking", String.valueOf(rank),
        "sex", u.sex, "score", String.valueOf(s.scoutCount(u)), "isFollowed", s.follows(viewer, u) ? 1 : 0,
        "opusCount", s.publishedBy(u.id).size(), "scoutCount", s.scoutCount(u), "followerCount", s.fansCount(u));
  }

  private static long musicianScore(Store s, Store.User u) {
    return s.publishedBy(u.id).stream().mapToLong(x -> x.heat.size()).sum();
  }

  /** A follower or following as the viewer sees them: relation bit 1 = viewer follows them, 2 = they follow the viewer. */
  private static Map<String, Object> relation(Call c, Store.User x, long since) {
    Store.User viewer = c.viewer();
    long relation = (c.s.follows(viewer, x) ? 1 : 0) | (c.s.follows(x, viewer) ? 2 : 0);
    return m("userId", x.id, "level", "1", "userName", x.userName, "avatar", c.s.abs(x.avatar),
        "personalProfile", x.profile, "followingTime", time(since), "relation", relation,
        "isFriend", relation == 3 ? 1 : 0);
  }

  private static String userType(Call c) {
    c.user();
    if (!USER_NOTICES.contains(c.var("type"))) throw err(100400, "消息类型无效");
    return c.var("type");
  }

  private static List<Object> notices(Call c, String type) {
    Store.User u = c.user();
    List<Store.Notice> list = c.s.notices.stream().filter(n -> n.userId == u.id && n.type.equals(type))
        .collect(Collectors.toList());
    Collections.reverse(list);
    return c.paged(list).stream().map(n -> (Object) m("noticeId", n.id, "unread", n.read ? 0 : 1, "verb", n.verb,
        "content", n.content, "createTime", time(n.time))).collect(Collectors.toList());
  }

  /** Marks the type's notices up to lastReadAt (ms; all when absent) as read. */
  private static long markRead(Call c, String type) {
    Store.User u = c.user();
    long at = c.num("lastReadAt", 0);
    long until = at > 0 ? at : now();
    c.s.notices.stream().filter(n -> n.userId == u.id && n.type.equals(type) && n.time <= until).forEach(n -> n.read = true);
    return until;
  }

  private static Object clear(Call c, String type) {
    Store.User u = c.user();
    c.s.notices.removeIf(n -> n.userId == u.id && n.type.equals(type));
    return m("udpateTime", time(now()));
  }
}

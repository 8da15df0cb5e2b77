// Stand-in for the app's own API server (see StubServer): the in-memory state its answers are
// computed from, the seed it starts with, and the JSON shapes of users, songs and comments that
// the answers share (field names as the app's response entities read them).
package com.elveza.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

final class Store {
  /** Lifetimes in seconds, as the token and SMS answers report them. */
  static final long ACCESS_TTL = 2 * 3600, REFRESH_TTL = 30 * 24 * 3600, SMS_TTL = 300;
  /** creativeStatus: composed and ready to publish; a medley still taking participants. */
  static final int COMPOSED = 1, RECRUITING = 5;
  private static final DateTimeFormatter TIME =
      DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

  static final class Device {
    String id, password;
  }

  static final class Token {
    String access, refresh, deviceId;
    long userId, accessExp, refreshExp;
  }

  static final class Sms {
    String id, purpose, phone, code;
    long sent;
    boolean used;
  }

  static final class Third {
    String token, name, avatar;
    long time;
  }

  static final class User {
    long id, sex, emotion, created;
    String phone, password, userName = "", avatar = "", email = "", area = "", birthday = "";
    String profile = "", background = "";
    final Map<String, Third> thirds = new LinkedHashMap<>();
    final Map<String, Long> settings = new LinkedHashMap<>();
    /** Other user id to the time it was added. */
    final Map<Long, Long> following = new LinkedHashMap<>(), blacklist = new LinkedHashMap<>();
    /** Song id to the time it was collected. */
    final Map<Long, Long> collects = new LinkedHashMap<>();
  }

  static final class Participant {
    long id, userId, duration, time;
    String url;
  }

  static final class Song {
    long id, authorId, created, publishTime, listens;
    String kind, name, lyric = "", description = "", image = "", songUrl = "", genre = "";
    int duration, creativeStatus, maxParticipants;
    boolean published, deleted;
    JsonElement accom, singer;
    /** User id to the time of the like, and user id to the score given. */
    final Map<Long, Long> likes = new LinkedHashMap<>(), scores = new LinkedHashMap<>();
    /** Times of likes, listens, comments, shares and collects, for the rankings. */
    final List<Long> heat = new ArrayList<>();
    final List<Participant> participants = new ArrayList<>();
  }

  static final class Comment {
    long id, songId, authorId, rootId, replyToId, time;
    String content;
    final Set<Long> likes = new LinkedHashSet<>();
  }

  static final class Share {
    long id, userId, songId, time;
    String content, channel, url, attach;
  }

  static final class Notice {
    long id, userId, time;
    String type, verb, content;
    boolean read;
  }

  static final class Upload {
    String key, type;
    long userId, expires;
    byte[] bytes;
  }

  final String base;
  final JsonObject seed;
  final Random random = new SecureRandom();
  /** Key of the signatures on upload URLs. */
  final String ossKey = secret();
  private long ids = 1000, userIds = 10000;
  final Map<String, Device> devices = new HashMap<>();
  final Map<String, Token> tokens = new HashMap<>(), refreshTokens = new HashMap<>();
  final Map<String, Sms> smsById = new HashMap<>(), smsLatest = new HashMap<>();
  final Map<String, String> lastCode = new HashMap<>();
  final Map<Long, User> users = new LinkedHashMap<>();
  final Map<Long, Song> songs = new LinkedHashMap<>();
  final Map<Long, Comment> comments = new LinkedHashMap<>();
  final List<Share> shares = new ArrayList<>();
  final List<Notice> notices = new ArrayList<>();
  final Map<String, Upload> uploads = new HashMap<>();
  final List<JsonObject> reports = new ArrayList<>(), feedback = new ArrayList<>();
  final Map<String, Integer> searches = new HashMap<>();

  Store(String base) {
    this.base = base;
    try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
      if (in == null) throw new IllegalStateException("stubserver/seed.json is not on the class path");
      seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  static long now() {
    return System.currentTimeMillis();
  }

  static String time(long ms) {
    return ms == 0 ? "" : TIME.format(Instant.ofEpochMilli(ms));
  }

  static Map<String, Object> m(Object... kv) {
    Map<String, Object> map = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
    return map;
  }

  static String nz(String s) {
    return s == null ? "" : s;
  }

  static String str(JsonObject o, String name) {
    JsonElement e = o == null ? null : o.get(name);
    return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  static JsonObject obj(JsonObject o, String name) {
    JsonElement e = o == null ? null : o.get(name);
    return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
  }

  static long num(JsonObject o, String name, long def) {
    String v = str(o, name);
    try {
      return v == null || v.isBlank() ? def : (long) Double.parseDouble(v.trim());
    } catch (NumberFormatException e) {
      return def;
    }
  }

  JsonArray seed(String name) {
    return seed.getAsJsonArray(name);
  }

  long nextId() {
    return ++ids;
  }

  String secret() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < 32; i++) sb.append(Character.forDigit(random.nextInt(16), 16));
    return sb.toString();
  }

  /** Paths the server itself serves are handed out as absolute URLs on it. */
  String abs(String path) {
    return path == null || path.isEmpty() || path.contains("://") ? nz(path) : base + path;
  }

  // ---- accounts, tokens, SMS codes

  User newUser() {
    User u = new User();
    u.id = ++userIds;
    u.created = now();
    for (String k : new String[] {"flowPlaySettings", "commentBoardPrivacySettings"}) u.settings.put(k, 0L);
    for (String k : new String[] {"pushSystemNoticeSettings", "pushCommentNoticeSettings",
        "pushLikeNoticeSettings", "pushCommentBoardNoticeSettings"}) u.settings.put(k, 1L);
    users.put(u.id, u);
    return u;
  }

  User userByPhone(String phone) {
    for (User u : users.values()) if (phone != null && phone.equals(u.phone)) return u;
    return null;
  }

  User userByThird(String type, String token) {
    for (User u : users.values()) {
      Third t = u.thirds.get(type);
      if (t != null && t.token.equals(token)) return u;
    }
    return null;
  }

  User user(long id) {
    User u = users.get(id);
    if (u == null) throw Call.err(100406, "用户不存在");
    return u;
  }

  /** A new access/refresh pair for a user (userId) or a device (deviceId). */
  Map<String, Object> issue(long userId, String deviceId) {
    Token t = new Token();
    t.userId = userId;
    t.deviceId = deviceId;
    t.access = secret();
    t.refresh = secret();
    t.accessExp = now() + ACCESS_TTL * 1000;
    t.refreshExp = now() + REFRESH_TTL * 1000;
    tokens.put(t.access, t);
    refreshTokens.put(t.refresh, t);
    return m("accessToken", t.access, "refreshToken", t.refresh, "tokenType", "Bearer",
        "accessExpiresIn", ACCESS_TTL, "refreshExpiresIn", REFRESH_TTL);
  }

  Sms sendSms(String purpose, String phone) {
    Sms sms = new Sms();
    sms.id = String.valueOf(nextId());
    sms.purpose = purpose;
    sms.phone = phone;
    sms.code = String.format("%06d", random.nextInt(1_000_000));
    sms.sent = now();
    smsById.put(sms.id, sms);
    smsLatest.put(purpose + ":" + phone, sms);
    lastCode.put(phone, sms.code);
    return sms;
  }

  /** Accepts the code once, for the number and purpose it was sent for, within its lifetime. */
  void checkSms(String purpose, String phone, String smsId, String code) {
    Sms sms = smsId == null || smsId.isEmpty() ? smsLatest.get(purpose + ":" + phone) : smsById.get(smsId);
    if (sms == null || sms.used || !sms.purpose.equals(purpose) || !sms.phone.equals(phone)
        || !sms.code.equals(code) || now() > sms.sent + SMS_TTL * 1000) {
      throw Call.err(100405, "验证码错误或已过期");
    }
    sms.used = true;
  }

  // ---- songs and what hangs off them

  /** A song the viewer may see: published ones, and the author's own. */
  Song song(long id, User viewer) {
    Song s = songs.get(id);
    if (s == null || s.deleted || !s.published && (viewer == null || viewer.id != s.authorId)) {
      throw Call.err(100406, "作品不存在");
    }
    return s;
  }

  /** A song that exists, published or not (medleys take participants before they are published). */
  Song liveSong(long id) {
    Song s = songs.get(id);
    if (s == null || s.deleted) throw Call.err(100406, "作品不存在");
    return s;
  }

  Song ownSong(long id, User u) {
    Song s = liveSong(id);
    if (s.authorId != u.id) throw Call.err(100407, "无权操作该作品");
    return s;
  }

  /** Published songs, newest first. */
  List<Song> published() {
    return songs.values().stream().filter(s -> s.published && !s.deleted)
        .sorted(Comparator.comparingLong((Song s) -> s.publishTime).reversed()).collect(Collectors.toList());
  }

  List<Song> publishedBy(long userId) {
    return published().stream().filter(s -> s.authorId == userId).collect(Collectors.toList());
  }

  long heat(Song s, long since) {
    return s.heat.stream().filter(t -> t >= since).count();
  }

  /** Published songs by heat since the given time, newest first among equals. */
  List<Song> ranked(long since) {
    List<Song> list = published();
    list.sort(Comparator.comparingLong((Song s) -> heat(s, since)).reversed());
    return list;
  }

  List<Comment> commentsOf(long songId) {
    return comments.values().stream().filter(c -> c.songId == songId).collect(Collectors.toList());
  }

  List<Comment> repliesOf(long rootId) {
    return comments.values().stream().filter(c -> c.rootId == rootId).collect(Collectors.toList());
  }

  /** Top-level comments, most liked first. */
  List<Comment> hotComments(long songId) {
    List<Comment> list = comments.values().stream().filter(c -> c.songId == songId && c.rootId == 0)
        .collect(Collectors.toList());
    Collections.reverse(list);
    list.sort(Comparator.comparingInt((Comment c) -> c.likes.size()).reversed());
    return list;
  }

  long shareCount(long songId) {
    return shares.stream().filter(x -> x.songId == songId).count();
  }

  long collectCount(long songId) {
    return users.values().stream().filter(u -> u.collects.containsKey(songId)).count();
  }

  boolean follows(User a, User b) {
    return a != null && b != null && a.following.containsKey(b.id);
  }

  long fansCount(User u) {
    return users.values().stream().filter(x -> x.following.containsKey(u.id)).count();
  }

  /** Songs of other users that u shared: how the scout ranking counts. */
  long scoutCount(User u) {
    return shares.stream().filter(x -> x.userId == u.id && songs.get(x.songId).authorId != u.id)
        .map(x -> x.songId).distinct().count();
  }

  void notice(long userId, String type, String verb, Map<String, Object> content) {
    Notice n = new Notice();
    n.id = nextId();
    n.userId = userId;
    n.type = type;
    n.verb = verb;
    n.content = StubServer.GSON.toJson(content);
    n.time = now();
    notices.add(n);
  }

  /** The MessageEntity a notice carries: who did what to which song. */
  Map<String, Object> message(Map<String, Object> action, Song target, User actor, String textTpl) {
    User owner = target == null ? null : users.get(target.authorId);
    return m("action", action, "actorCount", actor == null ? 0 : 1,
        "target", target == null ? null : song(target, owner),
        "actors", actor == null ? List.of() : List.of(author(actor, owner)), "textTpl", textTpl);
  }

  // ---- JSON shapes

  Map<String, Object> author(User u, User viewer) {
    return m("userId", u.id, "userName", u.userName, "avatar", abs(u.avatar), "level", "1",
        "sex", String.valueOf(u.sex), "isFollowed", follows(viewer, u) ? 1 : 0);
  }

  Map<String, Object> userInfo(User u, User viewer) {
    boolean self = viewer != null && viewer.id == u.id;
    return m("userId", u.id, "userName", u.userName, "avatar", abs(u.avatar), "email", u.email,
        "level", "1", "honorLevel", "1", "backgroundImageUrl", abs(u.background),
        "fansCount", String.valueOf(fansCount(u)), "followedCount", String.valueOf(u.following.size()),
        "opusCount", String.valueOf(publishedBy(u.id).size()), "personalProfile", u.profile,
        "birthday", u.birthday, "area", u.area, "sex", u.sex, "phoneNumber", self ? nz(u.phone) : "",
        "accomPoints", "0", "emotionStatus", u.emotion,
        "isBlackList", viewer != null && viewer.blacklist.containsKey(u.id) ? "1" : "0",
        "isFollowed", follows(viewer, u) ? 1 : 0);
  }

  Map<String, Object> song(Song s, User viewer) {
    User a = users.get(s.authorId);
    boolean self = viewer != null;
    Long score = self ? s.scores.get(viewer.id) : null;
    List<Map<String, Object>> hot = new ArrayList<>();
    for (Comment c : hotComments(s.id).stream().limit(3).collect(Collectors.toList())) {
      hot.add(m("commentText", c.content, "commentTime", time(c.time),
          "author", author(users.get(c.authorId), viewer), "likeCount", c.likes.size()));
    }
    List<Map<String, Object>> joins = new ArrayList<>(), participants = new ArrayList<>();
    for (Participant p : s.participants) {
      joins.add(userInfo(users.get(p.userId), viewer));
      participants.add(author(users.get(p.userId), viewer));
    }
    Map<String, Object> o = m("songId", s.id, "songName", s.name, "type", s.kind, "creativeType", s.kind,
        "category", s.kind, "author", author(a, viewer), "image", abs(s.image), "description", s.description,
        "lyric", s.lyric, "songUrl", abs(s.songUrl), "url", abs(s.songUrl), "songDuration", s.duration,
        "genre", s.genre, "tags", s.genre.isEmpty() ? List.of() : List.of(s.genre),
        "likeCount", String.valueOf(s.likes.size()), "commentCount", String.valueOf(commentsOf(s.id).size()),
        "shareCount", String.valueOf(shareCount(s.id)), "collectCount", String.valueOf(collectCount(s.id)),
        "listenCount", String.valueOf(s.listens), "comment", hot, "status", s.published ? 1 : 0,
        "creativeStatus", s.creativeStatus, "createTime", time(s.created), "publishTime", time(s.publishTime),
        "attach", s.name, "isLiked", self && s.likes.containsKey(viewer.id) ? 1 : 0,
        "isCollected", self && viewer.collects.containsKey(s.id) ? 1 : 0,
        "isScore", score != null ? 1 : 0, "score", score == null ? 0 : score, "joins", joins,
        "participant", participants);
    if (s.accom != null) o.put("accom", s.accom);
    return o;
  }

  /** Songs with their ranking (1-based) in the given order. */
  List<Map<String, Object>> songs(List<Song> list, User viewer, int firstRank) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Song s : list) {
      Map<String, Object> o = song(s, viewer);
      o.put("ranking", firstRank++);
      out.add(o);
    }
    return out;
  }

  Map<String, Object> comment(Comment c, User viewer) {
    List<Map<String, Object>> replies = new ArrayList<>();
    List<Comment> all = repliesOf(c.id);
    for (Comment r : all.subList(0, Math.min(3, all.size()))) replies.add(reply(r, viewer));
    return m("commentId", c.id, "author", author(users.get(c.authorId), viewer), "content", c.content,
        "createTime", time(c.time), "likeCount", c.likes.size(), "replyCount", all.size(),
        "isLiked", viewer != null && c.likes.contains(viewer.id) ? 1 : 0, "status", 0, "reply", replies);
  }

  Map<String, Object> reply(Comment r, User viewer) {
    Comment to = comments.get(r.replyToId);
    Map<String, Object> o = m("commentId", r.id, "author", author(users.get(r.authorId), viewer),
        "content", r.content, "createTime", time(r.time), "likeCount", r.likes.size(),
        "isLiked", viewer != null && r.likes.contains(viewer.id) ? 1 : 0, "status", 0);
    if (to != null) {
      o.put("replyTo", m("commentId", to.id, "author", author(users.get(to.authorId), viewer),
          "likeCount", to.likes.size(), "commentTime", time(to.time), "status", 0, "content", to.content));
    }
    return o;
  }
}

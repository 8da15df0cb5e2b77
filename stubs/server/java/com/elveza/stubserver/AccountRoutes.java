// Stand-in for the app's own API server (see StubServer): devices and tokens, SMS codes, phone,
// password and third-party login and registration, logout, the user's profile, settings and
// account bindings, user search, feedback, reports and the update check.
package com.elveza.stubserver;

import static com.elveza.stubserver.Call.err;
import static com.elveza.stubserver.Store.m;
import static com.elveza.stubserver.Store.now;
import static com.elveza.stubserver.Store.nz;
import static com.elveza.stubserver.Store.time;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Registers account handlers on the StubServer. Each handler reads the Call, changes users,
 * devices, tokens or SMS records in the shared Store, and either answers with a map from m or
 * throws an ApiError with a numeric code. Codes sent through sms() carry a purpose (login,
 * register, bind, password), and the matching route passes that same purpose to checkSms. Device
 * login issues a token for user id 0, which Call.viewer treats as anonymous, while user login goes
 * through login(). Refresh puts a new access key on the same Token record, so logout removes every
 * key pointing at that record and its refresh token.
 */
final class AccountRoutes {
  private static final String V = "api/v2.0/";

  private AccountRoutes() {}

  static void register(StubServer srv) {
    srv.on("POST", V + "user/register/device", c -> {
      Store.Device d = new Store.Device();
      d.id = String.valueOf(c.s.nextId());
      d.password = nz(c.str("password"));
      c.s.devices.put(d.id, d);
      return m("deviceId", d.id);
    });
    srv.on("POST", V + "login/device", c -> {
      Store.Device d = c.s.devices.get(nz(c.str("deviceId")));
      if (d == null) throw err(100402, "设备未注册");
      if (!d.password.equals(nz(c.str("password")))) throw err(100404, "密码错误");
      return m("token", c.s.issue(0, d.id));
    });
    srv.on("POST", V + "refresh/accessToken", c -> {
      Store.Token t = c.s.refreshTokens.get(nz(c.str("refreshToken")));
      if (t == null || t.refreshExp < now()) throw err(100208, "登录过期，请重新登录");
      // The old access token stays valid too: requests the app sent with it are still on their way.
      t.access = c.s.secret();
      t.accessExp = now() + Store.ACCESS_TTL * 1000;
      c.s.tokens.put(t.access, t);
      return m("token", m("accessToken", t.access, "accessExpiresIn", Store.ACCESS_TTL, "refreshTime", time(now())));
    });

    sms(srv, "sms/login/mobile", "login", "vcodeLoginSmsId", true);
    sms(srv, "sms/register/mobile", "register", "registerSmsId", false);
    sms(srv, "sms/register/third", "bind", "bindingPhoneNumberSmsId", false);
    sms(srv, "sms/password/retrieval", "password", "retrievalPasswordSmsId", true);

    srv.on("POST", V + "user/register/mobile", c -> {
      String phone = c.need("phoneNumber", "手机号码不能为空");
      if (c.s.userByPhone(phone) != null) throw err(100403, "手机号码已注册");
      c.s.checkSms("register", phone, c.str("registerSmsId"), c.str("registerSmsCode"));
      Store.User u = c.s.newUser();
      u.phone = phone;
      u.password = c.str("password");
      return m("userId", String.valueOf(u.id));
    });
    srv.on("POST", V + "login", c -> {
      Store.User u = registered(c, c.str("phoneNumber"));
      if (u.password == null || !u.password.equals(c.str("password"))) throw err(100404, "密码错误");
      return login(c, u);
    });
    srv.on("POST", V + "login/vcode", c -> {
      Store.User u = registered(c, c.str("phoneNumber"));
      c.s.checkSms("login", u.phone, c.str("vcodeLoginSmsId"), c.str("vcodeLoginSmsCode"));
      return login(c, u);
    });
    srv.on("PATCH", V + "user/password", c -> {
      Store.User u = registered(c, c.str("phoneNumber"));
      c.s.checkSms("password", u.phone, c.str("retrievalPasswordSmsId"), c.str("retrievalPasswordSmsCode"));
      u.password = c.need("password", "密码不能为空");
      return m("updateTime", time(now()));
    });
    srv.on("POST", V + "user/register/third/{third}", c -> {
      String token = c.need("thirdAuthToken", "缺少第三方账号信息");
      if (c.s.userByThird(c.var("third"), token) != null) throw err(100403, "该账号已注册");
      Store.User u = c.s.newUser();
      u.userName = nz(c.str("thirdAccountName"));
      u.avatar = nz(c.str("avatarUrl"));
      u.thirds.put(c.var("third"), third(token, u.userName, u.avatar));
      return m("userId", String.valueOf(u.id));
    });
    srv.on("POST", V + "login/third/{third}", c -> {
      Store.User u = c.s.userByThird(c.var("third"), c.need("thirdAuthToken", "缺少第三方账号信息"));
      if (u == null) throw err(100402, "账号未注册");
      return login(c, u);
    });
    srv.on("POST", V + "logout", c -> {
      c.user();
      Store.Token t = c.s.tokens.remove(c.token);
      c.s.tokens.values().removeIf(x -> x == t);
      c.s.refreshTokens.remove(t.refresh);
      return m("logoutTime", time(now()));
    });

    srv.on("GET", V + "user", c -> m("user", c.s.userInfo(c.user(), c.user())));
    srv.on("PATCH", V + "user", c -> {
      Store.User u = c.user();
      u.userName = or(c.str("userName"), u.userName);
      u.avatar = or(c.str("avatar"), u.avatar);
      u.email = or(c.str("email"), u.email);
      u.area = or(c.str("area"), u.area);
      u.birthday = or(c.str("birthday"), u.birthday);
      u.profile = or(c.str("personalProfile"), u.profile);
      u.background = or(c.str("backgroundImageUrl"), u.background);
      u.sex = c.num("sex", u.sex);
      u.emotion = c.num("emotionStatus", u.emotion);
      return m("user", c.s.userInfo(u, u));
    });
    srv.on("GET", V + "user/settings", c -> m("settings", c.user().settings));
    srv.on("PATCH", V + "user/settings", c -> {
      Store.User u = c.user();
      for (Map.Entry<String, Long> e : u.settings.entrySet()) e.setValue(c.num(e.getKey(), e.getValue()));
      return m("settings", u.settings);
    });
    srv.on("GET", V + "user/{uid}", c -> {
      Store.User viewer = c.viewer(), u = c.s.user(c.id("uid"));
      return m("user", c.s.userInfo(u, viewer),
          "isBlacklist", viewer != null && viewer.blacklist.containsKey(u.id) ? "1" : "0",
          "isFollowed", c.s.follows(viewer, u) ? "1" : "0");
    });
    srv.on("GET", V + "search/user", c -> {
      String key = nz(c.q("keyword")).toLowerCase();
      Store.User viewer = c.viewer();
      List<Object> out = new ArrayList<>();
      for (Store.User u : c.paged(c.s.users.values().stream()
          .filter(u -> !key.isEmpty() && u.userName.toLowerCase().contains(key)).collect(Collectors.toList()))) {
        out.add(c.s.userInfo(u, viewer));
      }
      return m("user", out);
    });

    srv.on("GET", V + "user/account/binding", c -> {
      Store.User u = c.user();
      List<Object> accounts = new ArrayList<>();
      if (u.phone != null) accounts.add(m("accountType", "phoneNumber", "accountName", u.phone, "avatar", ""));
      u.thirds.forEach((type, t) -> accounts.add(m("accountType", type, "accountName", t.name, "avatar", t.avatar)));
      return m("account", accounts);
    });
    srv.on("PUT", V + "user/account/binding/phoneNumber", c -> {
      Store.User u = c.user();
      String phone = c.need("phoneNumber", "手机号码不能为空");
      Store.User other = c.s.userByPhone(phone);
      if (other != null && other != u) throw err(100403, "手机号码已被其他账号绑定");
      c.s.checkSms("bind", phone, c.str("bindingPhoneNumberSmsId"), c.str("bindingPhoneNumberSmsCode"));
      u.phone = phone;
      u.password = c.need("password", "密码不能为空");
      return m("phoneNumber", phone, "bindingTime", time(now()));
    });
    srv.on("PUT", V + "user/account/binding/{third}", c -> {
      Store.User u = c.user();
      String token = c.need("thirdAuthToken", "缺少第三方账号信息");
      Store.User other = c.s.userByThird(c.var("third"), token);
      if (other != null && other != u) throw err(100403, "该账号已被其他用户绑定");
      u.thirds.put(c.var("third"), third(token, nz(c.str("thirdAccountName")), nz(c.str("avatarUrl"))));
      return m("third", c.var("third"), "bindingTime", time(now()));
    });
    srv.on("DELETE", V + "user/account/binding/{type}", c -> {
      Store.User u = c.user();
      boolean bound = c.var("type").equals("phoneNumber") ? u.phone != null : u.thirds.containsKey(c.var("type"));
      if (!bound) throw err(100406, "未绑定该账号");
      if (c.var("type").equals("phoneNumber")) u.phone = null;
      else u.thirds.remove(c.var("type"));
      return m("deleteTime", time(now()));
    });

    srv.on("POST", V + "feedback", c -> {
      JsonObject f = c.body().deepCopy();
      c.need("content", "反馈内容不能为空");
      return m("sequence", keep(c, f, c.s.feedback));
    });
    srv.on("POST", V + "violate", c -> m("sequence", keep(c, c.body().deepCopy(), c.s.reports)));
    srv.on("GET", "update/version/{platform}", c -> {
      JsonObject v = c.s.seed.getAsJsonObject("version").deepCopy();
      v.addProperty("platform", c.var("platform"));
      v.addProperty("url", c.s.abs(Store.str(v, "url")));
      return m("version", v);
    });
  }

  /** The code request for one purpose: login and password retrieval need a known number. */
  private static void sms(StubServer srv, String path, String purpose, String idField, boolean known) {
    srv.on("GET", V + path, c -> {
      String phone = nz(c.q("phoneNumber"));
      if (phone.isBlank()) throw err(100400, "手机号码不能为空");
      if (known && c.s.userByPhone(phone) == null) throw err(100402, "手机号码未注册");
      if (!known && c.s.userByPhone(phone) != null) throw err(100403, "手机号码已注册");
      Store.Sms sms = c.s.sendSms(purpose, phone);
      return m("smsSendTime", time(sms.sent), "expiresIn", Store.SMS_TTL, idField, sms.id);
    });
  }

  private static Store.User registered(Call c, String phone) {
    if (phone == null || phone.isBlank()) throw err(100400, "手机号码不能为空");
    Store.User u = c.s.userByPhone(phone);
    if (u == null) throw err(100402, "手机号码未注册");
    return u;
  }

  private static Object login(Call c, Store.User u) {
    return m("user", c.s.userInfo(u, u), "token", c.s.issue(u.id, null), "isRegister", 0);
  }

  private static Store.Third third(String token, String name, String avatar) {
    Store.Third t = new Store.Third();
    t.token = token;
    t.name = name;
    t.avatar = avatar;
    t.time = now();
    return t;
  }

  private static String or(String value, String old) {
    return value == null ? old : value;
  }

  /** Files a feedback or report with who sent it; its sequence number is the answer. */
  private static String keep(Call c, JsonObject o, List<JsonObject> into) {
    Store.User u = c.viewer();
    String seq = String.format("%08d", c.s.nextId());
    o.addProperty("sequence", seq);
    o.addProperty("userId", u == null ? 0 : u.id);
    o.addProperty("time", time(now()));
    into.add(o);
    return seq;
  }
}

// Stand-in for the app's own API server (see StubServer): one API request as the handlers see it,
// with its path variables, query, JSON body and the caller the HeipaToken header names.
package com.elveza.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Call {
  /** An answer with a non-zero errorCode; the envelope carries code and message. */
  static final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final long code;

    ApiError(long code, String message) {
      super(message);
      this.code = code;
    }
  }

  final Store s;
  final Map<String, String> vars;
  final Map<String, String> query;
  final String token;
  private final String rawBody;
  private JsonObject body;

  Call(Store s, Map<String, String> vars, Map<String, String> query, String token, String rawBody) {
    this.s = s;
    this.vars = vars;
    this.query = query;
    this.token = token;
    this.rawBody = rawBody;
  }

  static ApiError err(long code, String message) {
    return new ApiError(code, message);
  }

  /** The logged-in user; a missing, unknown, expired or device token is a lapsed session. */
  Store.User user() {
    Store.User u = viewer();
    if (u == null) throw err(100208, "登录过期，请重新登录");
    return u;
  }

  /** The logged-in user when there is one; lists answer anonymous callers too. */
  Store.User viewer() {
    Store.Token t = token == null ? null : s.tokens.get(token);
    if (t == null || t.userId == 0 || t.accessExp < Store.now()) return null;
    return s.users.get(t.userId);
  }

  String var(String name) {
    return vars.get(name);
  }

  long id(String name) {
    try {
      return Long.parseLong(vars.get(name));
    } catch (NumberFormatException e) {
      throw err(100400, "参数错误: " + name);
    }
  }

  String q(String name) {
    return query.get(name);
  }

  long q(String name, long def) {
    try {
      String v = query.get(name);
      return v == null || v.isEmpty() ? def : Long.parseLong(v);
    } catch (NumberFormatException e) {
      throw err(100400, "参数错误: " + name);
    }
  }

  /** One page of a list: page is 1-based, size 20 unless asked otherwise. */
  <T> List<T> paged(List<T> all) {
    long size = Math.max(1, Math.min(100, q("size", 20)));
    long from = (Math.max(1, q("page", 1)) - 1) * size;
    if (from >= all.size()) return new ArrayList<>();
    return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
  }

  JsonObject body() {
    if (body == null) {
      try {
        JsonElement e = rawBody.isBlank() ? new JsonObject() : JsonParser.parseString(rawBody);
        body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
      } catch (RuntimeException e) {
        throw err(100400, "请求格式错误");
      }
    }
    return body;
  }

  /** A body field as text, or null when absent or null. */
  String str(String name) {
    return Store.str(body(), name);
  }

  long num(String name, long def) {
    return Store.num(body(), name, def);
  }

  JsonObject obj(String name) {
    return Store.obj(body(), name);
  }

  /** A body field that must be given. */
  String need(String name, String message) {
    String v = str(name);
    if (v == null || v.isBlank()) throw err(100400, message);
    return v;
  }
}

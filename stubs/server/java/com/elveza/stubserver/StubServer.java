// Stand-in for the app's own API server (TuyaApi), which can't be
// had: JDK HttpServer + Gson on 127.0.0.1 answering every endpoint the app calls from in-memory
// state, in the envelope {errorCode, message, data}. It also serves the files it hands out
// (accompaniments, images, uploads under signed URLs) and small pages behind share links.
package com.elveza.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

  interface Handler {
    Object handle(Call c);
  }

  private record Route(String method, String[] parts, Handler handler) {}

  private final HttpServer http;
  private final ExecutorService pool;
  private final List<Route> routes = new ArrayList<>();
  final Store store;

  private StubServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
    AccountRoutes.register(this);
    SongRoutes.register(this);
    SocialRoutes.register(this);
    Media.register(this);
    pool = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "stub-server");
      t.setDaemon(true);
      return t;
    });
    http.setExecutor(pool);
    http.createContext("/", this::serve);
    http.start();
  }

  /** Binds 127.0.0.1 on an ephemeral port. */
  public static StubServer start() {
    return start(0);
  }

  static StubServer start(int port) {
    try {
      return new StubServer(port);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** "http://127.0.0.1:PORT/", the base the app's relative Retrofit paths resolve under. */
  public String baseUrl() {
    return store.base;
  }

  /** The last SMS code issued to the number, whatever it was for; null if none was. */
  public String smsCode(String phoneNumber) {
    synchronized (store) {
      return store.lastCode.get(phoneNumber);
    }
  }

  public void stop() {
    http.stop(0);
    pool.shutdownNow();
  }

  public static void main(String[] args) throws InterruptedException {
    StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println(server.baseUrl());
    Thread.currentThread().join();
  }

  /** Registers an endpoint; {name} segments are variables, literal segments win over them. */
  void on(String method, String path, Handler handler) {
    routes.add(new Route(method, path.split("/"), handler));
  }

  private void serve(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getRawPath().substring(1);
      byte[] body = ex.getRequestBody().readAllBytes();
      Map<String, String> query = query(ex.getRequestURI().getRawQuery());
      if (!Media.serve(this, ex, path, query, body)) api(ex, path, query, body);
    } catch (RuntimeException e) {
      e.printStackTrace();
      send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    } finally {
      ex.close();
    }
  }

  private void api(HttpExchange ex, String path, Map<String, String> query, byte[] body) throws IOException {
    String[] parts = path.split("/");
    Route best = null;
    Map<String, String> vars = null;
    int bestScore = -1;
    for (Route r : routes) {
      if (!r.method.equals(ex.getRequestMethod()) || r.parts.length != parts.length) continue;
      Map<String, String> v = new HashMap<>();
      int score = 0;
      for (int i = 0; i < parts.length && score >= 0; i++) {
        String p = r.parts[i];
        if (p.startsWith("{")) {
          v.put(p.substring(1, p.length() - 1), URLDecoder.decode(parts[i], StandardCharsets.UTF_8));
        } else {
          score = p.equals(parts[i]) ? score + 1 : -1;
        }
      }
      if (score > bestScore) {
        best = r;
        bestScore = score;
        vars = v;
      }
    }
    if (best == null) {
      json(ex, 404, Store.m("errorCode", 404, "message", "no such endpoint: " + ex.getRequestMethod() + " " + path));
      return;
    }
    Call call = new Call(store, vars, query, ex.getRequestHeaders().getFirst("HeipaToken"),
        new String(body, StandardCharsets.UTF_8));
    Map<String, Object> envelope;
    try {
      Object data;
      synchronized (store) {
        data = best.handler.handle(call);
      }
      envelope = Store.m("errorCode", 0, "message", "ok", "data", data);
    } catch (Call.ApiError e) {
      envelope = Store.m("errorCode", e.code, "message", e.getMessage());
    }
    json(ex, 200, envelope);
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> q = new HashMap<>();
    if (raw == null) return q;
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      String k = eq < 0 ? pair : pair.substring(0, eq);
      q.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
          eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return q;
  }

  static void json(HttpExchange ex, int status, Object value) throws IOException {
    send(ex, status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
  }

  static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    boolean head = ex.getRequestMethod().equals("HEAD");
    ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
    if (!head) ex.getResponseBody().write(bytes);
  }
}

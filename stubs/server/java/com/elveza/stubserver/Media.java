// Stand-in for the app's own API server and its file storage (see StubServer): oss/presign hands
// out signed upload URLs on this server, which stores the PUT bytes and serves them back; it also
// serves the seed's audio (WAV silence of the stated length) and placeholder images, and small
// HTML pages behind share links, idol homepages and banners.
package com.elveza.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Registers oss/presign, which reserves one Upload per listed file under a cleaned key. It returns
 * a PUT URL with an expiry in seconds and an HMAC-SHA256 signature of method, key and expiry.
 * serve() handles paths outside the API. A PUT to oss/ stores the body only when the signature and
 * expiry match the reserved Upload and it has not expired, and a GET returns the stored bytes. The
 * files/wav/ and files/img/ paths give cached silent WAVs and one cached grey PNG. The h/ paths
 * build HTML pages from songs or seed entries, and serve() returns false for anything else.
 */
final class Media {
  private static final int RATE = 8000;
  private static final long UPLOAD_TTL = 15 * 60;
  private static final Map<Integer, byte[]> WAVS = new HashMap<>();
  private static byte[] png;

  private Media() {}

  static void register(StubServer srv) {
    srv.on("POST", "api/v2.0/oss/presign", c -> {
      Store.User u = c.user();
      JsonElement files = c.body().get("file");
      if (files == null || !files.isJsonArray() || files.getAsJsonArray().size() == 0) {
        throw Call.err(100400, "缺少上传文件信息");
      }
      List<Object> out = new ArrayList<>();
      for (JsonElement e : files.getAsJsonArray()) {
        JsonObject f = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        String type = clean(Store.str(f, "type"), "file"), ext = clean(Store.str(f, "extension"), "");
        Store.Upload up = new Store.Upload();
        up.key = type + "/" + u.id + "/" + clean(Store.str(f, "name"), "") + c.s.nextId() + ext;
        up.type = type;
        up.userId = u.id;
        up.expires = Store.now() / 1000 + UPLOAD_TTL;
        c.s.uploads.put(up.key, up);
        out.add(Store.m("type", type, "md5", Store.str(f, "md5"), "name", Store.str(f, "name"), "extension", ext,
            "signedUrl", c.s.base + "oss/" + up.key + "?Expires=" + up.expires + "&Signature="
                + sign(c.s, up.key, up.expires),
            "accessUrl", c.s.base + "oss/" + up.key));
      }
      return Store.m("file", out);
    });
  }

  /** Serves what is not an API call; false when the path is an API path. */
  static boolean serve(StubServer srv, HttpExchange ex, String path, Map<String, String> query, byte[] body)
      throws IOException {
    String[] p = path.split("/");
    String method = ex.getRequestMethod();
    Store s = srv.store;
    if (path.startsWith("oss/")) {
      String key = path.substring(4);
      synchronized (s) {
        Store.Upload up = s.uploads.get(key);
        if (method.equals("PUT")) {
          String expires = query.getOrDefault("Expires", "0");
          if (up == null || !sign(s, key, up.expires).equals(query.get("Signature"))
              || !expires.equals(String.valueOf(up.expires)) || up.expires < Store.now() / 1000) {
            StubServer.send(ex, 403, "text/plain", "signature does not match".getBytes(StandardCharsets.UTF_8));
          } else {
            up.bytes = body;
            StubServer.send(ex, 200, "text/plain", new byte[0]);
          }
        } else if (up != null && up.bytes != null) {
          StubServer.send(ex, 200, contentType(key), up.bytes);
        } else {
          StubServer.send(ex, 404, "text/plain", "no such object".getBytes(StandardCharsets.UTF_8));
        }
      }
      return true;
    }
    if (p[0].equals("files") && p.length == 4 && p[1].equals("wav") && parse(p[2]) > 0) {
      StubServer.send(ex, 200, "audio/wav", wav((int) parse(p[2])));
      return true;
    }
    if (p[0].equals("files") && p.length == 3 && p[1].equals("img")) {
      StubServer.send(ex, 200, "image/png", png());
      return true;
    }
    if (p[0].equals("h") && p.length == 3) {
      String html;
      synchronized (s) {
        html = page(s, p[1], p[2]);
      }
      if (html == null) StubServer.send(ex, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
      else StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
      return true;
    }
    return false;
  }

  /** A valid PCM WAV of silence, 8 kHz 16-bit mono, of the given seconds (1 to 600). */
  static synchronized byte[] wav(int seconds) {
    int secs = Math.max(1, Math.min(600, seconds));
    return WAVS.computeIfAbsent(secs, n -> {
      int data = n * RATE * 2;
      ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
      b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVE".getBytes(StandardCharsets.US_ASCII));
      b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
          .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
      b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
      return b.array();
    });
  }

  /** A blank 64x64 placeholder picture. */
  private static synchronized byte[] png() throws IOException {
    if (png == null) {
      BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
      var g = img.createGraphics();
      g.setColor(Color.LIGHT_GRAY);
      g.fillRect(0, 0, 64, 64);
      g.dispose();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(img, "png", out);
      png = out.toByteArray();
    }
    return png;
  }

  private static String page(Store s, String kind, String id) {
    switch (kind) {
      case "opus": {
        Store.Song song = s.songs.get(parse(id));
        if (song == null || song.deleted || !song.published) return null;
        return html(song.name, s.users.get(song.authorId).userName + "<p>" + esc(song.description)
            + "<p><audio controls src=\"" + esc(s.abs(song.songUrl)) + "\"></audio>");
      }
      case "idol":
      case "banner": {
        for (JsonElement e : s.seed(kind.equals("idol") ? "virtualIdols" : "banners")) {
          JsonObject o = e.getAsJsonObject();
          String oid = Store.str(o, kind.equals("idol") ? "id" : "bannerId");
          if (id.equals(oid)) return html(Store.str(o, "name"), esc(Store.nz(Store.str(o, "description"))));
        }
        return null;
      }
      default:
        return null;
    }
  }

  private static long parse(String id) {
    try {
      return Long.parseLong(id);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  private static String html(String title, String bodyHtml) {
    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
        + esc(title) + "</h1>" + bodyHtml + "</body></html>";
  }

  private static String esc(String s) {
    return Store.nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  private static String sign(Store s, String key, long expires) {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(s.ossKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
      StringBuilder hex = new StringBuilder();
      for (byte b : mac.doFinal(("PUT\n" + key + "\n" + expires).getBytes(StandardCharsets.UTF_8))) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Keeps letters, digits, dots, dashes and underscores of a key part. */
  private static String clean(String part, String def) {
    String c = part == null ? "" : part.replaceAll("[^A-Za-z0-9._-]", "");
    return c.isEmpty() || c.startsWith("..") ? def : c;
  }

  private static String contentType(String key) {
    String k = key.toLowerCase();
    if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
    if (k.endsWith(".png")) return "image/png";
    if (k.endsWith(".wav")) return "audio/wav";
    if (k.endsWith(".mp3")) return "audio/mpeg";
    if (k.endsWith(".aac")) return "audio/aac";
    if (k.endsWith(".m4a")) return "audio/mp4";
    return "application/octet-stream";
  }
}

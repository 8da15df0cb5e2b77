/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), which Maven Central does not
 * serve. With no platform clients behind it, show hands the title, text and link to Android's own
 * share sheet (ACTION_SEND), then reports ACTION_SHARE complete to the callback, or an error when
 * nothing can take the share. The callback's platform is the one set (a nameless one if none was).
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();
    private String platform;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /** The share sheet has no place for extra entries; kept only. */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        params.put("customerLogo", label);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setMusicUrl(String musicUrl) {
        params.put("musicUrl", musicUrl);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        String title = (String) params.get("title");
        StringBuilder text = new StringBuilder();
        // Only non-empty text, url and musicUrl are sent, joined by newlines (text "Hi" and url
        // "u" give "Hi\nu"); image, title link, comment and site are kept but not sent.
        for (String key : new String[]{"text", "url", "musicUrl"}) {
            Object value = params.get(key);
            if (value != null && value.toString().length() > 0) {
                text.append(text.length() > 0 ? "\n" : "").append(value);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        final Platform target = ShareSDK.getPlatform(platform != null ? platform : "");
        Throwable failure = null;
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            failure = e;
        }
        final Throwable error = failure;
        final PlatformActionListener listener = callback;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Success here means only that the chooser opened, not that anything was shared,
                // and onCancel never comes, unlike ShareSDK, which reports the share's outcome.
                if (error == null) {
                    listener.onComplete(target, Platform.ACTION_SHARE, new HashMap<>(params));
                } else {
                    listener.onError(target, Platform.ACTION_SHARE, error);
                }
            }
        });
    }
}

/*
 * Opens the ShareSDK one-key share panel from an Activity in four variants that differ in where
 * the content comes from: fixed strings, a Playlist, or caller arguments, two of them adding a
 * music URL. Each call initialises the SDK, disables SSO authorisation, adds the launcher icon
 * with a custom label as an extra panel entry, fills title, URLs, text and site, and calls show
 * last, after every setter. Only the fixed-content and Playlist variants register a callback,
 * showing toasts on error and cancel. The Playlist variant also passes a completed share to
 * API.outshare.
 */
package com.elveza.tuya.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cynetec.jamendo.api.Playlist;
import com.elveza.tuya.R;
import com.elveza.tuya2.ui.activity.play.ShareSongActivity;

import java.util.HashMap;

public class ShareUtil {

    /**
     * Shares fixed text and a fixed image; the title URL, link and site URL are all the literal
     * string url.
     */
    public static void showShare(final Activity activity) {
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 自定义分享平台名称
        Bitmap enableLogo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        String label = "涂鸦";
        // Empty handler: tapping the custom panel entry does nothing in this variant.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
            }
        };
        oks.setCustomerLogo(enableLogo, label, listener);
        oks.setTitle("我在你说上发现了首超赞的音乐");
        oks.setTitleUrl("url");
        oks.setText("这首歌超赞，快来听听！");
        oks.setImageUrl("http://a1.att.hudong.com/62/01/300000764046128757015326668_950.jpg");
        oks.setUrl("url");
        oks.setComment("");
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl("url");

        // 定义分享机制回调函数
        oks.setCallback(new PlatformActionListener() {

            public void onError(Platform platform, int arg1, Throwable arg2) {
                CommonUtil.showToast(activity, "分享失败！");
            }

            // No toast on completion here, unlike the Playlist variant.
            public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
            }

            public void onCancel(Platform platform, int arg1) {
                CommonUtil.showToast(activity, "取消分享！");
            }
        });

        // 启动分享
        oks.show(activity);
    }

    /**
     * Shows nothing unless the playlist has a selected track and track 0 has a share URL. Title,
     * artist name and first album image come from the selected track, while the link URLs, music
     * stream and the id passed on completion come from track 0.
     */
    public static void showShare(final Activity activity, final Playlist mPlaylist) {

        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();

        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 自定义分享平台名称
        Bitmap enableLogo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        String label = "涂鸦";
        View.OnClickListener listener = new View.OnClickListener() {
            // The custom entry opens ShareSongActivity with the playlist under the extra
            // "playlist", so Playlist must be storable in an Intent.
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShareSongActivity.class);
                intent.putExtra("playlist", mPlaylist);
                activity.startActivity(intent);
            }
        };
        oks.setCustomerLogo(enableLogo, label, listener);

        if (mPlaylist.getSelectedTrack() != null) {
            if (mPlaylist.getTrack(0).getTrack().getShareurl() != null) {
                oks.setTitle(mPlaylist.getSelectedTrack().getTrack().getName());
                oks.setTitleUrl(mPlaylist.getTrack(0).getTrack().getShareurl());
                oks.setText(mPlaylist.getSelectedTrack().getAlbum().getArtistName());
                oks.setImageUrl((String) mPlaylist.getSelectedTrack().getAlbum().getImages().get(0));
                oks.setUrl(mPlaylist.getTrack(0).getTrack().getShareurl());
                oks.setComment("");
                oks.setSite(activity.getString(R.string.app_name));
                oks.setSiteUrl(mPlaylist.getTrack(0).getTrack().getShareurl());

                // The music URL is the stream of track 0, not of the selected track.
                oks.setMusicUrl(mPlaylist.getTrack(0).getTrack().getStream());

                oks.setCallback(new PlatformActionListener() {

                    public void onError(Platform platform, int arg1, Throwable arg2) {
                        CommonUtil.showToast(activity, "分享失败！");
                    }

                    // Shows a success toast, logs the platform name, then passes track 0's id as a
                    // string, the activity and the platform user id as an int to API.outshare.
                    public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                        CommonUtil.showToast(activity, "分享成功！");
                        Log.d("outshare", "onComplete:cate: " + platform.getDb().getPlatformNname());
                        // Integer.valueOf throws NumberFormatException unless the platform user id
                        // is a decimal integer that fits in an int; such a share is not reported.
                        try {
                            API.outshare(String.valueOf(mPlaylist.getTrack(0).getTrack().getId()), activity,
                                    Integer.valueOf(platform.getDb().getUserId()));
                        } catch (NumberFormatException e) {
                            Log.w("outshare", "onComplete: user id is not an int", e);
                        }
                    }

                    public void onCancel(Platform platform, int arg1) {
                        CommonUtil.showToast(activity, "取消分享！");
                    }
                });

                // 启动分享
                oks.show(activity);
            }
        }
    }

    /**
     * Generic variant: url fills the title URL, link and site URL alike. No callback is set, so
     * errors and cancellations show no toast.
     */
    public static void showShare(final Activity activity, String title, String url, String text, String imagepic,
            String comment) {
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 自定义分享平台名称
        Bitmap enableLogo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        String label = "涂鸦";
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
            }
        };
        oks.setCustomerLogo(enableLogo, label, listener);
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setImageUrl(imagepic);
        oks.setUrl(url);
        oks.setComment(comment);
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl(url);

        // 启动分享
        oks.show(activity);
    }

    /**
     * Same as the generic variant, but without an image and with musicurl set as the music URL.
     */
    public static void showSharemusic(final Activity activity, String title, String url, String text, String comment,
            String musicurl) {
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 自定义分享平台名称
        Bitmap enableLogo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        String label = "涂鸦";
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
            }
        };
        oks.setCustomerLogo(enableLogo, label, listener);
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setUrl(url);
        oks.setComment(comment);
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl(url);

        oks.setMusicUrl(musicurl);
        // 启动分享
        oks.show(activity);
    }

}

/*
 * Carries a share action: user, song and share ids as longs, plus attach, content, target channel
 * and target URL strings.
 */
package com.elveza.tuya2.data.entity.request.song;

public class ShareSongRequest {
    public long userId;// 用户ID
    public long opusId;// 歌曲ID
    public long shareId;// 目标渠道分享的唯一码
    public String attach;// 歌曲附件
    public String content;// 歌曲内容
    public String targetChannel;// 目标渠道ID
    public String targetUrl;

    /**
     * The three long ids come first in the order user, opus, share. Because they share a type, the
     * compiler cannot catch a swapped pair at a call.
     */
    public ShareSongRequest(long userId, long opusId, long shareId, String attach, String content, String targetChannel, String targetUrl) {
        this.userId = userId;
        this.opusId = opusId;
        this.shareId = shareId;
        this.attach = attach;
        this.content = content;
        this.targetChannel = targetChannel;
        this.targetUrl = targetUrl;
    }
}

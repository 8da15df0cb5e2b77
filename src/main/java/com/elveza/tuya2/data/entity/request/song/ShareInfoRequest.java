/*
 * Carries content and two long flags for sharing. The constructor takes html before app, the
 * reverse of the field order.
 */
package com.elveza.tuya2.data.entity.request.song;

public class ShareInfoRequest {
    public String content;// 歌曲内容
    public long app;// 是否支持分享到 APP
    public long html;// 是否支持分享到 HTML

    public ShareInfoRequest(String content, long html, long app) {
        this.content = content;
        this.html = html;
        this.app = app;
    }
}

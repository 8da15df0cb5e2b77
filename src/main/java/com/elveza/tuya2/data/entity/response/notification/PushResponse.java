/*
 * Parses a push message into a verb and a Data payload of author, song, activity, link,
 * description, time, image and unread-count fields. Unlike the API responses it does not extend
 * BaseResponse, so it has no errorCode.
 */
package com.elveza.tuya2.data.entity.response.notification;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.elveza.tuya2.data.entity.Author;

/**
 * <p>文件描述：消息推送数据实体<p>
 */
public class PushResponse {

    public String verb;
    public Data data;

    public class Data {
        public Author author;
        public String type;
        public long songId;
        public String songName;
        public long activityId;
        public String url;
        public String description;
        public String createTime;
        public int unreadCount;
        public String image;
    }


    // 将json字符串格式转化为实体bean
    public static PushResponse constructFromJson(String json) {
        Gson gson = new Gson();
        PushResponse pushDataEntity;
        try {
            // Malformed JSON makes Gson throw JsonSyntaxException, a subclass of
            // JsonParseException, so the stack trace is printed and the caller gets null.
            pushDataEntity = gson.fromJson(json, PushResponse.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            pushDataEntity = null;
        }
        return pushDataEntity;
    }
}

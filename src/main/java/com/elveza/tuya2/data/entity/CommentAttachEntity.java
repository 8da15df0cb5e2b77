/*
 * Converts comment text plus a list of attachments to and from JSON through one shared Gson
 * instance. constructFromJson falls back to treating the whole input as plain text when it cannot
 * be read as this shape, so callers get an entity back instead of an exception.
 */
package com.elveza.tuya2.data.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.List;

public class CommentAttachEntity implements Serializable {
    private static final long serialVersionUID = 3157967261865295720L;
    
    public String content;
    public List<Attach> res;

    public CommentAttachEntity(String content, List<Attach> res) {
        this.content = content;
        this.res = res;
    }

    /**
     * Shared by both static converters; a Gson instance keeps no per-call state, so one instance
     * serves every call.
     */
    static Gson gson = new Gson();

    public static class Attach implements Serializable {
        private static final long serialVersionUID = -8632911031697367177L;

        public String content;
        public String type;
        public String url;
        public String backgroundUrl;
        public String title;
        public Attach (String content, String type, String url, String backgroundUrl, String title) {
            this.content = content;
            this.type = type;
            this.url = url;
            this.backgroundUrl = backgroundUrl;
            this.title = title;
        }
    }

    public static String beanToJSONString(CommentAttachEntity obj) {
        return gson.toJson(obj);
    }

    public static CommentAttachEntity constructFromJson(String json) {
        try {
            return gson.fromJson(json, CommentAttachEntity.class);
        } catch (JsonParseException e) {
            return new CommentAttachEntity(json, null);
        }
    }
}

/*
 * Notification message parsed from JSON with a shared Gson instance: an action, the target song,
 * the actors and a text template. Unlike CommentAttachEntity, a parse failure prints the stack
 * trace and yields null, so callers must check the result.
 */
package com.elveza.tuya2.data.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageEntity implements Serializable {
    private static final long serialVersionUID = -1149839324536387103L;
    
    public Action action;
    public int actorCount;
    public Song target;
    public ArrayList<Author> actors;
    public String textTpl;

    static Gson gson = new Gson();

    //sub class
    public class Action implements Serializable {
        private static final long serialVersionUID = 9085811912285526266L;
        
        public String time;
        public String commentTime;
        public String commentText;
        public String attach;
        public long commentId;
        public long songId;
        public String shareTime;
        public String followTime;
        public String likeTime;
    }

    /**
     * Returns null after printing the stack trace when the input cannot be read as this shape.
     */
    public static MessageEntity constructFromJson(String json) {
        try {
            return gson.fromJson(json, MessageEntity.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}

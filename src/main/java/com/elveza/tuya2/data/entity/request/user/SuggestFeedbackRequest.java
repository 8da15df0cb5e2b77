/*
 * Carries the feedback text and a contact string, both set by the constructor, for a feedback
 * request.
 */
package com.elveza.tuya2.data.entity.request.user;

/**
 * <p>文件描述：意见反馈API请求类<p>
 */
public class SuggestFeedbackRequest {

    public String content;
    public String contact;

    public SuggestFeedbackRequest(String content, String contact) {
        this.content = content;
        this.contact = contact;
    }
}

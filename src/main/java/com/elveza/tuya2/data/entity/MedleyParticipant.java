/*
 * One participant in a medley chain, with their order, readiness, author and recorded audio.
 */
package com.elveza.tuya2.data.entity;

// 接龙参与人
public class MedleyParticipant {
    public long id;
    public long isOwnner; // 是否为发起人
    public int order;
    public String time;
    public boolean isReady;
    public String createTime;
    public Author author;
    public ParticipateMedleyAudio audio;
}

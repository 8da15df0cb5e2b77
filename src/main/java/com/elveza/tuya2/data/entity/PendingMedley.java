package com.elveza.tuya2.data.entity;

public class PendingMedley extends BaseSong {
    /**
     * Both counts are strings; parse them before comparing numerically.
     */
    public String maxParticipantCount;
    public String currParticipantCount;
    public int creativeStatus; // 创作状态  0 可参与  1 满员未下载 2 满员已下载 3 拒绝参与
}

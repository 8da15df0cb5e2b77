package com.elveza.tuya2.data.entity;

/**
 * 虚拟偶像
 */
public class VirtualIdol {
    /**
     * Every field is a string, including id, age and gender.
     */
    public String name;         // 名称
    public String avatar;       // 头像 URL
    public String description;  // 简介
    public String id;           // ID
    public String gender;       // 性别
    public String age;          // 年龄
    public String homepage;     // 授权人主页
    public String audio;        // 样例音频 URL
}

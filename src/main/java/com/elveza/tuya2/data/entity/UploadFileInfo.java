/*
 * Describes a file to upload by type, hash, name and extension.
 */
package com.elveza.tuya2.data.entity;

public class UploadFileInfo {
    public String signedUrl; // 签名
    public String accessUrl; // 上传文件成功后网络访问地址
    public String type;
    public String md5;
    public String name;
    public String extension;

    /**
     * signedUrl and accessUrl are not set here and stay null until filled in later.
     */
    public UploadFileInfo(String type, String md5, String name, String extension) {
        this.type = type;
        this.md5 = md5;
        this.name = name;
        this.extension = extension;
    }
}

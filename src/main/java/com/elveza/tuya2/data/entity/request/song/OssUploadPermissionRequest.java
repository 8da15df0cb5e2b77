/*
 * Carries a list of UploadFileInfo entries to request upload permission for.
 */
package com.elveza.tuya2.data.entity.request.song;

import com.elveza.tuya2.data.entity.UploadFileInfo;

import java.util.ArrayList;
import java.util.List;

public class OssUploadPermissionRequest {
    public List<UploadFileInfo> file;

    public OssUploadPermissionRequest(List<UploadFileInfo> file) {
        this.file = file;
    }
    /**
     * Shortcut for one file: it builds a new one-element list, while the other constructor keeps
     * the caller's list as given.
     */
    public OssUploadPermissionRequest(UploadFileInfo uploadFileInfo) {
        file = new ArrayList<>();
        file.add(uploadFileInfo);
    }
}

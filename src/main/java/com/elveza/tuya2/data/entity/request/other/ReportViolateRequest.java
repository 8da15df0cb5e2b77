/*
 * Carries a violation report: free text, a violation type string, a contact string and a target.
 */
package com.elveza.tuya2.data.entity.request.other;

import com.elveza.tuya2.data.entity.ViolateType;

public class ReportViolateRequest {
    public String text;
    public String violateType;
    public ViolateType target;
    public String contact;

    public ReportViolateRequest(String text, String violateType, long targetId, String targetName, String contact) {
        this.text = text;
        this.violateType = violateType;
        // The target id and name are wrapped in a new ViolateType, so target holds a nested object
        // rather than two flat fields.
        this.target = new ViolateType(targetId, targetName);
        this.contact = contact;
    }
}

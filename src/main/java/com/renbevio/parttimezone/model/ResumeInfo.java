/*
 * Holds the server's answer for the user's resume; code is kept as text, so a success check
 * compares strings, unlike CommonInfo.
 */
package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.Resume;

/**
 * 简历返回：code, msg, data（简历）
 */
public class ResumeInfo {
    private String code;
    private String msg;
    private Resume data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Resume getData() {
        return data;
    }
}

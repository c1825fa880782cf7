/*
 * Holds the server's answer for one job's detail; code is kept as text, as in the list envelopes,
 * not as a number like CommonInfo.
 */
package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.Job;

/**
 * 职位详情返回：code, msg, data（单个职位）
 */
public class JobDetailInfo {
    private String code;
    private String msg;
    private Job data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Job getData() {
        return data;
    }
}

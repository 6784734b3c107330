/*
 * The backend's reply to every envelope: whether the call succeeded, its data (an object or an
 * array, read as fastjson JSON) and, on failure, the business message.
 */
package com.cyrino.android.core.model;

import com.alibaba.fastjson.JSON;

/**
 * 接口返回结果
 **/
public class Result {
    private boolean success;
    private JSON data;
    private String bizMsg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public JSON getData() {
        return data;
    }

    public void setData(JSON data) {
        this.data = data;
    }

    public String getBizMsg() {
        return bizMsg;
    }

    public void setBizMsg(String bizMsg) {
        this.bizMsg = bizMsg;
    }
}

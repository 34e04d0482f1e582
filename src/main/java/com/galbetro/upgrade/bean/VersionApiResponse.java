/*
 * Generic envelope holding a string state, a payload and a code. state starts as "1" and code as
 * empty, so an instance that is never filled already passes VersionApiResp.isSuccess.
 */
package com.galbetro.upgrade.bean;

public class VersionApiResponse<T> {

    public String state = "1";
    public T data;
    public String code = "";

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getState() {
        return state;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setState(String state) {
        this.state = state;
    }
}

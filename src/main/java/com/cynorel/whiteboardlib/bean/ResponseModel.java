package com.cynorel.whiteboardlib.bean;

/**
 * A main-API reply: code ("0" on success; "9" and "11" are turned into ApiException by
 * ResponseTransformer), state, message and payload.
 */
public class ResponseModel {
    private String code;
    private String state;
    private String msg;
    private Object data;

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    public boolean isOk() {
        return "0".equals(code);
    }
}

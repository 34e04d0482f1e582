/*
 * Carries a server error's code, state, message and attachment as an unchecked exception. The
 * message also goes to the superclass, so `getMessage()` keeps the constructor's value even after
 * `setMsg` changes the field. `ResponseTransformer` throws it, and `ErrorObserver` reads the state
 * and code.
 */
package api2;

/**
 * 异常：接口错误信息封装
 */

public class ApiException extends IllegalArgumentException{

    private String code;
    private String state;
    private String msg;
    private String attachment;

    public ApiException(String code, String state, String msg, String attachment) {
        super(msg);
        this.code = code;
        this.state = state;
        this.msg = msg;
        this.attachment = attachment;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getState() {
        return state;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setState(String state) {
        this.state = state;
    }
}

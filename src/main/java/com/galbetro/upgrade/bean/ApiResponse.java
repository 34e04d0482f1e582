/*
 * Generic reply holder: state defaults to -1, and getMessage returns code.
 */
package com.galbetro.upgrade.bean;

public class ApiResponse<T> {
    public int state = -1;
    public T data;
    public String code = "";

    public String getMessage() {
        return code;
    }
}

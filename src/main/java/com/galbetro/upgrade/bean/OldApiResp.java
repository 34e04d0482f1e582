/*
 * Adds a success check to ApiResponse that is true only when state equals 1.
 */
package com.galbetro.upgrade.bean;

public class OldApiResp<T> extends ApiResponse<T>{
    public boolean isSuccess() {
        return state==1;
    }

    @Override
    public String getMessage() {
        return code;
    }
}

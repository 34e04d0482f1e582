/*
 * Holds two strings, secretIv and ossOptions, each with a getter and a setter; both start null.
 */
package com.cynorel.whiteboardlib.entity;

public class OssToken {
    String secretIv;
    String ossOptions;

    public String getSecretIv() {
        return secretIv;
    }

    public String getOssOptions() {
        return ossOptions;
    }

    public void setOssOptions(String ossOptions) {
        this.ossOptions = ossOptions;
    }

    public void setSecretIv(String secretIv) {
        this.secretIv = secretIv;
    }
}

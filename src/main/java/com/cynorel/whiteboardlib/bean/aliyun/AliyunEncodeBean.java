/*
 * Holds two strings, ossOptions and secretIv, as a mutable bean that is read and written only
 * through its getters and setters, with no checks.
 */
package com.cynorel.whiteboardlib.bean.aliyun;

public class AliyunEncodeBean {

    private String ossOptions;
    private String secretIv;

    public String getOssOptions() {
        return ossOptions;
    }

    public void setOssOptions(String ossOptions) {
        this.ossOptions = ossOptions;
    }

    public String getSecretIv() {
        return secretIv;
    }

    public void setSecretIv(String secretIv) {
        this.secretIv = secretIv;
    }
}

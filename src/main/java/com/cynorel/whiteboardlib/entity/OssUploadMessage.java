/*
 * Holds eight string values: tokens, a key id and secret, region, directory, bucket name and host.
 * Only getters are declared, with no constructor or setters, so every field stays null unless set
 * from code in the same package or by reflection.
 */
package com.cynorel.whiteboardlib.entity;

public class OssUploadMessage {
    String stsToken;
    String accessKeyId;
    String region;
    String accessKeySecret;
    String securityToken;
    String dir;
    String bucketName;
    String host;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getDir() {
        return dir;
    }

    public String getHost() {
        return host;
    }

    public String getRegion() {
        return region;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getStsToken() {
        return stsToken;
    }
}

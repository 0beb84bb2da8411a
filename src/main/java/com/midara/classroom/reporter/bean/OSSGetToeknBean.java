package com.midara.classroom.reporter.bean;

/**
 * Temporary (STS) credentials for uploading learning records to OSS. currentTs is the server's
 * time and expiration the end of the credentials' life, both in milliseconds.
 */
public class OSSGetToeknBean {

    private String bucket;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private long currentTs;
    private long expiration;

    public String getBucket() {
        return bucket;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public long getCurrentTs() {
        return currentTs;
    }

    public long getExpiration() {
        return expiration;
    }
}

/*
 * Holds the liveness token together with the project id, endpoint URL and API version it belongs
 * with. It offers read-only getters and no setters.
 */
package com.allenix.facelib.bean;

/**
 * Liveness token and the cloud service it is for.
 */
public class TokenBean {
    private String tokenAuth;
    private String projectId;
    private String endPointUrl;
    private String apiVersion;

    public String getTokenAuth() {
        return tokenAuth;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getEndPointUrl() {
        return endPointUrl;
    }

    public String getApiVersion() {
        return apiVersion;
    }
}

/*
 * Carries what HttpClient.send needs for one call: a method code, a URL relative to the client's
 * base, headers, params, and a Map body, List body or multipart parts. Only the body that matches
 * the method is meant to be sent. HttpClientTest fills all of them and checks that each method
 * puts only its own part on the wire.
 */
package com.velrotor.asvsnap.http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * One request for HttpClient.send. Method: 0 GET, 1 表单POST, 2 POST Map请求体, 3 POST List请求体,
 * 4 文件上传. Headers and params start empty, since Retrofit refuses a null map.
 */
public class HttpRequest {
    /**
     * Takes the codes 0 to 4 listed above.
     */
    private int method;
    private String url;
    /**
     * Both maps are final and changed through their getters, since they have no setters.
     */
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, Object> params = new HashMap<>();
    private Map<String, Object> bodys;
    private List<Object> bodysList;
    private List<MultipartBody.Part> parts;

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, Object> getBodys() {
        return bodys;
    }

    public void setBodys(Map<String, Object> bodys) {
        this.bodys = bodys;
    }

    public List<Object> getBodysList() {
        return bodysList;
    }

    public void setBodysList(List<Object> bodysList) {
        this.bodysList = bodysList;
    }

    public List<MultipartBody.Part> getParts() {
        return parts;
    }

    public void setParts(List<MultipartBody.Part> parts) {
        this.parts = parts;
    }
}

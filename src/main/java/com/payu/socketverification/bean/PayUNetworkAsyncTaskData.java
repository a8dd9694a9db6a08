/*
 * Holds the four values PayUNetworkAsyncTask reads for one request. The method goes to
 * setRequestMethod, and the URL is opened as is. A non-null body is written as UTF-8, and a
 * non-null content type becomes the Content-Type header; when either is null, that step is
 * skipped.
 */
package com.payu.socketverification.bean;

/**
 * One HTTP request for PayUNetworkAsyncTask.
 */
public class PayUNetworkAsyncTaskData {
    private String httpMethod;
    private String postData;
    private String contentType;
    private String url;

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

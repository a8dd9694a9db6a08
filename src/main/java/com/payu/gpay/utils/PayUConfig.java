package com.payu.gpay.utils;

/**
 * One shared holder per process for the payment urls that GPayUtils.loadPaymentUrls fills.
 */
public enum PayUConfig {
    /**
     * An enum with one constant gives one instance per class loader.
     */
    SINGLETON;

    /**
     * Null until set. These are plain fields with no synchronization.
     */
    private String webServiceUrl;
    private String postUrl;

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    public void setWebServiceUrl(String webServiceUrl) {
        this.webServiceUrl = webServiceUrl;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }
}

/*
 * Abstract request holding a mutable string body, with POST as the default method from a shared
 * static field; subclasses supply the endpoint and the JSON form.
 */
package com.umeng.onlineconfig.proguard;

import org.json.JSONObject;

public abstract class BaseRequest {

    public static String postMethod = "POST";
    public static String getMethod = "GET";
    public String content;

    public BaseRequest(String content) {
        this.content = content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDefaultMethod() {
        return postMethod;
    }

    public String getContent() {
        return content;
    }

    public abstract String getEndpoint();

    public abstract JSONObject toJson();
}

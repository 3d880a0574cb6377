/*
 * Contract for an HTTP layer built on Volley. Every call takes an HttpRequest made by
 * HttpRequest.Builder and reports through an HttpListener whose type argument matches the parsed
 * form: String, a Gson-mapped type, JSONObject, JSONArray or byte[]. Most asynchronous calls
 * return the Volley Request and accept a tag object, and cancelRequest also takes a tag.
 * syncRequest is the one call documented as blocking; it returns the body as a String.
 */
package com.velviria.base.http;

import com.android.volley.Request;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface HttpClient {
    /**
     * 普通的异步请求
     */
    Request request(HttpRequest request, HttpListener<String> listener, Object tag);

    /**
     * Overload with no tag; unlike the tagged form it returns no Request handle.
     */
    void request(HttpRequest request, HttpListener<String> listener);

    /***********************   普通请求  END   *****************************/

    /**
     * 通过Gson解析的异步请求
     */
    <T> Request gsonRequest(Gson converter, Class<T> clazz, HttpRequest request, HttpListener<T> listener, Object tag);

    /**
     * 通过Gson自定义解析的异步请求
     *
     * @param clazz 示例:new TypeToken<ArrayList<Book>>(){}.getType()
     */
    <T> Request gsonRequest(Gson converter, Type clazz, HttpRequest request, HttpListener<T> listener, Object tag);

    /***********************   Gson请求  END   *****************************/

    /**
     * 通过JSONObject的异步请求
     */
    Request jsonObjectRequest(HttpRequest request, HttpListener<JSONObject> listener, Object tag);

    /**
     * 通过JSONArray的异步请求
     */
    Request jsonArrayRequest(HttpRequest request, HttpListener<JSONArray> listener, Object tag);

    /**
     * 解析byte的异步请求
     */
    Request byteRequest(HttpRequest request, HttpListener<byte[]> listener, Object tag);

    /**
     * 上传文件的异步请求 (只支持上传一个文件)
     */
    Request uploadFile(HttpRequest request, Map<String, String> fileParams, HttpListener<String> listener);

    /**
     * Same upload as the overload above, with a tag added.
     */
    Request uploadFile(HttpRequest request, Map<String, String> fileParams, HttpListener<String> listener, Object tag);

    /********************   其他的异步请求  END   *****************************************/

    void cancelRequest(Object tag);

    /**
     * 同步的网络请求，该请求会在当前线程产生阻塞，请注意在主线程调用可能会有可能导致ANR出现
     */
    String syncRequest(HttpRequest request, Object tag);

    /**
     * Takes a target File and a String listener. The overload below drops the tag and returns
     * nothing.
     */
    Request download(HttpRequest request, final File storeFile, final HttpListener<String> listener, Object tag);

    void download(final HttpRequest request, final File storeFile, final HttpListener<String> listener);
}

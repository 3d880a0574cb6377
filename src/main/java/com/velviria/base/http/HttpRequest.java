/*
 * Holds request settings gathered by the nested Builder: URL, headers, form parameters, content
 * type, Volley method, priority and retry policy. build() wraps the builder itself in an
 * HttpRequest. clone() gives a copy whose header and parameter maps can be changed without
 * touching the original.
 */
package com.velviria.base.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数的Builder
 */
public class HttpRequest {
    /**
     * The same Builder instance that built this request, not a copy, so later changes to that
     * builder are visible here.
     */
    public Builder builder;

    private HttpRequest(Builder builder) {
        this.builder = builder;
    }

    public static final class Builder implements Cloneable {
        public String url;
        // 头部
        public Map<String, String> headers = new HashMap<String, String>();
        //请求参数
        public Map<String, String> params = new HashMap<String, String>();

        /**
         * Form-encoded UTF-8 by default; callers may overwrite the public field.
         */
        public String contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        //请求类型
        public int method = Request.Method.GET;

        public interface Method {
        }

        public Priority priority = Priority.NORMAL;

        public enum Priority {
            LOW,//较低
            NORMAL,//正常
            HIGH,//较高
            IMMEDIATE//立刻
        }

        /**
         * Default: 20 s timeout and one retry. With a backoff of 1.0, Volley adds 100% of the
         * current timeout on the retry, so the attempts wait 20 s and then 40 s.
         */
        public RetryPolicy retryPolicy = new DefaultRetryPolicy(20 * 1000, 1, 1.0f);

        public Builder(String url) {
            this.url = url;
        }

        public Builder addParam(String key, Object value) {
            // The value is stored via String.valueOf, so null becomes "null" and 5 becomes "5". A
            // repeated key overwrites the earlier value.
            params.put(key, String.valueOf(value));
            return this;
        }


        /**
         * 重新设置重试机制，默认的重试机制： 超时：20秒；重试次数：1
         *
         * @param initialTimeoutMs    请求超时的时间 单位：ms
         * @param maxNumRetries       重试的次数 当超时的时候
         * @param backoffMultiplier   重试的次数乘以这个系数值 当超时的时候
         */
        public Builder setRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
            this.retryPolicy = new DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, backoffMultiplier);
            return this;
        }

        /**
         * super.clone() copies fields shallowly, so url, contentType, method, priority and the
         * retryPolicy object are shared. The two maps are copied next so the clone's params and
         * headers are independent.
         */
        @Override
        public Object clone() {
            Builder o = null;
            try {
                o = (Builder) super.clone();//Object 中的clone()识别出你要复制的是哪一个对象。
                // Casts to HashMap, so this works only while headers and params still hold HashMap
                // instances; any other Map assigned to these public fields throws
                // ClassCastException here.
                o.headers = (Map<String, String>) ((HashMap) headers).clone();
                o.params = (Map<String, String>) ((HashMap) params).clone();
            } catch (CloneNotSupportedException e) {
                // Builder implements Cloneable, so this branch is not reached; if it were, the
                // method would return null.
                e.printStackTrace();
            }
            return o;
        }

        /**
         * Does not copy the builder. To reuse settings for another request, clone first and build
         * from the clone.
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}

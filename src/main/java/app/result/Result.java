package app.result;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 结果对象。用于表示网络接口返回的结果
 */
public final class Result<T> {
    /**
     * 网络接口执行成功，获取到的值
     */
    public T value;
    /**
     * 网络执行失败的Throwable
     */
    public Throwable throwable;
    /**
     * okhttp Call
     */
    public Call call;
    public okhttp3.Response response;

    /**
     * 创建成功的Result
     *
     * @param value    请求结果，{@link T}类型
     * @param call     okhttp的call
     * @param response okhttp3的response
     * @return 成功的Result
     */
    public static <T> Result<T> success(boolean unchecked, T value, Call call, Response response) {
        // The boolean flag is ignored; it only changes the signature.
        Result<T> result = new Result<>();
        result.value = value;
        result.call = call;
        result.response = response;
        return result;
    }

    /**
     * 是否成功
     */
    public boolean isSuccessful() {
        // Success is judged only by a missing throwable, so a failure built with a null throwable
        // still reports success and the HTTP status code is never consulted.
        return throwable == null;
    }

    /**
     * 创建失败的Result
     *
     * @param call     okhttp的call
     * @param response okhttp3的response
     * @param e        网络异常
     * @param <T>      请求结果类型，这里的类型只是为了给{@link Result#value}进行注解，和请求结果无关，可任意定义
     * @return 失败的Result
     */
    public static <T> Result<T> failure(boolean unchecked, Call call, Response response, Throwable e) {
        // The value is left null here; callers must check isSuccessful before reading it.
        Result<T> result = new Result<>();
        result.call = call;
        result.response = response;
        result.throwable = e;
        return result;
    }

    /**
     * HTTP状态码，没有response时为-1
     */
    @SuppressWarnings("unused")
    public int getCode() {
        // Returns -1 when no response exists, for example when the request failed before any reply
        // arrived.
        return response == null ? -1 : response.code();
    }
}

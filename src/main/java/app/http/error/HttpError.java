/*
 * Error value carrying only a message; the two-argument constructor stores msg and ignores code.
 */
package app.http.error;

/**
 * 《网络请求错误结果》
 */
public class HttpError {
    /**
     * 错误信息
     */
    public String message;

    public HttpError() {
    }

    public HttpError(int code, String msg) {
        this.message = msg;
    }
}

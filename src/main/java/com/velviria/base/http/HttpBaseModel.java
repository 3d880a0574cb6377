/*
 * Base envelope for JSON responses that Gson fills: a status, a code, a message read from "msg" or
 * its alternate "message", and a toast text from "wc_toast". Two flags have no @SerializedName.
 * isRequestError() combines its flag with the code, the message and isStatusSuccess() to decide on
 * failure. setFromCache sets isCache and hands back the same object, typed for chaining.
 */
package com.velviria.base.http;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpBaseModel implements Serializable {
    public static final long serialVersionUID = -8166845266150672296L;

    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("wc_toast")
    public String toast;

    @Expose
    @SerializedName(value = "msg", alternate = "message")
    public String msg;

    @Expose
    @SerializedName("code")
    public int code;

    /**
     * Explicit failure flag. When it is true, isRequestError() reports an error whatever code and
     * msg hold.
     */
    public boolean isRequestError;


    public boolean isCache;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToast() {
        return toast;
    }

    /**
     * The explicit flag wins. Otherwise a non-empty msg with a code outside 200 to 399 counts as
     * an error unless the envelope reports success, so code 0 with a message is treated as an error.
     */
    public boolean isRequestError() {
        if (isRequestError) {
            return true;
        } else {
            if (!TextUtils.isEmpty(msg) && (code >= 400 || code < 200) && !isStatusSuccess()) {//有错误提示文字，http错误
                return true;
            }
        }

        return false;
    }

    public void setRequestError(boolean requestError) {
        isRequestError = requestError;
    }

    public boolean isCache() {
        return isCache;
    }

    /**
     * Returns this same object cast to whatever T the caller assigns it to, so a subclass result
     * can be marked and passed on in one expression. Assigning it to an unrelated subclass type
     * fails with a ClassCastException at the call site.
     */
    public <T extends HttpBaseModel> T setFromCache(boolean cache) {
        isCache = cache;
        return (T) this;
    }

    /**
     * Both fields must equal 1, so code 1 with status 0 is not a success.
     */
    public boolean isStatusSuccess() {
        return code == 1 && status == 1;
    }
}

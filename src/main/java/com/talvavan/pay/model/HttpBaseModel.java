/*
 * Carries the code, msg and tips fields shared by HTTP responses, decoded by Gson and
 * Java-serializable, with a multi-line toString.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpBaseModel implements Serializable {
    public static final long serialVersionUID = -8591987583696258173L;

    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("tips")
    public String tips;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTips() {
        return tips;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        // Puts each field on its own line; a null field prints as the text null, so code 0 with
        // msg null gives code='0' then msg='null'.
        final StringBuffer buffer = new StringBuffer("HttpBaseModel{");
        String s = "\n";
        buffer.append(s);
        buffer.append("code='").append(code).append('\'').append(s);

        buffer.append("msg='").append(msg).append('\'').append(s);

        buffer.append("tips='").append(tips).append('\'').append(s);

        buffer.append('}');
        return buffer.toString();
    }
}

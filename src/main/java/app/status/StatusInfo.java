package app.status;

/**
 * 状态接口对象
 */

public class StatusInfo {
    /**
     * 状态码
     */
    public int code;
    /**
     * 提示消息
     */
    public String message;
}

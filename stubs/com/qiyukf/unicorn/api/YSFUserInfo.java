// Stand-in for NetEase Qiyu customer-service SDK (com.qiyukf.unicorn.api.YSFUserInfo): called members only.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}

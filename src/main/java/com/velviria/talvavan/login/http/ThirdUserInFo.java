/*
 * Plain serializable holder for a third-party login's identity and profile data. Being
 * Serializable lets it travel in an Intent extra or a Bundle. Note that gender is a String here,
 * unlike the int gender of the app's own user record.
 */
package com.velviria.talvavan.login.http;

import java.io.Serializable;

/**
 * Third-party identity: platform 1 WeChat, 2 QQ, 3 Weibo.
 */
public class ThirdUserInFo implements Serializable {
    private int platform;
    private String openid;
    private String unionid;
    private String nickName;
    private String gender;
    private String avatar;
    private String token;

    public int getPlatform() { return platform; }
    public void setPlatform(int platform) { this.platform = platform; }
    public String getOpenid() { return openid; }
    public void setOpenid(String openid) { this.openid = openid; }
    public String getUnionid() { return unionid; }
    public void setUnionid(String unionid) { this.unionid = unionid; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public void setToken(String token) { this.token = token; }
}

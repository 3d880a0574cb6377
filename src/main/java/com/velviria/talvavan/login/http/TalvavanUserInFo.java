/*
 * Mutable profile record of the signed-in user. It is built through the eight-argument
 * constructor, and all other fields start at their defaults until their setters run. clone and
 * equals serve change detection: a copy is taken, and a later equals against it tells whether any
 * of the compared fields differ.
 */
package com.velviria.talvavan.login.http;

import java.util.List;
import java.util.Objects;

/**
 * Signed-in user as parsed by LoginUtils.parseUserInfo. Birthday is in seconds; gender 2 is unset.
 */
public class TalvavanUserInFo implements Cloneable {
    private String avatar, nickName, phone, userId, email, province, city, area;
    private String birthProvince, birthCity, birthArea;
    private long birthday;
    private int gender, workStatus, married, timezone, passwordState;
    private String workExtra, userCenterId, gold, account, uuid, region, vipStartDate, vipEndDate;
    private int score, exp, level, birthHourStatus;
    private boolean vip;
    private Extra extra;

    /**
     * Fields not passed here, such as email, region or vip, stay null, 0 or false until set.
     */
    public TalvavanUserInFo(String avatar, String nickName, long birthday, int gender, int workStatus,
                            int married, String phone, String userId) {
        this.avatar = avatar;
        this.nickName = nickName;
        this.birthday = birthday;
        this.gender = gender;
        this.workStatus = workStatus;
        this.married = married;
        this.phone = phone;
        this.userId = userId;
    }

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public long getBirthday() { return birthday; }
    public void setBirthday(long birthday) { this.birthday = birthday; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getWorkStatus() { return workStatus; }
    public void setWorkStatus(int workStatus) { this.workStatus = workStatus; }
    public int getMarried() { return married; }
    public void setMarried(int married) { this.married = married; }
    public int getTimezone() { return timezone; }
    public void setTimezone(int timezone) { this.timezone = timezone; }
    public int getPasswordState() { return passwordState; }
    public void setPasswordState(int passwordState) { this.passwordState = passwordState; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getBirthProvince() { return birthProvince; }
    public void setBirthProvince(String birthProvince) { this.birthProvince = birthProvince; }
    public String getBirthCity() { return birthCity; }
    public void setBirthCity(String birthCity) { this.birthCity = birthCity; }
    public String getBirthArea() { return birthArea; }
    public void setBirthArea(String birthArea) { this.birthArea = birthArea; }
    public void setWorkExtra(String workExtra) { this.workExtra = workExtra; }
    public void setExtra(Extra extra) { this.extra = extra; }
    public void setUserCenterId(String userCenterId) { this.userCenterId = userCenterId; }
    public void setGold(String gold) { this.gold = gold; }
    public void setAccount(String account) { this.account = account; }
    public void setScore(int score) { this.score = score; }
    public void setExp(int exp) { this.exp = exp; }
    public void setLevel(int level) { this.level = level; }
    public void setBirthHourStatus(int birthHourStatus) { this.birthHourStatus = birthHourStatus; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public void setRegion(String region) { this.region = region; }
    public void setVip(boolean vip) { this.vip = vip; }
    public void setVipStartDate(String vipStartDate) { this.vipStartDate = vipStartDate; }
    public void setVipEndDate(String vipEndDate) { this.vipEndDate = vipEndDate; }

    @Override
    public TalvavanUserInFo clone() throws CloneNotSupportedException {
        // Object.clone copies field by field, so the Extra object and its Third list are shared
        // between the copy and the original, not duplicated.
        return (TalvavanUserInFo) super.clone();
    }

    /** Equal when the fields the profile screen edits are equal. */
    @Override
    public boolean equals(Object o) {
        // Compares birthday, gender, workStatus, married, timezone, nickName, avatar and phone.
        // Email, addresses, VIP, score and the other fields are ignored, so two users that differ
        // only there are equal.
        if (!(o instanceof TalvavanUserInFo)) return false;
        TalvavanUserInFo u = (TalvavanUserInFo) o;
        return birthday == u.birthday && gender == u.gender && workStatus == u.workStatus
                && married == u.married && timezone == u.timezone && Objects.equals(nickName, u.nickName)
                && Objects.equals(avatar, u.avatar) && Objects.equals(phone, u.phone);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, so equal objects always get equal
        // hashes. Objects that differ only in workStatus, married or timezone collide.
        return Objects.hash(nickName, avatar, phone, birthday, gender);
    }

    /**
     * Nested account data: a uuid plus the list of third-party bindings.
     */
    public static class Extra {
        private String uuid;
        private List<Third> third;

        public void setUuid(String uuid) { this.uuid = uuid; }
        public void setThird(List<Third> third) { this.third = third; }
    }

    /**
     * One third-party binding: the platform name as text and that platform's unique id.
     */
    public static class Third {
        private String platform;
        private String uniqueid;

        public void setPlatform(String platform) { this.platform = platform; }
        public void setUniqueid(String uniqueid) { this.uniqueid = uniqueid; }
    }
}

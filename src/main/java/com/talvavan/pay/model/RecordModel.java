/*
 * Holds one person or couple record that a payment order can carry: ids and timestamps, one
 * person's name, gender, birthday, calendar type, timezone and default-hour flag, and a parallel
 * male_/female_ set for couples. Flags are stored as fixed strings. Boolean setters write
 * "yes"/"no", "solar"/"lunar" or "male"/"female", and the matching boolean getters test for
 * exactly "yes", "solar" or "male". String setters with the same names store any text unchecked,
 * so a value such as "Yes" reads back as false.
 */
package com.talvavan.pay.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecordModel implements Serializable {
	/**
	 * Must stay fixed so serialized copies, such as one inside a PayParams placed in an Intent,
	 * read back into this class.
	 */
	public static final long serialVersionUID = 1130358139434359652L;

	public String id;

	@SerializedName(value = "app_id")
	public String appId;

	@SerializedName(value = "user_id")
	public String userId;

	@SerializedName(value = "calendar_type")
	public String calendarType;

	@SerializedName(value = "entity_name")
	public String entityName;

	@SerializedName(value = "family_name")
	public String familyName;

	@SerializedName(value = "created_at")
	public String createdAt;

	@SerializedName(value = "updated_at")
	public String updatedAt;

	/**
	 * Extra data kept as a Gson JsonObject rather than mapped to typed members.
	 */
	@SerializedName(value = "attributes")
	public JsonObject attributes;

	public String name;
	public String gender;
	public String birthday;
	/**
	 * Boxed, so an absent timezone stays null and is kept apart from 0; the male and female
	 * timezones work the same way.
	 */
	public Integer timezone;
	public String relation;
	@SerializedName(value = "default_hour")
	public String defaultHour;

	public ResultModel<ServiceModel> services;

	//设备编号
	@SerializedName(value="device_sn")
	public String deviceSn;
	//男人名字
	@SerializedName(value="male_name")
	public String maleName;
	//女人名字
	@SerializedName(value="female_name")
	public String femaleName;
	//男人历法类型
	@SerializedName(value = "male_calendar_type")
	public String maleCalendarType;
	//女人历法类型
	@SerializedName(value = "female_calendar_type")
	public String femaleCalendarType;
	//男人生日
	@SerializedName(value = "male_birthday")
	public String maleBirthday;
	//女人生日
	@SerializedName(value = "female_birthday")
	public String femaleBirthday;
	//时区
	@SerializedName(value = "male_timezone")
	public Integer maleTimezone;
	@SerializedName(value = "female_timezone")
	public Integer femaleTimezone;
	@SerializedName(value = "female_default_hour")
	public String femaleDefaultHour;
	@SerializedName(value = "male_default_hour")
	public String maleDefaultHour;

	/**
	 * Each flag getter puts the constant first, so a null field yields false instead of throwing;
	 * for example a femaleDefaultHour of null, "no" or "YES" gives false.
	 */
	public boolean femaleDefaultHour() {
		return "yes".equals(getFemaleDefaultHour());
	}

	public boolean maleDefaultHour() {
		return "yes".equals(getMaleDefaultHour());
	}

	public boolean isFemaleSolar(){
		return "solar".equals(getFemaleCalendarType());
	}

	public boolean defaultHour() {
		return "yes".equals(getDefaultHour());
	}
	public boolean isMaleSolar(){
		return "solar".equals(getMaleCalendarType());
	}
	/**
	 * False for "female", for null and for any other text, so false alone does not show that the
	 * record is female.
	 */
	public boolean isMale(){
		return "male".equals(getGender());
	}
	public boolean isSolar(){
		return "solar".equals(getCalendarType());
	}

	public String getMaleName() {
		return maleName;
	}

	public void setMaleName(String maleName) {
		this.maleName = maleName;
	}

	public String getFemaleName() {
		return femaleName;
	}

	public void setFemaleName(String femaleName) {
		this.femaleName = femaleName;
	}

	public String getMaleCalendarType() {
		return maleCalendarType;
	}

	public void setMaleCalendarType(String maleCalendarType) {
		this.maleCalendarType = maleCalendarType;
	}

	public String getFemaleCalendarType() {
		return femaleCalendarType;
	}

	public void setFemaleCalendarType(String femaleCalendarType) {
		this.femaleCalendarType = femaleCalendarType;
	}

	public String getMaleBirthday() {
		return maleBirthday;
	}

	public void setMaleBirthday(String maleBirthday) {
		this.maleBirthday = maleBirthday;
	}

	public String getFemaleBirthday() {
		return femaleBirthday;
	}

	public void setFemaleBirthday(String femaleBirthday) {
		this.femaleBirthday = femaleBirthday;
	}

	public Integer getMaleTimezone() {
		return maleTimezone;
	}

	public void setMaleTimezone(Integer maleTimezone) {
		this.maleTimezone = maleTimezone;
	}

	public Integer getFemaleTimezone() {
		return femaleTimezone;
	}

	public void setFemaleTimezone(Integer femaleTimezone) {
		this.femaleTimezone = femaleTimezone;
	}

	/**
	 * Writes only "male" or "female", the pair that isMale reads back.
	 */
	public void setMale(boolean isMale){
		if (isMale){
			this.gender = "male";
		}else{
			this.gender="female";
		}

	}
	/**
	 * True writes "solar" and false writes "lunar" into maleCalendarType, which isMaleSolar reads,
	 * whatever the parameter's name.
	 */
	public void setMaleSolar(boolean isMale){
		if (isMale){
			this.maleCalendarType = "solar";
		}else{
			this.maleCalendarType="lunar";
		}

	}

	/**
	 * Stores the text as given; only exactly "yes" makes femaleDefaultHour() true.
	 */
	public void setFemaleDefaultHour(String femaleDefaultHour) {
		this.femaleDefaultHour = femaleDefaultHour;
	}

	/**
	 * The boolean form writes "yes" or "no", so a value set here always reads back unchanged
	 * through femaleDefaultHour().
	 */
	public void setFemaleDefaultHour(boolean isDefaultHour){
		if (isDefaultHour){
			this.femaleDefaultHour = "yes";
		}else{
			this.femaleDefaultHour="no";
		}

	}

	public void setMaleDefaultHour(String maleDefaultHour) {
		this.maleDefaultHour = maleDefaultHour;
	}

	/**
	 * Same rule for the male flag: "yes" or "no", read back by maleDefaultHour().
	 */
	public void setMaleDefaultHour(boolean isDefaultHour){
		if (isDefaultHour){
			this.maleDefaultHour = "yes";
		}else{
			this.maleDefaultHour="no";
		}

	}

	/**
	 * True writes "solar" and false writes "lunar" into femaleCalendarType, which isFemaleSolar
	 * reads, whatever the parameter's name.
	 */
	public void setFemaleSolar(boolean isMale){
		if (isMale){
			this.femaleCalendarType = "solar";
		}else{
			this.femaleCalendarType="lunar";
		}

	}

	/**
	 * Sets only the single-person calendarType read by isSolar; a couple's two calendar types are
	 * set separately.
	 */
	public void setSolar(boolean isSolar){
		if (isSolar){
			this.calendarType = "solar";
		}else{
			this.calendarType="lunar";
		}

	}

	public String getDefaultHour() {
		return defaultHour;
	}

	public void setDefaultHour(String defaultHour) {
		this.defaultHour = defaultHour;
	}

	/**
	 * Overloads the String setter; a boolean argument selects this form, which writes "yes" or
	 * "no" for defaultHour().
	 */
	public void setDefaultHour(boolean isDefaultHour){
		if (isDefaultHour){
			this.defaultHour = "yes";
		}else{
			this.defaultHour="no";
		}

	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	/**
	 * Raw string behind femaleDefaultHour(), returned unchanged, null included.
	 */
	public String getFemaleDefaultHour() {
		return femaleDefaultHour;
	}

	public String getMaleDefaultHour() {
		return maleDefaultHour;
	}



	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCalendarType() {
		return calendarType;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public void setCalendarType(String calendarType) {
		this.calendarType = calendarType;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public JsonObject getAttributes() {
		return attributes;
	}

	public void setAttributes(JsonObject attributes) {
		this.attributes = attributes;
	}

	public Integer getTimezone() {
		return timezone;
	}

	public void setTimezone(Integer timezone) {
		this.timezone = timezone;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public ResultModel<ServiceModel> getServices() {
		return services;
	}

	public void setServices(ResultModel<ServiceModel> services) {
		this.services = services;
	}

	/**
	 * Prints only single-person fields; entityName, appId, userId, timestamps, deviceSn,
	 * attributes, services and every male_/female_ field are left out.
	 */
	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("RecordModel{\n");
		sb.append("id='").append(id).append('\'').append('\n');
		sb.append("name='").append(name).append('\'').append('\n');
		sb.append("gender='").append(gender).append('\'').append('\n');
		sb.append("familyName='").append(familyName).append('\'').append('\n');
		sb.append("birthday='").append(birthday).append('\'').append('\n');
		sb.append("calendarType='").append(calendarType).append('\'').append('\n');
		sb.append("timezone=").append(timezone).append('\n');
		sb.append("defaultHour='").append(defaultHour).append('\'').append('\n');
		sb.append("relation='").append(relation).append('\'').append('\n');
		sb.append('}');
		return sb.toString();
	}
}

/*
 * Parcelable record holding one person's profile data, couple data (a male and a female name,
 * birthday and hour flag each), an order id, and report naming fields. Every field is public and
 * also has a getter and a setter. writeToParcel and the Parcel constructor handle the same sixteen
 * values in the same order. CREATOR plugs that constructor into Android's Parcel unmarshalling, so
 * instances can be rebuilt from a Parcel.
 */
package oms.mmc.web.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserModel implements Parcelable {
	public int	userType;		// 用户类型
	public String	name; // 姓名、昵称、笔名
	public String	familyName; // 用户姓
	public long birthday; // 阳历生日
	public int	gender;			// 性别
	public String email; // 收信邮箱
	public String orderId; // 订单号
	public String calravioName; // 算命报告中的名称，姓名或情侣名称
	public String maleName; // 男方名称
	public long maleBirthday; // 男方阳历生日
	public String femaleName; // 女方名称
	public long femaleBirthday; // 女方阳历生日
	public String calravioType;
	/**
	 * Kept as an int so it goes through writeInt and readInt; this class gives no meaning to
	 * particular values.
	 */
	public int isUnHour;	//是否准确出生时间
	public int maleIsUnHour;
	public int femaleIsUnHour;

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries only ints, longs and strings, with no file
		// descriptors.
		return 0;
	}
	public long getBirthday() {
		return this.birthday;
	}
	public int getGender() {
		return gender;
	}
	public int getIsUnHour() {
		return isUnHour;
	}
	public long getMaleBirthday() {
		return maleBirthday;
	}
	public int getMaleIsUnHour() {
		return maleIsUnHour;
	}
	public String getMaleName() {
		return maleName;
	}
	public String getName() {
		return name;
	}
	public String getOrderId() {
		return orderId;
	}
	public int getUserType() {
		return userType;
	}
	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setEmail(String email) {
		this.email=email;
	}
	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public void setMaleName(String maleName) {
		this.maleName = maleName;
	}
	public void setName(String name) {
		this.name = name;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}



	/**
	 * Field order here must match the Parcel constructor exactly; calravioType is written last
	 * although declared earlier, so reordering either side corrupts every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int  flags) {
		dest.writeInt(userType);
		// writeString accepts null, so an unset name, email or id comes back as null rather than
		// as an empty string.
		dest.writeString(name);
		dest.writeString(familyName);
		dest.writeLong(birthday);
		dest.writeInt(gender);
		dest.writeString(email);
		dest.writeString(orderId);
		dest.writeString(calravioName);
		dest.writeString(maleName);
		dest.writeLong(maleBirthday);
		dest.writeString(femaleName);
		dest.writeLong(femaleBirthday);
		dest.writeInt(isUnHour);
		dest.writeInt(maleIsUnHour);
		dest.writeInt(femaleIsUnHour);
		dest.writeString(calravioType);
	}

	/**
	 * Fills only the single-person fields; the couple fields, email, orderId and the report fields
	 * keep their Java defaults (null or 0).
	 */
	public UserModel(int userType, String name, long birthday,int gender, int isUnHour) {
		super();
		this.userType = userType;
		this.name = name;
		this.birthday = birthday;
		this.gender = gender;
		this.isUnHour = isUnHour;
	}
	/**
	 * Leaves every field at its default; callers fill it through setters or by direct field
	 * access.
	 */
	public UserModel() {
	}
	public String getCalravioName() {
		return calravioName;
	}
	public void setMaleBirthday(long maleBirthday) {
		 this.maleBirthday = maleBirthday;
	}
	public String getEmail() {
		return this.email;
	}
	public String getFamilyName() {
		return familyName;
	}

	public long getFemaleBirthday() {
		return femaleBirthday;
	}
	public int getFemaleIsUnHour() {
		return femaleIsUnHour;
	}
	public String getFemaleName() {
		return femaleName;
	}
	public void setCalravioName(String calravioName) {
		this.calravioName = calravioName;
	}
	public void setFemaleBirthday(long femaleBirthday) {
		this.femaleBirthday = femaleBirthday;
	}
	public void setIsUnHour(int isUnHour) {
		this.isUnHour = isUnHour;
	}
	public void setMaleIsUnHour(int maleIsUnHour) {
		this.maleIsUnHour = maleIsUnHour;
	}
	public void setFemaleName(String femaleName) {
		this.femaleName = femaleName;
	}
	public void setFemaleIsUnHour(int femaleIsUnHour) {
		this.femaleIsUnHour = femaleIsUnHour;
	}
	public void setCalravioType(String calravioType) {
		this.calravioType = calravioType;
	}
	public String getCalravioType(){
		return this.calravioType;
	}

	/**
	 * Reads in the same order writeToParcel writes, ending with calravioType.
	 */
	public UserModel(Parcel source) {
		userType = source.readInt();
		name = source.readString();
		familyName = source.readString();
		birthday = source.readLong();
		gender = source.readInt();
		email = source.readString();
		orderId = source.readString();
		calravioName = source.readString();
		maleName = source.readString();
		maleBirthday = source.readLong();
		femaleName = source.readString();
		femaleBirthday = source.readLong();
		isUnHour = source.readInt();
		maleIsUnHour = source.readInt();
		femaleIsUnHour = source.readInt();
		calravioType = source.readString();
	}

	/**
	 * Android finds this field by the name CREATOR when it unmarshals, so renaming it breaks
	 * reading UserModel back from a Parcel.
	 */
	public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator(){
		@Override
		public UserModel createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor, which reads fields in write order.
			return new UserModel(source);
		}

		@Override
		public UserModel[] newArray(int size) {
			// Returns an array of null slots for the framework to fill.
			return new UserModel[size];
		}
	};
}

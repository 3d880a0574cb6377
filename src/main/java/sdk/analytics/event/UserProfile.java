/*
 * Builds a user-profile record from fields the caller sets plus device details, and reports it to
 * StatisticsAgent. ProfileBuilder gathers fields in insertion order. build() adds the phone
 * number, system name, screen size and dimensions, brand, product, app root path, OS release and
 * operator, then hands the map to the private constructor. report() pads every default key with an
 * empty string and sends the profile as new info or as an update, depending on the LogType.
 */
package sdk.analytics.event;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.sdk.StatisticsAgent;
import analytics.sdk.config.AppContext;
import app.login.util.LoginUtils;

public class UserProfile extends PropertyMap {
    /**
     * These are the keys report() makes sure are present. "$equipment_code" appears twice, and the
     * containsKey check makes the second entry a no-op.
     */
    public String[] defaultKeys = new String[]{
            "$username",
            "$alias",
            "$gender",
            "$birthday",
            "$city",
            "$province",
            "$equipment_code",
            "$ip",
            "$wechat",
            "$qq",
            "$marital_status",
            "$work_status",
            "$mail",
            "$phone",
            "$token_umeng",
            "$token_person",
            "$app_userid",
            "$openid",
            "$equipment_brand",
            "$equipment_id",
            "$equipment_code",
            "$sys_version",
            "$screen_width",
            "$screen_height",
            "$phone_operator",
            "$token_phone",
            "$push_brand",
            "$vip_states",
            "$vip_start_time",
            "$vip_end_time",};
    /**
     * Decides between reportInfo and updateInfo in report(); a null value means nothing is sent.
     */
    public LogType logType;

    /**
     * Copies the builder's map and then clears it, so a builder reused after build() starts with
     * no fields, though its phone and type stay set.
     */
    private UserProfile(LinkedHashMap<String, String> props, LogType logType) {
        this.logType = logType;
        for (Map.Entry<String, String> entry : props.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            values.put(key, value);
        }
        props.clear();
    }

    /**
     * Padding happens before the type check, so even a profile with a null type gets its missing
     * keys filled. A type that is neither info nor info-update is not sent.
     */
    public void report() {
        for (String k : defaultKeys) {
            if (!this.values.containsKey(k)) {
                this.values.put(k, "");
            }
        }
        final LogType type = logType;
        if (type == null) {
            return;
        }
        if (type.isInfo()) {
            StatisticsAgent.getInstance().reportInfo(new JSONObject(values));
        } else if (type.isInfo_update()) {
            StatisticsAgent.getInstance().updateInfo(new JSONObject(values));
        }
    }

    /**
     * Each setter stores its value under a fixed "$" key. Calling a setter again replaces the
     * earlier value but keeps its place in the LinkedHashMap order.
     */
    public static class ProfileBuilder {
        public LinkedHashMap<String, String> props;
        public LogType type;
        public String phone;

        public ProfileBuilder(LogType type) {
            this.type = type;
            this.props = new LinkedHashMap<String, String>();
        }

        public ProfileBuilder appUserId(String appUserId) {
            props.put("$app_userid", appUserId);
            return this;
        }

        public ProfileBuilder maritalStatus(String maritalStatus) {
            props.put("$marital_status", maritalStatus);
            return this;
        }

        /**
         * Besides storing the field, a non-empty number is copied to StatisticsAgent's shared
         * phone field; an empty or null number leaves that field as it was.
         */
        public ProfileBuilder phone(String phone) {
            this.phone = phone;
            props.put("$phone", phone);
            if (!TextUtils.isEmpty(this.phone)) {
                StatisticsAgent.getInstance().phone = this.phone;
            }
            return this;
        }

        public ProfileBuilder alias(String alias) {
            props.put("$alias", alias);
            return this;
        }

        public ProfileBuilder birthday(String birthday) {
            props.put("$birthday", birthday);
            return this;
        }

        public ProfileBuilder gender(String gender) {
            props.put("$gender", gender);
            return this;
        }

        public ProfileBuilder mail(String mail) {
            props.put("$mail", mail);
            return this;
        }

        public ProfileBuilder username(String username) {
            props.put("$username", username);
            return this;
        }

        public ProfileBuilder workStatus(String workStatus) {
            props.put("$work_status", workStatus);
            return this;
        }

        /**
         * AppContext must already hold a context, because every device lookup below reads it.
         */
        public UserProfile build() {
            String currentPhone = "";
            boolean isEmpty = TextUtils.isEmpty(phone);
            // With no phone set, the line number is read only if READ_PHONE_STATE is granted. A
            // denied permission, a missing TelephonyManager, an exception or a null result all end
            // as "".
            if (isEmpty) {
                Context context = AppContext.AppContextHolder.instance.getContext();
                TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    boolean g = LoginUtils.hasPermission(context, "android.permission.READ_PHONE_STATE");
                    if (!g) {
                        currentPhone = null;
                    } else if (mTelephonyMgr != null) {
                        currentPhone = mTelephonyMgr.getLine1Number();
                    }
                } catch (Exception e) {
                    // 静默处理
                }
                if (currentPhone == null || currentPhone.isEmpty()) {
                    currentPhone = "";
                }
            } else {
                currentPhone = phone;
            }
            // Goes through phone() so the chosen number also reaches StatisticsAgent when it is
            // non-empty.
            phone(currentPhone);
            // "$sys" and "$screen_size" are not in defaultKeys, so they are present only because
            // build() sets them.
            String sys = "ANDROID";
            props.put("$sys", sys);
            WindowManager wm = (WindowManager) AppContext.AppContextHolder.instance.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            String screenSize = "";
            if (wm == null) {
                screenSize = "";
            } else {
                Display display = wm.getDefaultDisplay();
                display.getMetrics(dm);
                // The diagonal in inches is the pixel diagonal divided by 160 * density. For
                // example, 1080 x 1920 at density 3.0 gives sqrt(4,852,800) ≈ 2202.9, and 2202.9 /
                // 480 ≈ 4.59, stored as the full double text.
                double x = Math.pow(dm.widthPixels, 2);
                double y = Math.pow(dm.heightPixels, 2);
                double screenInches = Math.sqrt(x + y) / (160 * dm.density);
                screenSize = String.valueOf(screenInches);
            }
            props.put("$screen_size", screenSize);
            String brand = Build.BRAND;  // 手机品牌
            props.put("$equipment_brand", brand);
            String equipmentCode = Build.PRODUCT;    // 手机型号
            props.put("$equipment_code", equipmentCode);
            String path = LoginUtils.getAppRootPath();
            props.put("$equipment_id", path);
            String sysVersion = Build.VERSION.RELEASE;
            props.put("$sys_version", sysVersion);
            // Width and height each look up the window service again; a missing WindowManager
            // leaves that value as "".
            WindowManager wmWidth = (WindowManager) AppContext.AppContextHolder.instance.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dmWidth = new DisplayMetrics();
            String width = "";
            if (wmWidth == null) {
                width = "";
            } else {
                Display display = wmWidth.getDefaultDisplay();
                display.getMetrics(dmWidth);
                width = String.valueOf(dmWidth.widthPixels);
            }
            props.put("$screen_width", width);
            WindowManager wmHeight = (WindowManager) AppContext.AppContextHolder.instance.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dmHeight = new DisplayMetrics();
            String height = "";
            if (wmHeight == null) {
                height = "";
            } else {
                Display display = wmHeight.getDefaultDisplay();
                display.getMetrics(dmHeight);
                height = String.valueOf(dmHeight.heightPixels);
            }
            props.put("$screen_height", height);
            String operatorName = LoginUtils.getOperatorName();
            props.put("$phone_operator", operatorName);
            return new UserProfile(props, type);
        }
    }
}

// Stand-in for the ShanYan one-key login SDK's com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig and its Builder: the
// auth page's look. The builder keeps each value under the setter's name; there is no auth page to draw here.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.HashMap;
import java.util.Map;

public class ShanYanUIConfig {
    public final Map<String, Object> values;

    ShanYanUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> v = new HashMap<>();

        private Builder put(String key, Object value) {
            v.put(key, value);
            return this;
        }

        public Builder setNavColor(int c) { return put("navColor", c); }
        public Builder setNavText(String s) { return put("navText", s); }
        public Builder setNavTextColor(int c) { return put("navTextColor", c); }
        public Builder setNavReturnImgPath(Drawable d) { return put("navReturnImg", d); }
        public Builder setNavReturnImgHidden(boolean b) { return put("navReturnImgHidden", b); }
        public Builder setAuthBGImgPath(Drawable d) { return put("authBG", d); }
        public Builder setNavReturnBtnOffsetX(int x) { return put("navReturnBtnOffsetX", x); }
        public Builder setLogoImgPath(Drawable d) { return put("logoImg", d); }
        public Builder setLogoWidth(int w) { return put("logoWidth", w); }
        public Builder setLogoHeight(int h) { return put("logoHeight", h); }
        public Builder setLogoOffsetY(int y) { return put("logoOffsetY", y); }
        public Builder setLogoHidden(boolean b) { return put("logoHidden", b); }
        public Builder setNumberColor(int c) { return put("numberColor", c); }
        public Builder setNumFieldOffsetY(int y) { return put("numFieldOffsetY", y); }
        public Builder setNumberSize(int s) { return put("numberSize", s); }
        public Builder setLogBtnText(String s) { return put("logBtnText", s); }
        public Builder setLogBtnTextColor(int c) { return put("logBtnTextColor", c); }
        public Builder setLogBtnImgPath(Drawable d) { return put("logBtnImg", d); }
        public Builder setLogBtnOffsetY(int y) { return put("logBtnOffsetY", y); }
        public Builder setLogBtnTextSize(int s) { return put("logBtnTextSize", s); }
        public Builder setLogBtnHeight(int h) { return put("logBtnHeight", h); }
        /**
         * Ignores finish, landscape and listener, and keeps one view under "customView", so a
         * second call replaces the first; the ShanYan SDK adds each custom view to its auth page
         * and calls the listener when that view is clicked.
         */
        public Builder addCustomView(View view, boolean finish, boolean landscape, ShanYanCustomInterface listener) { return put("customView", view); }
        public Builder setAppPrivacyColor(int base, int clause) { return put("privacyColor", new int[]{base, clause}); }
        public Builder setPrivacyOffsetBottomY(int y) { return put("privacyOffsetBottomY", y); }
        public Builder setPrivacyHidden(boolean b) { return put("privacyHidden", b); }
        public Builder setPrivacyText(String start, String and, String sep1, String sep2, String end) { return put("privacyText", start + and + sep1 + sep2 + end); }
        public Builder setSloganTextColor(int c) { return put("sloganColor", c); }
        public Builder setSloganOffsetY(int y) { return put("sloganOffsetY", y); }
        public Builder setSloganHidden(boolean b) { return put("sloganHidden", b); }
        public Builder setCheckedImgPath(Drawable d) { return put("checkedImg", d); }
        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) { return put("checkBoxMargin", new int[]{left, top, right, bottom}); }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(new HashMap<>(v));
        }
    }
}

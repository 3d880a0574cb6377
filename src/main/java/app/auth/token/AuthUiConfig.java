package app.auth.token;

/**
 * The one-key login SDK's auth page look, made by its builder.
 */
public class AuthUiConfig {
    public boolean underline;

    public static class AuthUiConfigBuilder {
        public boolean underline;
        /** The auth page's look, as the one-key screen sets it (kept, not drawn: there is no auth page here). */
        public int navColor, navTextColor, navReturnImgOffsetX, logoWidth, logoHeight, logoOffsetY, numberColor,
                numberOffsetY, numberSize, loginBtnTextColor, loginBtnOffsetY, loginBtnTextSize, loginBtnHeight,
                privacyBaseColor, privacyClauseColor, privacyOffsetBottomY, sloganColor, sloganOffsetY;
        public boolean navReturnImgHidden, logoHidden, privacyHidden, sloganHidden;
        public String navText, loginBtnText, privacyTextStart, privacyAndText, privacySeparator1, privacySeparator2,
                privacyTextEnd;
        public android.graphics.drawable.Drawable navReturnImg, backgroundDrawable, logoImg, loginBtnBackground;
        public java.util.List<android.view.View> customViews = new java.util.ArrayList<>();

        /**
         * Only the view is kept. finish, type and listener are ignored, so the added view gets no
         * handler from here.
         */
        public void addCustomView(android.view.View view, boolean finish, boolean type,
                                  com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface listener) {
            customViews.add(view);
        }

        public AuthUiConfig build() {
            // Only underline reaches the built config; every other builder field stays on the
            // builder.
            AuthUiConfig config = new AuthUiConfig();
            config.underline = underline;
            return config;
        }
    }
}

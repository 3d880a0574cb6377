/*
 * Styles one protocol keyword in a text and handles taps on it with index 3. A tap is first
 * reported to the optional privacy and page-action listeners held statically in AuthState, and
 * then CTCCPrivacyProtocolActivity is opened with this span's url and title as extras. Drawing
 * uses the colour given to the constructor, and the optional config decides the underline.
 */
package app.auth.token;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.sdk.auth.AuthState;
import app.common.text.format.ErrorLogger;
import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;

/**
 * 协议关键字的点击样式：设置颜色与下划线，点击后打开协议页面
 */
public final class PrivacyLinkSpanThree extends ClickableSpan {
    public final int color;
    public final Context context;
    public final AuthUiConfig config;
    public final String summary;
    public final String title;
    public final String url;

    @Override
    public void updateDrawState(TextPaint paint) {
        try {
            // A null config or a false underline flag both leave the text without an underline.
            if (this.config == null || !this.config.underline) {
                paint.setUnderlineText(false);
            } else {
                paint.setUnderlineText(true);
            }
            paint.setColor(this.color);
            // Clears any inherited shadow so the keyword is drawn flat.
            paint.clearShadowLayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PrivacyLinkSpanThree(String title, String summary, Context context, String url, AuthUiConfig config, int color) {
        this.title = title;
        this.summary = summary;
        this.context = context;
        this.url = url;
        this.config = config;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        try {
            // Each listener is checked on its own, so a missing one skips only its own callback.
            if (AuthState.privacyListener != null) {
                // The first argument, 3, tells the listener which keyword was tapped.
                AuthState.privacyListener.getOnClickPrivacyStatus(3, "" + this.title, this.summary);
            }
            if (AuthState.authPageActionListener != null) {
                // The second argument carries the same index 3, and the third carries title and
                // summary joined by "|".
                AuthState.authPageActionListener.setAuthPageActionListener(1, 3, this.title + "|" + this.summary);
            }
            Intent intent3 = new Intent(this.context, CTCCPrivacyProtocolActivity.class);
            intent3.putExtra("url", this.url);
            intent3.putExtra("title", this.title);
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent3.setFlags(268435456);
            this.context.startActivity(intent3);
        } catch (Exception e) {
            ErrorLogger.logException(e, ErrorLogger.newLog(e, "clickableSpan3--Exception_e="));
        }
    }
}

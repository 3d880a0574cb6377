/*
 * Styles one protocol keyword in a text and handles taps on it with index 1. When tapped, it
 * reports the tap to whichever listeners AuthState currently holds, then opens
 * CTCCPrivacyProtocolActivity with the stored url and title. The text system calls updateDrawState
 * when drawing and onClick on a tap, and both read only the final fields set by the constructor.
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
public final class PrivacyLinkSpanOne extends ClickableSpan {
    public final int color;
    public final Context context;
    /**
     * Only its underline flag is read; a null config is allowed and means no underline.
     */
    public final AuthUiConfig config;
    public final String summary;
    public final String title;
    public final String url;

    @Override
    public void updateDrawState(TextPaint paint) {
        try {
            if (this.config == null || !this.config.underline) {
                paint.setUnderlineText(false);
            } else {
                paint.setUnderlineText(true);
            }
            paint.setColor(this.color);
            // Drops any shadow the paint inherited from the surrounding text, so the keyword draws
            // without it.
            paint.clearShadowLayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PrivacyLinkSpanOne(String title, String summary, Context context, String url, AuthUiConfig config, int color) {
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
            if (AuthState.privacyListener != null) {
                // Prefixing "" turns a null title into the text "null" rather than passing null
                // on.
                AuthState.privacyListener.getOnClickPrivacyStatus(1, "" + this.title, this.summary);
            }
            if (AuthState.authPageActionListener != null) {
                // The detail string joins title and summary with a bar, e.g. title "Terms" and
                // summary "v2" give "Terms|v2".
                AuthState.authPageActionListener.setAuthPageActionListener(1, 1, this.title + "|" + this.summary);
            }
            // The activity is started from the context stored at construction, not from the
            // clicked view.
            Intent intent1 = new Intent(this.context, CTCCPrivacyProtocolActivity.class);
            intent1.putExtra("url", this.url);
            intent1.putExtra("title", this.title);
            intent1.setFlags(268435456);
            this.context.startActivity(intent1);
        } catch (Exception e) {
            ErrorLogger.logException(e, ErrorLogger.newLog(e, "clickableSpan2--Exception_e="));
        }
    }
}

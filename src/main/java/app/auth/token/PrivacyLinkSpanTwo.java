/*
 * Draws one protocol keyword in the configured colour and reacts to taps on it with index 2. On a
 * tap it notifies the privacy listener and the page-action listener from AuthState if they are
 * set, then starts CTCCPrivacyProtocolActivity with the url and title given at construction. All
 * state is final and set once by the constructor, so each keyword needs its own instance.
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
public final class PrivacyLinkSpanTwo extends ClickableSpan {
    public final int color;
    public final Context context;
    public final AuthUiConfig config;
    public final String summary;
    public final String title;
    public final String url;

    @Override
    public void updateDrawState(TextPaint paint) {
        try {
            // The underline follows config.underline, and a missing config turns it off.
            if (this.config == null || !this.config.underline) {
                paint.setUnderlineText(false);
            } else {
                paint.setUnderlineText(true);
            }
            paint.setColor(this.color);
            paint.clearShadowLayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PrivacyLinkSpanTwo(String title, String summary, Context context, String url, AuthUiConfig config, int color) {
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
                // Index 2 identifies this keyword; a null title arrives as the text "null" because
                // of the "" prefix.
                AuthState.privacyListener.getOnClickPrivacyStatus(2, "" + this.title, this.summary);
            }
            if (AuthState.authPageActionListener != null) {
                // The detail joins title and summary with a bar, e.g. "Policy" and "x" give
                // "Policy|x".
                AuthState.authPageActionListener.setAuthPageActionListener(1, 2, this.title + "|" + this.summary);
            }
            // The stored context, not the tapped widget, launches the page; url and title go in as
            // the "url" and "title" extras.
            Intent intent2 = new Intent(this.context, CTCCPrivacyProtocolActivity.class);
            intent2.putExtra("url", this.url);
            intent2.putExtra("title", this.title);
            intent2.setFlags(268435456);
            this.context.startActivity(intent2);
        } catch (Exception e) {
            ErrorLogger.logException(e, ErrorLogger.newLog(e, "clickableSpan3--Exception_e="));
        }
    }
}

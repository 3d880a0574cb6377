/*
 * Draws one protocol keyword and handles taps on it with index 0. When tapped, it reports index 0
 * with the title and summary to the optional listeners in AuthState and opens
 * CTCCPrivacyProtocolActivity, passing the stored url and title as extras. The colour and the
 * optional config come from the constructor and decide how the keyword looks each time the text is
 * drawn.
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
public final class PrivacyLinkSpanZero extends ClickableSpan {
    public final int color;
    public final Context context;
    public final AuthUiConfig config;
    public final String summary;
    public final String title;
    public final String url;

    @Override
    public void updateDrawState(TextPaint paint) {
        try {
            // Without a config, or with its underline flag off, the link shows no underline.
            if (this.config == null || !this.config.underline) {
                paint.setUnderlineText(false);
            } else {
                paint.setUnderlineText(true);
            }
            paint.setColor(this.color);
            // Removes any shadow carried over from the surrounding text.
            paint.clearShadowLayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PrivacyLinkSpanZero(String title, String summary, Context context, String url, AuthUiConfig config, int color) {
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
            // Both listeners are optional and checked separately; index 0 marks this keyword, and
            // "" + title turns null into "null".
            if (AuthState.privacyListener != null) {
                AuthState.privacyListener.getOnClickPrivacyStatus(0, "" + this.title, this.summary);
            }
            if (AuthState.authPageActionListener != null) {
                // The third argument is title and summary joined with "|", e.g. "Rules" and "a"
                // give "Rules|a".
                AuthState.authPageActionListener.setAuthPageActionListener(1, 0, this.title + "|" + this.summary);
            }
            // The activity is started from the stored context with url and title as extras.
            Intent intent1 = new Intent(this.context, CTCCPrivacyProtocolActivity.class);
            intent1.putExtra("url", this.url);
            intent1.putExtra("title", this.title);
            intent1.setFlags(268435456);
            this.context.startActivity(intent1);
        } catch (Exception e) {
            ErrorLogger.logException(e, ErrorLogger.newLog(e, "clickableSpan1--Exception_e="));
        }
    }
}

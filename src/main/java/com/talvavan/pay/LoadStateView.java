/*
 * View that shows one of three child layouts (loading animation, failure or empty), or hides
 * itself entirely. applyState maps a state code onto these calls and gives the content view the
 * opposite visibility. initViews rebinds every child field and so must follow each inflate.
 * reinflate swaps in a second layout and skips reading the animation drawable.
 */
package com.talvavan.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 请等待，数据加载中
 */
public class LoadStateView extends FrameLayout {

    public ViewGroup loadingLayout;
    // 加载动画
    public AnimationDrawable loadingAnimation;

    public ViewGroup failLayout;

    /**
     * Container for the empty state. emptyImage and emptyText inside it are filled through
     * setEmptyContent.
     */
    public ViewGroup emptyLayout;
    public ImageView emptyImage;
    public TextView emptyText;

    public LoadStateView(@NonNull Context context) {
        this(context, null);
    }

    public LoadStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.pay_loadstatus_view, this);
        initViews(false);
    }

    /**
     * Both arguments are resource IDs: a string for the text and a drawable for the image.
     */
    public void setEmptyContent(int text, int image) {
        emptyText.setText(text);
        emptyImage.setImageResource(image);
    }

    /**
     *
     * @param amiRes 为 true 时不获取加载动画
     */
    public final void initViews(boolean amiRes) {
        // The white background is reapplied on every bind, including after reinflate.
        this.setBackgroundColor(Color.WHITE);
        loadingLayout = (ViewGroup) findViewById(R.id.pay_wait_loading_layout);
        // 设置动画
        if (!amiRes) {
            ImageView img = (ImageView) findViewById(R.id.pay_wait_loading_img);
            Drawable background = img.getBackground();
            // The loading image's background must be an AnimationDrawable in this layout, or the
            // cast throws.
            loadingAnimation = (AnimationDrawable) background;
        }
        failLayout = (ViewGroup) findViewById(R.id.pay_wait_fail_layout);

        emptyLayout = (ViewGroup) findViewById(R.id.pay_wait_none_layout);
        emptyImage = (ImageView) findViewById(R.id.pay_wait_empty_img);
        emptyText = (TextView) findViewById(R.id.pay_wait_empty_text);
    }

    /**
     * 显示 等待 视图
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        // The animation is started only when it is not already running.
        if (null != loadingAnimation) {
            if (!loadingAnimation.isRunning()) {
                loadingAnimation.start();
            }
        }
        failLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
    }

    /**
     * 隐藏所有视图，该控件不可见
     */
    public void hide() {
        // The child layouts keep their last visibility, which is why each show method sets all
        // three explicitly.
        setVisibility(GONE);
    }

    /**
     * 显示失败视图
     *
     * @param listener 刷新数据的监听事件
     */
    public void setFail(OnClickListener listener) {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        // The animation is stopped whenever the loading layout is hidden, both here and in
        // showEmpty.
        if (null != loadingAnimation) {
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        }
        failLayout.setVisibility(VISIBLE);
        // The whole failure layout becomes the retry target. Passing null removes a listener set
        // earlier.
        failLayout.setOnClickListener(listener);
        emptyLayout.setVisibility(GONE);
    }

    /**
     * 显示空视图
     */
    public void showEmpty() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        if (null != loadingAnimation) {
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        }
        failLayout.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
    }

    public void reinflate() {
        // Old children are removed first, so the second layout does not stack on top of the first.
        removeAllViews();
        inflate(getContext(), R.layout.pay_loadstatus_view2, this);
        initViews(true);
    }

    // 状态：2 失败，3 空数据，4 成功，其余为加载中
    public static void applyState(View view, LoadStateView loadStateView, int state, OnClickListener onClickListener) {
        // Example: state 4 hides the overlay and shows view. 0, or any other unlisted code, falls
        // to the loading branch and hides view.
        switch (state) {
            case 2:
                loadStateView.setFail(onClickListener);
                view.setVisibility(GONE);
                break;
            case 3:
                loadStateView.showEmpty();
                view.setVisibility(GONE);
                break;
            case 4:
                loadStateView.hide();
                view.setVisibility(VISIBLE);
                break;
            default:
                loadStateView.showLoading();
                view.setVisibility(GONE);
                break;
        }
    }
}

/*
 * Title bar widget for the login screens with four children: a back image button, left and right
 * text buttons, and a centered title. Every constructor inflates the same layout into this
 * FrameLayout and binds the children, and the back button gets a FinishActivityClickListener. The
 * setTitle, setTitleOnly and two text-pair methods each pick one visibility pattern through
 * setButtonsVisibility before setting texts and listeners.
 */
package com.velviria.talvavan.login.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

import login.ui.common.FinishActivityClickListener;

/**
 * 登录模块的 标题栏控件
 *
 */
public class LoginTitleBar extends FrameLayout {
	public ImageButton   leftBackBtn;
	public Button        leftTextBtn;
	public Button        rightTextBtn;
	public TextView centerTextTv;

	public LoginTitleBar(Context context) {
		super(context);
		initView();
	}

	public LoginTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LoginTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Being final, it cannot be overridden, so each constructor always runs this body; inflating
	 * with this as the root attaches the layout directly, so the findViewById calls resolve inside
	 * it.
	 */
	public final void initView() {
		FrameLayout.inflate(getContext(), R.layout.talvavan_title_layout, this);

		Context context = getContext();
		leftBackBtn = findViewById(R.id.talvavan_login_left_back_btn);
		leftBackBtn.setOnClickListener(new FinishActivityClickListener(this, context));
		leftTextBtn = findViewById(R.id.talvavan_login_left_text_btn);
		rightTextBtn = findViewById(R.id.talvavan_login_right_text_btn);
		centerTextTv = findViewById(R.id.talvavan_login_center_text_tv);
	}

	public TextView getCenterTextTv() {
		return centerTextTv;
	}

	public ImageButton getLeftBackBtn() {
		return leftBackBtn;
	}

	public Button getLeftTextBtn() {
		return leftTextBtn;
	}

	public Button getRightTextBtn() {
		return rightTextBtn;
	}

	/**
	 * The setters swap only the field; the view in the inflated layout is untouched, and later
	 * visibility and text calls act on the new object instead.
	 */
	public void setCenterTextTv(TextView centerTextTv) {
		this.centerTextTv = centerTextTv;
	}

	public void setLeftBackBtn(ImageButton leftBackBtn) {
		this.leftBackBtn = leftBackBtn;
	}

	public void setLeftTextBtn(Button leftTextBtn) {
		this.leftTextBtn = leftTextBtn;
	}

	public void setRightTextBtn(Button rightTextBtn) {
		this.rightTextBtn = rightTextBtn;
	}

	public void setTitle(String title) {
		setButtonsVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
		centerTextTv.setText(title);
	}

	/**
	 * Arguments are View visibility constants in the order back button, left text, center title,
	 * right text; setTitleOnly, for example, passes GONE, GONE, VISIBLE, GONE so only the title
	 * shows.
	 */
	public final void setButtonsVisibility(int leftBcak, int left, int center, int right) {
		leftBackBtn.setVisibility(leftBcak);
		leftTextBtn.setVisibility(left);
		centerTextTv.setVisibility(center);
		rightTextBtn.setVisibility(right);
	}

	public void setTitleOnly(String title) {
		setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
		centerTextTv.setText(title);
	}

	/**
	 * The int overloads pass a string resource id to TextView.setText, unlike the String
	 * overloads.
	 */
	public void setTitle(int title) {
		setButtonsVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
		centerTextTv.setText(title);
	}

	public void setTitleOnly(int title) {
		setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
		centerTextTv.setText(title);
	}

	public void setCenterAndRightText(String title, String right, OnClickListener rightListener) {
		setButtonsVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE);
		centerTextTv.setText(title);
		rightTextBtn.setText(right);
		rightTextBtn.setOnClickListener(rightListener);
	}

	/**
	 * Hides both the back button and the title, leaving just the two text buttons, each with its
	 * own listener.
	 */
	public void setLeftAndRightText(String left, OnClickListener leftListener, String right, OnClickListener
			rightListener) {
		setButtonsVisibility(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
		leftTextBtn.setText(left);
		leftTextBtn.setOnClickListener(leftListener);
		rightTextBtn.setText(right);
		rightTextBtn.setOnClickListener(rightListener);
	}
}

/*
 * Binds a phone number to the account, or changes it, depending on the boolean "ext_data"
 * argument. In change mode the user first re-enters the old number in its own row with its own
 * area picker. onClick checks it against the stored number and only then reveals the binding form.
 * The binding form uses the base class's phone and code fields. submitPhone sends them through
 * bindPhone. On success returnResult writes the number into the stored login JSON, returns it to
 * the caller under "ext_data" and finishes the activity.
 */
package com.velviria.talvavan.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.view.CountryListView;

import lib.common.text.helper.ErrorLogger;
import com.lzy.okgo.callback.StringCallback;
import app.result.Result;
import app.login.util.LoginUtils;
import login.ui.common.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要是：绑定与修改手机号
 */
public class PhoneFragment extends LoginCommonFragment { // 绑定页面

    /**
     * Area selection for the old-number row only, kept apart from the base class's selection used
     * by the binding form.
     */
    public Button          areaButton;
    public PopupWindow     areaPopup;
    public CountryListView countryListView2;

    public LinearLayout oldPhoneContainer;
    public LinearLayout bindingContainer;
    public Button       oldConfirmButton;

    /**
     * Dial code and list position chosen for the old number; position 0 counts as domestic.
     */
    public int     areaCode;
    public int     areaIndex;
    public boolean isBinding;
    /**
     * Number read from LoginMsgHandler, against which the re-entered old number must match
     * exactly.
     */
    public String  oldPhone;

    public View     oldPhoneLayout;
    public EditText phoneEdit;

    public ToastHelper tipHelper = ToastHelper.getInstance();

    public PhoneFragment() {
    }

    @Override
    public View createContentView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.talvavan_phone_fragment, paramViewGroup, false);
    }

    public void updateTitle(boolean binding) {
        if (binding) {
            getTitleBar().setTitle(R.string.talvavan_login_hint_phone_4);
        } else {
            getTitleBar().setTitle(R.string.talvavan_login_hint_phone_5);
        }
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
    }

    @Override
    public void confirm() {
        submitPhone();
    }

    @Override
    public void onClick(View paramView) {
        super.onClick(paramView);
        if (paramView == areaButton) {
            hideKeyboard();
            // The country list pops up from the bottom of the scroll view after the keyboard
            // closes.
            areaPopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
        } else if (paramView == oldConfirmButton) {
            hideKeyboard();
            // For a non-domestic area the dial code digits are put in front of the typed number.
            // For example, area code 852 and input 12345678 become "85212345678", and that string
            // is checked and compared.
            boolean isDomestic = areaIndex == 0;
            String phone = ErrorLogger.getText(phoneEdit);
            if (!isDomestic) {
                phone = "" + (String.valueOf(areaCode) + phone);
            }
            if (!LoginUtils.checkPhone(getActivity(), areaIndex == 0, phone)) {
                return;
            } else if (!phone.equals(oldPhone)) {
                // 原手机输入错误
                ToastHelper.getInstance().showText(getActivity(), "输入的原手机号码不对");
                return;
            }
            // Only a valid, matching old number hides that step and reveals the form for the new
            // number.
            oldPhoneContainer.setVisibility(View.GONE);
            bindingContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);

        // Requires arguments to be set. A missing key reads as false, which selects change mode.
        this.isBinding = this.getArguments().getBoolean("ext_data");
        this.updateTitle(this.isBinding);
        this.oldPhoneContainer = (LinearLayout) paramView.findViewById(R.id.talvavan_login_binding_old_container);
        this.bindingContainer = (LinearLayout) paramView.findViewById(R.id.talvavan_login_binding_container);
        TextView textView = (TextView) paramView.findViewById(R.id.talvavan_login_binding_phone_tip_tv);

        this.phoneNumberEdit.setHint(R.string.talvavan_login_hint_phone_8);
        this.oldPhone = LoginMsgHandler.getInstance().getPhone();//原手机号：oldPhone
        // Binding mode skips the old-number step; change mode shows it first, with a tip that
        // includes the current number.
        if (this.isBinding) {
            this.bindingContainer.setVisibility(View.VISIBLE);
            this.oldPhoneContainer.setVisibility(View.GONE);
            textView.setText(R.string.talvavan_login_hint_phone_10);
        } else {
            this.bindingContainer.setVisibility(View.GONE);
            this.oldPhoneContainer.setVisibility(View.VISIBLE);
            textView.setText(this.getString(R.string.talvavan_login_hint_phone_11, oldPhone));
        }

        if (isBinding) {
            this.confirmButton.setText(R.string.talvavan_login_hint_phone_6);
        } else {
            this.confirmButton.setText(R.string.talvavan_login_hint_phone_7);
        }

        this.oldPhoneLayout = paramView.findViewById(R.id.talvavan_login_phone_old_layout);
        this.phoneEdit = (EditText) this.oldPhoneLayout.findViewById(R.id.talvavan_login_phone_number_et);

        this.phoneEdit.setHint(R.string.talvavan_login_hint_phone);
        this.areaButton = (Button) this.oldPhoneLayout.findViewById(R.id.talvavan_login_phone_number_area_btn);

        this.areaButton.setOnClickListener(this);

        this.oldConfirmButton = (Button) this.oldPhoneContainer.findViewById(R.id.talvavan_login_old_confirm_btn);
        this.oldConfirmButton.setOnClickListener(this);
        this.oldConfirmButton.setText(R.string.talvavan_login_old_phone_next);

        // The popup and list are created only when absent, so later view creations reuse them.
        // Width -1 is MATCH_PARENT, and the height is half the screen height.
        if (areaPopup == null) {
            areaPopup = new PopupWindow();
            areaPopup.setWidth(-1);
            areaPopup.setHeight((int) (0.5F * screenSize.y));
            areaPopup.setBackgroundDrawable(new ColorDrawable(0));
            areaPopup.setFocusable(true);
            areaPopup.setOutsideTouchable(true);
        }
        if (countryListView2 == null) {
            countryListView2 = new CountryListView(getActivity());
        }

        // The old-number picker starts at position 0, with the dial code taken from the base
        // class's current country selection.
        areaIndex = 0;
        areaCode = countryCodes[selectedCountryIndex];

        countryListView2.setItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
                // Choosing a country updates position, dial code and button label together, then
                // closes the popup.
                areaIndex = paramAnonymousInt;
                areaCode = countryCodes[paramAnonymousInt];
                areaButton.setText(countryDisplayNames[paramAnonymousInt]);
                areaPopup.dismiss();
            }
        });
        countryListView2.setItems(countryNames);
        areaPopup.setContentView(countryListView2);
    }

    public void submitPhone() {
        // The new number comes from the base phone field with its area handling, not from the
        // old-number field.
        final String phone = getFullNumber();
        String code = ErrorLogger.getText(verifyCodeEdit);
        uiHelper.showDialog(getActivity());//绑定
        uiHelper.bindPhone(getActivity(), isDomestic(), phone, code, new StringCallback() {
            @Override
            public void onError(Result<String> paramAnonymousResult) {
                uiHelper.dismissDialog();

                // On failure the dialog closes and the message parsed from the response is shown.
                tipHelper.showText(getActivity(), PlatformScheduler.parseResponseBody(paramAnonymousResult).message);//提示服务器返回的错误
            }

            @Override
            public void onSuccess(Result<String> paramAnonymousResult) {
                uiHelper.dismissDialog();
                // The success toast depends on the mode; the new number is then saved and
                // returned.
                if (isBinding) {//绑定成功提示
                    tipHelper.showTextRes(getActivity(), R.string.talvavan_login_hint_binding_succ);
                } else {//修改
                    tipHelper.showTextRes(getActivity(), R.string.talvavan_login_hint_change_succ);
                }
                returnResult(phone); //更改本地保存的手机号
            }
        });
    }

    public void returnResult(String phone) {
        FragmentActivity activity = this.getActivity();
        String localLoginInfor = LoginMsgHandler.getInstance().getLoginUserKey(activity);//获取用户基本信息字符串

        // With no stored login string the JSON update is skipped, but the result is still
        // returned.
        if (!TextUtils.isEmpty(localLoginInfor)) {
            try {
                JSONObject jsonObject = new JSONObject(localLoginInfor);
                // JSONObject.put replaces an existing key anyway, so both branches end with
                // "phone" holding the new number; for example {"phone":"1"} becomes {"phone":"<new
                // number>"}.
                if (jsonObject.has("phone")) {
                    jsonObject.remove("phone");
                    jsonObject.put("phone", phone);
                } else {
                    jsonObject.put("phone", phone);
                }
                LoginUtils.saveLoginUserKey(activity, jsonObject.toString()); //保存新手机号信息

            } catch (JSONException e) {
                // A stored string that cannot be parsed is only printed, and the number is still
                // returned to the caller.
                e.printStackTrace();
            }
        }

        Intent intent = new Intent();
        intent.putExtra("ext_data", phone);
        // The caller gets RESULT_OK with the new number under "ext_data", and the activity closes.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public int getRequestType() {
        // Fixed request type for this screen; LoginFragment reports 1 through the same method.
        return 4;
    }
}

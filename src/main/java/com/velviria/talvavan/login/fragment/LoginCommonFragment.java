/*
 * Shared logic for the phone-and-code screens: subclasses supply getRequestType() and confirm(),
 * and this class wires the views, the area-code picker and the SMS flow. onCreate must run before
 * onViewCreated, because the latter reads countryDisplayNames that the former loads. A tap on the
 * code button goes sendCode, then requestSms, then uiHelper.sendSmsCode with this fragment as the
 * callback. uiHelper answers through the overridden callbacks: hasSendCode starts the countdown,
 * and getPicVerifyCode reveals the picture captcha, which a tap on the picture requests anew.
 * selectedCountryIndex is shared state: the popup writes it, and the area button label, isDomestic
 * and getFullNumber read it.
 */
package com.velviria.talvavan.login.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.view.CountryListView;

import app.login.callback.RegistStateCallback;
import app.login.request.AccountRequests;
import app.login.util.LoginUtils;
import lib.common.text.helper.ErrorLogger;
import login.ui.common.ToastHelper;

/**
 * Base of the phone + code screens: the phone field with its area code, the SMS code with its
 * picture captcha, and the confirm button (which calls confirm()).
 */
public abstract class LoginCommonFragment extends BaseLoginFragment implements View.OnClickListener, LoginUIHelper.IReceiveNet {
    public LoginUIHelper uiHelper;
    public ILoginMsgClick msgClickListener;
    public InputMethodManager inputMethodManager;
    public EditText phoneNumberEdit;
    public View phoneNumberLayout;
    public EditText verifyCodeEdit;
    public View verifyCodeLayout;
    public Button verifyCodeButton;
    public View pictureLayout;
    public EditText pictureEdit;
    public ImageView pictureImage;
    /**
     * Set together with picVerifyShown by getPicVerifyCode; requestSms sends this id only while
     * that flag is true.
     */
    public String pictureUuid;
    /**
     * Stays true once the captcha has appeared, so every later SMS request carries the captcha id
     * and the typed answer.
     */
    public boolean picVerifyShown;
    public boolean passwordVisible;
    public Button confirmButton;
    public Button areaCodeButton;
    public View scrollView;
    public Point screenSize = new Point();
    public int[] countryCodes;
    /**
     * Indexes countryCodes, countryDisplayNames and countryNames alike, so the three resource
     * arrays must have the same length and order; 0 (the default) counts as domestic.
     */
    public int selectedCountryIndex;
    public String[] countryDisplayNames;
    public String[] countryNames;
    public PopupWindow areaPopup;
    public CountDownTimer countDownTimer;

    /**
     * Subclasses override this; sendCode treats 2 as the register case, and any other value sends
     * the SMS straight away.
     */
    public int getRequestType() {
        return 0;
    }

    /**
     * No-op hook run by the confirm button after the keyboard is hidden; subclasses do the real
     * submit here.
     */
    public void confirm() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHelper = new LoginUIHelper();
        msgClickListener = LoginMsgHandler.getInstance().loginMsgClick;
        // The display size is read once here and later gives the area popup half the screen
        // height.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        countryCodes = getResources().getIntArray(R.array.talvavan_login_country_codes);
        countryDisplayNames = getResources().getStringArray(R.array.talvavan_login_country_display);
        countryNames = getResources().getStringArray(R.array.talvavan_login_country_names);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view;
        phoneNumberLayout = view.findViewById(R.id.talvavan_login_phone_number_layout);
        phoneNumberEdit = view.findViewById(R.id.talvavan_login_phone_number_et);
        areaCodeButton = view.findViewById(R.id.talvavan_login_phone_number_area_btn);
        verifyCodeLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyCodeEdit = view.findViewById(R.id.talvavan_login_virfy_number_et);
        verifyCodeButton = view.findViewById(R.id.talvavan_login_virfy_number_btn);
        pictureLayout = view.findViewById(R.id.talvavan_login_pic_layout);
        pictureEdit = view.findViewById(R.id.talvavan_login_pic_et);
        pictureImage = view.findViewById(R.id.talvavan_login_pic_iv);
        confirmButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        // Shows the display name of the current index, which is index 0 on first creation.
        areaCodeButton.setText(countryDisplayNames[selectedCountryIndex]);
        for (View v : new View[]{areaCodeButton, verifyCodeButton, pictureImage, confirmButton}) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm button is matched by id and the others by reference, so each branch needs
        // its field found in onViewCreated.
        if (v.getId() == R.id.talvavan_login_confirm_btn) {
            hideKeyboard();
            confirm();
        } else if (v == verifyCodeButton) {
            sendCode();
        } else if (v == pictureImage) {
            uiHelper.requestPicVerifyCode(getActivity(), this);
        } else if (v == areaCodeButton) {
            hideKeyboard();
            showAreaList();
        }
    }

    /**
     * The popup is built on first use and reused afterwards, so the list and its click handler are
     * created only once.
     */
    public void showAreaList() {
        if (areaPopup == null) {
            CountryListView listView = new CountryListView(getActivity());
            listView.setItems(countryNames);
            listView.setItemClick((parent, view, position, id) -> {
                // Picking a row updates the index and the button label together, so getFullNumber
                // and the label never disagree.
                selectedCountryIndex = position;
                areaCodeButton.setText(countryDisplayNames[position]);
                areaPopup.dismiss();
            });
            // Width -1 is MATCH_PARENT, the height is half the screen (e.g. 1920 px tall gives
            // 960), and focusable true lets the popup take touches and the back key.
            areaPopup = new PopupWindow(listView, -1, (int) (0.5F * screenSize.y), true);
            // A transparent background is set together with outside-touchable so that a tap
            // outside the list dismisses the popup.
            areaPopup.setBackgroundDrawable(new ColorDrawable(0));
            areaPopup.setOutsideTouchable(true);
        }
        areaPopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
    }

    /** Sends the SMS code; a register screen first makes sure the phone has no account yet. */
    public void sendCode() {
        // Invalid numbers stop here, with LoginUtils.checkPhone deciding by the domestic flag.
        // Non-register screens request the SMS at once. On a register screen, a dialog is shown
        // and the account state is checked first: a registered number only gets a toast, and an
        // unregistered one goes on to requestSms.
        final String phone = getFullNumber();
        if (!LoginUtils.checkPhone(getActivity(), isDomestic(), phone)) {
            return;
        }
        if (getRequestType() != 2) {
            requestSms(phone);
            return;
        }
        uiHelper.showDialog(getActivity());
        AccountRequests.checkAccountState(phone, new RegistStateCallback(uiHelper, getActivity(), registered -> {
            if (registered) {
                ToastHelper.getInstance().showTextRes(getActivity(), R.string.talvavan_login_hint_phone_registered);
            } else {
                requestSms(phone);
            }
        }));
    }

    public void requestSms(String phone) {
        // Without a captcha on screen, both the id and the answer are sent as null.
        String verify = picVerifyShown ? ErrorLogger.getText(pictureEdit) : null;
        uiHelper.sendSmsCode(getActivity(), picVerifyShown ? pictureUuid : null, verify, phone, isDomestic(), this);
    }

    @Override
    public void hasSendCode() {
        ToastHelper.getInstance().showTextRes(getActivity(), R.string.talvavan_login_hint_code_sent);
        // Counts 60 s with a tick each second. The label shows whole seconds left by integer
        // division, e.g. m = 45300 shows 45, and the button stays disabled until onFinish restores
        // it and its text.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long m) {
                verifyCodeButton.setEnabled(false);
                verifyCodeButton.setText("已发送(" + m / 1000 + "S)");
            }

            @Override
            public void onFinish() {
                verifyCodeButton.setEnabled(true);
                verifyCodeButton.setText(R.string.talvavan_login_quick_number_text);
            }
        }.start();
    }

    @Override
    public void getPicVerifyCode(Bitmap bitmap, String uuid) {
        // Stores the captcha id for requestSms, and makes the hidden picture row visible with the
        // new image.
        pictureUuid = uuid;
        picVerifyShown = true;
        pictureLayout.setVisibility(View.VISIBLE);
        pictureImage.setImageBitmap(bitmap);
    }

    public void hideKeyboard() {
        // Both fields are cleared because either one may hold the keyboard's focus.
        inputMethodManager.hideSoftInputFromWindow(phoneNumberEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(verifyCodeEdit.getWindowToken(), 0);
    }

    public String getPhoneNumber() {
        return ErrorLogger.getText(phoneNumberEdit);
    }

    /** The number as the server takes it: domestic numbers bare, others behind their area code. */
    public String getFullNumber() {
        // The int code is joined as text with no separator; e.g. code 44 with "7700900123" gives
        // "447700900123".
        return isDomestic() ? getPhoneNumber() : countryCodes[selectedCountryIndex] + getPhoneNumber();
    }

    public boolean isDomestic() {
        return selectedCountryIndex == 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only after a code was sent; cancelling it stops ticks that would
        // otherwise keep writing to the button after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}

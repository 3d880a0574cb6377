/*
 * Shows and edits the signed-in user's profile: avatar, nickname, birthday, gender, work,
 * marriage, phone and password. It runs in one of two modes, read from the "ext_data" argument:
 * save mode, for first-time completion, where empty nickname, birthday and gender rows are marked
 * in red and leaving is refused while LoginUtils reports the profile incomplete; and view mode,
 * which adds logout and quit actions. User data arrives through onReceivedUserInFo, either from
 * the cached copy in LoginMsgHandler or from LoginUIHelper fetches. Dialog and date edits change
 * the shared userInfo object and push it back through saveUserInfo. Avatar picks come back from
 * AvatarUtil into onReceivedChangedImg for upload, and profile changes are announced to other
 * screens with the "mmc.talvavan.login.action" broadcast.
 */
package com.velviria.talvavan.login.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.AvatarUtil;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.view.EditNickNameView;
import com.umeng.analytics.MobclickAgent;

import app.util2.Logger;
import app.ui.widget.LunarDatePopup;
import image.loader.ImageLoader;
import com.lzy.okgo.callback.StringCallback;
import app.result.Result;
import app.login.util.LoginUtils;
import login.ui.common.ToastHelper;
import pay.network.PayApi;
import app.login.callback.AvatarPermissionClickListener;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import oms.mmc.widget.LunarDateTimeView;

/**
 * Acts as its own callback for four flows: user data from LoginUIHelper, row clicks, the birthday
 * picker and images picked through AvatarUtil.
 */
public class ProfileFragment extends BaseLoginFragment implements LoginUIHelper.IGetUserData, View.OnClickListener, LunarDateTimeView.OnDateSetListener, AvatarUtil.IReceivedChangedImg {

    /**
     * 图标部分
     */
    public LinearLayout avatarLayout;
    public ImageView avatarImage;

    public View nickNameLayout;
    public TextView nickTitleText;
    public TextView nickNameText;

    public View birthdayLayout;
    public TextView birthdayTitleText;
    public TextView birthdayText;

    public View sexLayout;
    public TextView sexTitleText;
    public TextView sexText;

    public View workLayout;
    public TextView workTitleText;
    public TextView workText;

    public View marryLayout;
    public TextView marryTitleText;
    public TextView marryText;

    public View phoneLayout;
    public TextView phoneTitleText;
    public TextView phoneText;

    public View passwordLayout;
    public TextView passwordTitleText;
    public TextView passwordText;

    public Button quitButton;

    /**
     * 阳历、农历弹窗
     */
    public LunarDatePopup pickerPopup;
    /**
     * Localized hour suffix appended to the birthday text, because the formatted date stops at the
     * hour.
     */
    public String hourUnit;
    public AvatarUtil avatarUtil;

    /**
     * 是否是保存模式，用于区分初次进入和修改
     */
    public boolean isSaveMode;
    /**
     * Taken from LoginMsgHandler in onViewCreated; it opens the password and phone screens and may
     * be null, so each use is guarded.
     */
    public ILoginMsgClick msgClickListener;

    public LoginUIHelper loginUIHelper;
    /**
     * Snapshot cloned from the cached user before any edit; onDestroy compares it with userInfo to
     * decide whether to broadcast a change.
     */
    public TalvavanUserInFo originalUserInfo;
    /**
     * The user currently shown; it stays null until data arrives, and onClick ignores every click
     * until then.
     */
    public TalvavanUserInFo userInfo;
    /**
     * Makes the save-mode phone broadcast fire at most once, even though onReceivedUserInFo runs
     * again after every fetch and save.
     */
    public boolean phoneBroadcastSent = false;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_profile_frag, container, false);
    }

    /**
     * The title depends on the mode passed in, but the back-button listener reads the field at
     * click time, so it must already be set before a click can happen.
     */
    public void setupTitleBar(boolean isSaveMode) {
        if (isSaveMode) {
            getTitleBar().setTitle(R.string.talvavan_login_login_write_profile);
        } else {
            getTitleBar().setTitle(R.string.talvavan_login_login_user_profile);
        }
        getTitleBar().getLeftBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In save mode the back arrow goes through the completeness check instead of
                // closing straight away.
                if (ProfileFragment.this.isSaveMode) {
                    handleBack();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return handleBack();
    }

    /**
     * Always returns true, so the system back press is consumed even when the screen stays open.
     * With no user loaded it just closes. An incomplete profile shows a tip and keeps the screen
     * open. A complete one in save mode first broadcasts type 4 and then closes.
     */
    public boolean handleBack() {
        if (userInfo == null) {
            getActivity().finish();
            return true;
        }
        if (LoginUtils.isProfileIncomplete(userInfo)) {
            ToastHelper.getInstance().showTextRes(getActivity(), R.string.talvavan_login_change_info_tip);
        } else {
            if (isSaveMode) {
                broadcastProfileChanged();
            }

            getActivity().finish();
        }
        return true;
    }

    /**
     * The red span covers only the appended hint. For example, a 2-character title plus the
     * 4-character "(必填)" gives a 6-character builder, so the span runs from index 2 to 6.
     */
    public SpannableStringBuilder buildHintText(int titleResId, String hintText) {
        String title = getString(titleResId);
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        builder.append(hintText);
        builder.setSpan(new ForegroundColorSpan(Color.RED), builder.length() - hintText.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public void initViews(View view) {
        // Read once here because getString needs an attached context, and onReceivedUserInFo
        // reuses it on every refresh.
        hourUnit = getString(R.string.oms_mmc_hour);

        view.findViewById(R.id.talvavan_profile_logout_btn).setOnClickListener(this);

        /**
         * 图标
         */
        avatarLayout = view.findViewById(R.id.talvavan_profile_icon_layout);
        avatarLayout.setOnClickListener(this);
        avatarImage = view.findViewById(R.id.talvavan_profile_icon_iv);

        nickNameLayout = view.findViewById(R.id.talvavan_profile_nick_name_layout);
        nickNameLayout.setOnClickListener(this);
        nickTitleText = view.findViewById(R.id.talvavan_profile_nick_title_tv);
        nickTitleText.setText(R.string.talvavan_profile_avatar_text2);
        nickNameText = view.findViewById(R.id.talvavan_profile_nick_name_tv);

        /**
         * 生日
         */
        birthdayLayout = view.findViewById(R.id.talvavan_profile_birthday_layout);
        birthdayLayout.setOnClickListener(this);
        // Every row layout reuses the same left-title and right-content child ids, so each lookup
        // is scoped to its own row view, not the whole fragment view.
        birthdayTitleText = birthdayLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        birthdayTitleText.setText(R.string.talvavan_profile_avatar_text3);
        birthdayText = birthdayLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        sexLayout = view.findViewById(R.id.talvavan_profile_sex_layout);
        sexLayout.setOnClickListener(this);
        sexTitleText = sexLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        sexTitleText.setText(R.string.talvavan_profile_avatar_text4);
        sexText = sexLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        workLayout = view.findViewById(R.id.talvavan_profile_work_layout);
        workLayout.setOnClickListener(this);
        workTitleText = workLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        workTitleText.setText(R.string.talvavan_profile_avatar_text5);
        workText = workLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        marryLayout = view.findViewById(R.id.talvavan_profile_marry_layout);
        marryLayout.setOnClickListener(this);
        marryTitleText = marryLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        marryTitleText.setText(R.string.talvavan_profile_avatar_text6);
        marryText = marryLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        phoneLayout = view.findViewById(R.id.talvavan_profile_phone_layout);
        phoneLayout.setOnClickListener(this);
        phoneTitleText = phoneLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        phoneTitleText.setText(R.string.talvavan_profile_avatar_text7);
        phoneText = phoneLayout.findViewById(R.id.talvavan_profile_right_content_tv);
        // Placeholder phone hint shown until onReceivedUserInFo fills in or masks the real number.
        phoneText.setText(R.string.talvavan_login_hint_phone_9);

        passwordLayout = view.findViewById(R.id.talvavan_profile_password_layout);
        passwordLayout.setOnClickListener(this);
        passwordTitleText = passwordLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        passwordTitleText.setText(R.string.talvavan_profile_avatar_text8);
        passwordText = passwordLayout.findViewById(R.id.talvavan_profile_right_content_tv);
        passwordText.setText("");

        quitButton = view.findViewById(R.id.talvavan_profile_quit_btn);
        quitButton.setOnClickListener(this);

        // In save mode the bottom button becomes "save" and the logout row is hidden; onClick then
        // sends that button through handleBack instead of logging out.
        if (isSaveMode) {
            quitButton.setText(R.string.talvavan_login_login_save);
            view.findViewById(R.id.talvavan_profile_logout_layout).setVisibility(View.GONE);
        } else {
            quitButton.setText(R.string.talvavan_login_login_quit_text);
        }

        // 初始化弹出层
        pickerPopup = new LunarDatePopup(getActivity(), this);
    }

    /**
     * The type is 0 for gender, 1 for work and 2 for marriage. The stored value is turned into the
     * preselected index, the pick is written back with the same mapping, and it is saved at once.
     */
    public void showChoiceDialog(final String[] choices, final int type) {
        int select = 0;
        switch (type) {
            case 0: // 性别
                // Gender 2 means unset, so nothing specific is preselected and index 0 is used;
                // other values index directly, and anything out of range falls to 2.
                select = userInfo.getGender() == 2 ? 0 : userInfo.getGender();
                if (select > 2 || select < 0) {
                    select = 2;
                }
                break;
            case 1: // 工作
                // Work status is stored one-based, with 0 as unset. For example, status 3
                // preselects index 2, and the write-back below adds 1 again.
                select = userInfo.getWorkStatus() == 0 ? 0 : userInfo.getWorkStatus() - 1;
                if (select > 7 || select < 0) {
                    select = 0;
                }
                break;
            case 2: // 婚姻
                // Marriage 3 means unset and maps to index 0; values from 0 to 2 index directly,
                // and any other value is clamped to 3.
                select = userInfo.getMarried() == 3 ? 0 : userInfo.getMarried();
                if (select > 3 || select < 0) {
                    select = 3;
                }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(choices, select, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type) {
                    case 0: // 性别
                        userInfo.setGender(which);
                        saveUserInfo();
                        MobclickAgent.onEvent(getActivity(), "plug_change_userInfo", "修改性别");
                        break;
                    case 1: // 工作
                        userInfo.setWorkStatus(which + 1);
                        saveUserInfo();
                        MobclickAgent.onEvent(getActivity(), "plug_change_userInfo", "修改工作状态");
                        break;
                    case 2: // 婚姻
                        userInfo.setMarried(which);
                        saveUserInfo();
                        MobclickAgent.onEvent(getActivity(), "plug_change_userInfo", "修改婚姻状态");
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 设置用户昵称
     */
    public void showNickNameDialog() {
        final EditNickNameView editNickNameView = new EditNickNameView(getActivity());
        editNickNameView.setName(userInfo.getNickName());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.talvavan_profile_nick_name_hint2);
        builder.setView(editNickNameView);
        builder.setPositiveButton(R.string.oms_mmc_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                String nickname = editNickNameView.getName();
                // Accepts a name that is non-empty, not only whitespace and at most 8 chars long.
                // For example, "   " and a 9-char name are both refused with a toast.
                boolean available = !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(nickname.trim()) && nickname.length() <= 8;
                if (available) {
                    userInfo.setNickName(nickname);
                    saveUserInfo();
                    dialog.dismiss();
                    editNickNameView.hideKeyboard();
                    MobclickAgent.onEvent(getActivity(), "plug_change_userInfo", "修改昵称");
                } else {
                    ToastHelper.getInstance().showTextRes(getActivity(), R.string.talvavan_profile_nick_name_hint3);
                }
            }
        });
        builder.setNegativeButton(R.string.oms_mmc_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editNickNameView.hideKeyboard();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view so the fragment can receive picked images and permission
        // results; the fragment and listener fields route them back here.
        avatarUtil = new AvatarUtil(getActivity());
        avatarUtil.fragment = this;
        avatarUtil.changedImgListener = this;

        loginUIHelper = new LoginUIHelper();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        msgClickListener = LoginMsgHandler.getInstance().loginMsgClick;
        // Must be read before setupTitleBar and initViews, because both branch on the mode.
        isSaveMode = getArguments().getBoolean("ext_data");

        setupTitleBar(isSaveMode);
        initViews(view);
        // Cloned before onReceivedUserInFo stores the same object as userInfo, so later edits
        // change the shared cached object but not the snapshot.
        TalvavanUserInFo cachedInfo = LoginMsgHandler.getInstance().userInfo;
        if (cachedInfo != null) {
            try {
                originalUserInfo = cachedInfo.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            onReceivedUserInFo(cachedInfo);
        }
        // View mode always refreshes from the server; save mode fetches only when there is no
        // cached user to show.
        if (!isSaveMode) {
            loadUserInfo();
        }

        if (isSaveMode && cachedInfo == null) {
            loadUserInfo();
        }
    }

    /**
     * 更新用户信息
     */
    public void saveUserInfo() {
        // Sends the whole current userInfo, passing this fragment as the IGetUserData callback.
        loginUIHelper.updateUserInfo(getActivity(), userInfo, this);
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        loginUIHelper.getUserInfo(getActivity(), this);
    }

    /**
     * Type 3 carries the current phone and is limited to this app's package by setPackage.
     */
    public void broadcastPhoneUpdate() {
        Intent intent = new Intent();
        intent.setAction("mmc.talvavan.login.action");
        intent.putExtra("talvavan_login_pkg", getActivity().getPackageName());
        intent.putExtra("talvavan_login_type", 3);
        intent.putExtra("phone", userInfo.getPhone());
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }

    /**
     * Type 4 carries only the package name and signals that the profile changed.
     */
    public final void broadcastProfileChanged() {
        Intent intent = new Intent();
        intent.setAction("mmc.talvavan.login.action");
        intent.putExtra("talvavan_login_pkg", getActivity().getPackageName());
        intent.putExtra("talvavan_login_type", 4);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Re-renders every row from the given user, and does nothing on null. Unset values show a
     * "click to fill" text, and in save mode the nickname, birthday and gender titles also get the
     * red required hint.
     */
    @Override
    public void onReceivedUserInFo(TalvavanUserInFo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            // Only in save mode, and only on the first delivery, is the phone announced to
            // listeners.
            if (isSaveMode && !phoneBroadcastSent) {
                broadcastPhoneUpdate();
                phoneBroadcastSent = true;
            }
            String icon = userInfo.getAvatar();
            if (!TextUtils.isEmpty(icon)) {
                ImageLoader.Holder.INSTANCE.loadImage(getActivity(), icon, avatarImage, R.drawable.talvavan_login_user_img);
            }
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                nickNameText.setText(userInfo.getNickName());
            } else {
                if (isSaveMode) {
                    nickTitleText.setText(buildHintText(R.string.talvavan_profile_avatar_text2, "(必填)"));
                }
                nickNameText.setText("点击填写昵称");
            }

            String phone = userInfo.getPhone();
            // Masks the middle digits, keeping the first 3 and last 4. For example, "12345678901"
            // becomes "123XXXX8901".
            if (!LoginUtils.isInvalidValue(phone)) {
                phone = phone.substring(0, 3) + "XXXX" + phone.substring(phone.length() - 4);
                phoneText.setText(phone);
            } else {
                // Resets the text color so the hint uses the normal profile content color.
                phoneText.setTextColor(getResources().getColor(R.color.talvavan_login_profile_content_color));
                phoneText.setText(R.string.talvavan_login_hint_phone_9);
            }
            long birthday = userInfo.getBirthday();

            // Formats to the hour in the user's stored timezone, for example "1990-05-12 08"
            // followed by hourUnit; a birthday of 0 means not set.
            String display = LoginUtils.formatTime(birthday, userInfo.getTimezone(), "yyyy-MM-dd HH");
            if (birthday != 0) {
                birthdayText.setText(display + hourUnit);
            } else {
                if (isSaveMode) {
                    birthdayTitleText.setText(buildHintText(R.string.talvavan_profile_avatar_text3, "(必选)"));
                }
                birthdayText.setText("点击选择");
            }

            // 性别
            int gender = userInfo.getGender();
            // Gender 2 is the unset marker; any other value indexes the sex array directly.
            if (gender != 2) {
                String[] choices = getResources().getStringArray(R.array.talvavan_login_sex_array);
                sexText.setText(choices[gender]);
            } else {
                if (isSaveMode) {
                    sexTitleText.setText(buildHintText(R.string.talvavan_profile_avatar_text4, "(必选)"));
                }
                sexText.setText("点击选择");
            }

            // 工作状态
            int workStatus = userInfo.getWorkStatus();
            if (workStatus != 0) {
                String[] choices = getResources().getStringArray(R.array.talvavan_login_work_array);
                // Stored work status is one-based, so status 1 shows the first array entry.
                workText.setText(choices[workStatus - 1]);
            } else {
                workText.setText("点击选择");
            }

            // 婚姻状态
            int married = userInfo.getMarried();
            // Marriage 3 is the unset marker; any other value indexes the marry array directly.
            if (married != 3) {
                String[] choices = getResources().getStringArray(R.array.talvavan_login_marry_array);
                marryText.setText(choices[married]);
            } else {
                marryText.setText("点击选择");
            }

            userInfo.getPasswordState();
        }
    }

    @Override
    public void onClick(View v) {
        if (userInfo == null) {
            return;
        }
        if (v == nickNameLayout) {
            showNickNameDialog();
        } else if (v == birthdayLayout) {
            View decorView = getActivity().getWindow().getDecorView();
            // Shows the lunar/solar picker at the bottom of the window; its result comes back
            // through onDateSet.
            pickerPopup.popup.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (v == sexLayout) {
            showChoiceDialog(getResources().getStringArray(R.array.talvavan_login_sex_array), 0);
        } else if (v == workLayout) {
            showChoiceDialog(getResources().getStringArray(R.array.talvavan_login_work_array), 1);
        } else if (v == marryLayout) {
            showChoiceDialog(getResources().getStringArray(R.array.talvavan_login_marry_array), 2);
        } else if (v == passwordLayout) {
            if (msgClickListener != null) {
                msgClickListener.goModified(getActivity());
            }
        } else if (v == avatarLayout) {
            AvatarUtil util = avatarUtil;
            // The avatar source menu is built from AvatarUtil's activity, and
            // AvatarPermissionClickListener handles the chosen item.
            String[] choices = util.activity.getResources().getStringArray(R.array.talvavan_profile_change_img_array);
            new AlertDialog.Builder(util.activity).setTitle(R.string.talvavan_profile_change_img_text)
                    .setItems(choices, new AvatarPermissionClickListener(util)).create().show();
        } else if (v == quitButton) {
            if (isSaveMode) {
                handleBack();
            } else {
                //退出
                MobclickAgent.onEvent(getActivity(), "plug_login_exit");
                // View mode's quit button logs the user out and then closes the screen.
                LoginMsgHandler.getInstance().exitLogin(getActivity());
                getActivity().finish();
            }
        } else if (v == phoneLayout) {
            // With no valid phone, the bind screen opens under request code 45678, and
            // onActivityResult picks up the result; with a valid phone, the web user center opens.
            if (LoginUtils.isInvalidValue(userInfo.getPhone())) {
                if (msgClickListener != null) {
                    msgClickListener.goPhoneModified(getActivity(), true, 45678);
                }
            }else {
                openUserCenter();
            }
        } else if (v.getId() == R.id.talvavan_profile_logout_btn) {
            openUserCenter();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful phone bind is handled here. Every other result, including a cancelled
        // 45678, goes to AvatarUtil for camera and gallery picks.
        if (requestCode == 45678 && resultCode == Activity.RESULT_OK) {
            String phone = data.getStringExtra("ext_data");
            if (!TextUtils.isEmpty(phone)) {
                userInfo.setPhone(phone);
                // The new number is shown in full here; it is masked only on the next
                // onReceivedUserInFo.
                phoneText.setText(phone);
            }
        } else {
            avatarUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDateSet(LunarDateTimeView view, int year, int month, int day, int hour,
                          int minute, String name) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 5 becomes index 4. The minute argument is
        // ignored and set to 0.
        calendar.set(year, month - 1, day, hour, 0);
        // The birthday is stored in seconds since the epoch.
        long time = calendar.getTimeInMillis() / 1000;

        userInfo.setBirthday(time);
        // The timezone is stored as whole hours of the raw offset, without daylight time. For
        // example, UTC+8 gives 28800000 / 3600000 = 8, and UTC+5:30 truncates to 5.
        userInfo.setTimezone(TimeZone.getDefault().getRawOffset() / 3600000);
        saveUserInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to AvatarUtil's handler, which asked for the camera and
        // storage access.
        avatarUtil.handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onReceivedChangedImg(final String uri) {
        String phone = userInfo.getPhone();
        if (userInfo != null && !LoginUtils.isInvalidValue(phone)) {
            phone.startsWith("00");
        }
        // A progress dialog stays up until the upload callback dismisses it on either outcome.
        loginUIHelper.showDialog(getActivity());
        File file = new File(uri);
        loginUIHelper.uploadAvatar(file, new StringCallback() {
            @Override
            public void onSuccess(Result<String> result) {
                loginUIHelper.dismissDialog();
                // 先设置显示出来
                Bitmap bitmap = BitmapFactory.decodeFile(uri);
                if (bitmap != null) {
                    avatarImage.setImageBitmap(bitmap);
                }

                // 再重新获取用户信息
                // The screen keeps its mode; the refetched avatar is announced to the other screens.
                loginUIHelper.getUserInfo(getActivity(), new LoginUIHelper.IGetUserData() {
                    @Override
                    public void onReceivedUserInFo(TalvavanUserInFo userInfo) {
                        broadcastProfileChanged();
                    }
                });
            }

            @Override
            public void onError(Result<String> result) {
                loginUIHelper.dismissDialog();
                // The server's message is taken from the response body and shown as a toast.
                PlatformScheduler.showToast(getActivity(), PlatformScheduler.parseResponseBody(result).message);
            }
        });
    }

    /**
     * Opens the web user center signed in with the current access token. It uses the sandbox host
     * when PayApi.useSandbox is set, and appends isDebug=true when Logger.debug is set.
     */
    public final void openUserCenter(){
        String url = "https://user-center.example/#/user/login?token=" + LoginMsgHandler.getInstance().getAccessToken() + "&channel=user_app";
        if (PayApi.useSandbox) {
            url = "https://sandbox-user-center.example/#/user/login?token=" + LoginMsgHandler.getInstance().getAccessToken() + "&channel=user_app";
        }
        String target = Logger.debug ? url + "&isDebug=true" : url;
        LoginMsgHandler.getInstance().loginMsgClick.goToWeb(getActivity(), target);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Broadcasts type 4 on exit only when a snapshot exists and equals reports that the user
        // changed.
        if (originalUserInfo != null && userInfo != null) {
            if (!originalUserInfo.equals(userInfo)) {
                broadcastProfileChanged();
            }
        }
    }

}

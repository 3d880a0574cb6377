// PENDING (not compiled): needs the login screens' pieces (LoginDisplayActivity, BaseLoginFragment, LoginTitleBar,
// LoginCommonFragment, LoginUIHelper, LoginMsgClientImpl). Move to src/test/java/com/velviria/talvavan/login/fragment/
// after the merge; the phone test assumes the SMS path (/auth/sms) keeps its code in backend.ProfilePaths.codes.
package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.ProfilePaths;
import login.core.impl.LoginMsgClientImpl;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    @Before
    public void signIn() throws Exception {
        BackendServer.start();
        LoginMsgHandler h = LoginMsgHandler.getInstance();
        h.init(RuntimeEnvironment.getApplication());
        h.setLoginMsgClick(new LoginMsgClientImpl());
        TokenModel t = new TokenModel();
        t.setAccessToken("t1");
        t.setExpireTime(7200);
        t.setLoginTime(System.currentTimeMillis());
        h.saveToken(RuntimeEnvironment.getApplication(), "{}", t);
        h.saveUserInfo(RuntimeEnvironment.getApplication(), "{}", new TalvavanUserInFo("", "", 0, 2, 0, 3, "13800000000", "u1"));
        ProfilePaths.users.clear();
        ProfilePaths.codes.clear();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    private FragmentActivity open(Class<?> fragment, Bundle args) {
        return Robolectric.buildActivity(LoginDisplayActivity.class,
                LoginDisplayActivity.createIntent(RuntimeEnvironment.getApplication(), fragment, args)).setup().get();
    }

    private static void settle() {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static Bundle saveMode(boolean on) {
        Bundle b = new Bundle();
        b.putBoolean("ext_data", on);
        return b;
    }

    @Test
    public void lunarBirthdayIsSavedAndShownAndIncompleteProfileStays() {
        FragmentActivity a = open(ProfileFragment.class, saveMode(true));
        ProfileFragment f = (ProfileFragment) ((LoginDisplayActivity) a).fragment;
        a.onBackPressed();
        assertFalse(a.isFinishing());
        f.birthdayLayout.performClick();
        f.pickerPopup.picker.setDate(1, 1990, 1, 1, 8); // lunar 1990-01-01 = solar 1990-01-27
        f.pickerPopup.picker.okButton.performClick();
        settle();
        assertTrue(ProfilePaths.users.get("t1").get("birthday").getAsLong() > 0);
        assertEquals("1990-01-27 08时", f.birthdayText.getText().toString());
        assertFalse(f.pickerPopup.popup.isShowing());
    }

    @Test
    public void avatarIsCroppedAndUploaded() throws Exception {
        FragmentActivity a = open(ProfileFragment.class, saveMode(false));
        ProfileFragment f = (ProfileFragment) ((LoginDisplayActivity) a).fragment;
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        a.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        FragmentActivity c = Robolectric.buildActivity(LoginDisplayActivity.class, crop).setup().get();
        c.findViewById(R.id.talvavan_crop_ok_btn).performClick();
        a.onActivityResult(103, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        settle();
        assertEquals(1, ProfilePaths.avatars.size());
        assertEquals(ProfilePaths.avatars.keySet().iterator().next(), ProfilePaths.users.get("t1").get("avatar").getAsString());
    }

    @Test
    public void mismatchedPasswordsAreRefused() {
        FragmentActivity a = open(ModifiedFragment.class, null);
        ModifiedFragment f = (ModifiedFragment) ((LoginDisplayActivity) a).fragment;
        ProfilePaths.codes.put("13800000000", "123456");
        f.verifyCodeEdit.setText("123456");
        f.passwordEdit.setText("abc123");
        f.confirmPasswordEdit.setText("abc124");
        f.confirmButton2.performClick();
        settle();
        assertTrue(ProfilePaths.passwords.isEmpty());
        assertEquals(a.getString(R.string.talvavan_login_hint_password_10), ShadowToast.getTextOfLatestToast());
        f.confirmPasswordEdit.setText("abc123");
        f.confirmButton2.performClick();
        settle();
        assertEquals("abc123", ProfilePaths.passwords.values().iterator().next());
    }

    @Test
    public void phoneIsBoundWithItsCode() {
        FragmentActivity a = open(PhoneFragment.class, saveMode(true));
        PhoneFragment f = (PhoneFragment) ((LoginDisplayActivity) a).fragment;
        f.phoneNumberEdit.setText("13900000000");
        a.findViewById(R.id.talvavan_login_virfy_number_btn).performClick();
        settle();
        assertFalse(a.findViewById(R.id.talvavan_login_virfy_number_btn).isEnabled());
        f.verifyCodeEdit.setText(ProfilePaths.codes.get("13900000000"));
        f.confirmButton.performClick();
        settle();
        assertEquals("13900000000", shadowOf(a).getResultIntent().getStringExtra("ext_data"));
        assertEquals("13900000000", ProfilePaths.users.get("t1").get("phone").getAsString());
    }

    @Test
    public void emailIsBoundAndItsTimerRuns() {
        FragmentActivity a = open(BindEmailFragment.class, new Bundle());
        BindEmailFragment f = (BindEmailFragment) ((LoginDisplayActivity) a).fragment;
        f.phoneEt.setText("a@b.example");
        f.verifyBtn.performClick();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        settle();
        assertFalse(f.verifyBtn.isEnabled());
        assertTrue(f.verifyBtn.getText().toString().startsWith("已发送("));
        f.verifyEt.setText(ProfilePaths.codes.get("a@b.example"));
        f.confirmBtn.performClick();
        settle();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
        assertEquals("a@b.example", ProfilePaths.users.get("t1").get("email").getAsString());
        assertTrue(f.verifyBtn.isEnabled());
    }

    @Test
    public void userCenterShowsTheUser() {
        LoginMsgHandler.getInstance().userInfo.setNickName("小明");
        FragmentActivity a = open(UserCenterFragment.class, null);
        assertEquals("小明", ((TextView) a.findViewById(R.id.talvavan_user_center_name)).getText().toString());
    }
}

/*
 * Runs the profile, password, phone, email and user-center screens end to end against
 * BackendServer, after signing in through the real login UI. Each test asks LoginMsgHandler's
 * loginMsgClick to open a screen from the main activity, takes the LoginDisplayActivity it
 * started, and drives that fragment's views. It then checks both the screen and what the server
 * recorded in AccountPaths and ProfilePaths. The user field is the server's record for the
 * signed-in token, read after the server has handled the test's requests, so it shows the saved
 * birthday, avatar, phone and email.
 */
package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velviria.askheart.Ui;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;
import com.velviria.tarot.activity.WebViewActivity;
import com.velviria.tarot.fragment.PersonFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.AccountPaths;
import backend.BackendServer;
import backend.ProfilePaths;
import oms.mmc.web.WebIntentParams;

/** The profile screens, opened as LoginMsgClientImpl opens them, for a user signed in through the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    /**
     * The main activity every screen is opened from; opened() reads the activities it started.
     */
    private Activity main;
    /**
     * The server's record of the signed-in user, looked up by access token.
     */
    private JsonObject user;

    /** Signs in as a user does: the Me tab's name row opens the login screen, which signs in by SMS code. */
    @Before
    public void signIn() throws Exception {
        // Started for each test and stopped in stop().
        BackendServer.start();
        // clear2 runs on the shared handler before the sign-in steps.
        LoginMsgHandler.getInstance().clear2(RuntimeEnvironment.getApplication());
        main = Ui.tab(PersonFragment.class).requireActivity();
        main.findViewById(R.id.vPersonLl).performClick();
        Activity login = Ui.next(main, LoginDisplayActivity.class);
        ((CheckBox) login.findViewById(R.id.talvavan_quick_checkbox)).setChecked(true);
        ((EditText) login.findViewById(R.id.talvavan_login_phone_number_et)).setText("13800000000");
        login.findViewById(R.id.talvavan_login_virfy_number_btn).performClick();
        // Sending the code is asynchronous; the server keeps each sent code in AccountPaths.codes,
        // where the test reads it as a user would read the message.
        Ui.waitFor(() -> AccountPaths.codes.containsKey("13800000000"));
        ((EditText) login.findViewById(R.id.talvavan_login_virfy_number_et)).setText(AccountPaths.codes.get("13800000000"));
        login.findViewById(R.id.talvavan_login_confirm_btn).performClick();
        Ui.waitFor(login::isFinishing);
        // Read only after the login screen finishes, when the handler holds the new token.
        user = AccountPaths.tokens.get(LoginMsgHandler.getInstance().getAccessToken());
        // Drops the login screen started during sign-in, so opened() returns the screen the test
        // itself opens.
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /** The login screen that the main screen started last. */
    private LoginDisplayActivity opened() {
        return Ui.next(main, LoginDisplayActivity.class);
    }

    /**
     * Fifty rounds of a 10 ms real sleep and 100 ms of main-looper time give background requests
     * about 0.5 s of real time and their callbacks 5 s of simulated time.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void lunarBirthdayIsSavedAndShownAndIncompleteProfileStays() throws Exception {
        // Opened with true, the screen stays open on back while the profile is incomplete.
        LoginMsgHandler.getInstance().loginMsgClick.goProfile(main, true);
        LoginDisplayActivity a = opened();
        ProfileFragment f = (ProfileFragment) a.fragment;
        a.onBackPressed();
        assertFalse(a.isFinishing());
        f.birthdayLayout.performClick();
        // The last argument is the hour, which the text below shows as 08.
        f.pickerPopup.picker.setDate(1, 1990, 1, 1, 8); // lunar 1990-01-01 = solar 1990-01-27
        f.pickerPopup.picker.okButton.performClick();
        // settle lets the save request finish before the stored birthday and the shown text are
        // checked.
        settle();
        assertTrue(user.get("birthday").getAsLong() > 0);
        assertEquals("1990-01-27 08时", f.birthdayText.getText().toString());
        assertFalse(f.pickerPopup.popup.isShowing());
    }

    @Test
    public void avatarIsCroppedAndUploaded() throws Exception {
        LoginMsgHandler.getInstance().loginMsgClick.goProfile(main, false);
        LoginDisplayActivity a = opened();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Request code 101 delivers the picked image and makes the screen start the crop step for
        // a result.
        a.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        // The crop intent runs in its own activity so that its OK button produces the result fed
        // back under code 103.
        Activity c = Robolectric.buildActivity(LoginDisplayActivity.class, crop).setup().get();
        c.findViewById(R.id.talvavan_crop_ok_btn).performClick();
        a.onActivityResult(103, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        settle();
        assertEquals(1, ProfilePaths.avatars.size());
        // The user's avatar must name the single upload the server kept.
        assertEquals(ProfilePaths.avatars.keySet().iterator().next(), user.get("avatar").getAsString());
        // The last broadcast must carry login type 4 before the quit button is pressed.
        Ui.waitFor(() -> {
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            return sent.get(sent.size() - 1).getIntExtra("talvavan_login_type", 0) == 4;
        });
        ((ProfileFragment) a.fragment).quitButton.performClick();
        assertFalse(LoginMsgHandler.getInstance().isLoggedIn());
    }

    @Test
    public void mismatchedPasswordsAreRefused() throws Exception {
        LoginMsgHandler.getInstance().loginMsgClick.goModified(main);
        LoginDisplayActivity a = opened();
        ModifiedFragment f = (ModifiedFragment) a.fragment;
        f.verifyCodeEdit.setText(AccountPaths.codes.get("13800000000")); // the code the login screen had sent
        f.passwordEdit.setText("abc123");
        f.confirmPasswordEdit.setText("abc124");
        // With mismatched entries nothing reaches the server's password store, and the toast shows
        // the mismatch hint.
        f.confirmButton2.performClick();
        settle();
        assertTrue(ProfilePaths.passwords.isEmpty());
        assertEquals(a.getString(R.string.talvavan_login_hint_password_10), ShadowToast.getTextOfLatestToast());
        // Correcting the confirmation lets the same code go through and store abc123.
        f.confirmPasswordEdit.setText("abc123");
        f.confirmButton2.performClick();
        settle();
        assertEquals("abc123", ProfilePaths.passwords.values().iterator().next());
    }

    @Test
    public void phoneIsBoundWithItsCode() throws Exception {
        LoginMsgHandler.getInstance().loginMsgClick.goPhoneModified(main, true, 45678);
        LoginDisplayActivity a = opened();
        PhoneFragment f = (PhoneFragment) a.fragment;
        f.phoneNumberEdit.setText("13900000000");
        a.findViewById(R.id.talvavan_login_virfy_number_btn).performClick();
        settle();
        // After a send, the button stays disabled while its countdown runs.
        assertFalse(a.findViewById(R.id.talvavan_login_virfy_number_btn).isEnabled());
        f.verifyCodeEdit.setText(AccountPaths.codes.get("13900000000"));
        f.confirmButton.performClick();
        settle();
        // The bound number goes back to the caller in the ext_data extra and is saved on the
        // server record.
        assertEquals("13900000000", shadowOf(a).getResultIntent().getStringExtra("ext_data"));
        assertEquals("13900000000", user.get("phone").getAsString());
    }

    @Test
    public void emailIsBoundAndItsTimerRuns() throws Exception {
        LoginMsgHandler.getInstance().loginMsgClick.goBindEmail(main);
        LoginDisplayActivity a = opened();
        BindEmailFragment f = (BindEmailFragment) a.fragment;
        f.phoneEt.setText("a@b.example");
        f.verifyBtn.performClick();
        // 1.5 simulated seconds pass, so the countdown has started when the button is checked.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        settle();
        assertFalse(f.verifyBtn.isEnabled());
        assertTrue(f.verifyBtn.getText().toString().startsWith("已发送("));
        f.verifyEt.setText(AccountPaths.codes.get("a@b.example"));
        f.confirmBtn.performClick();
        settle();
        // 61 simulated seconds outlast the countdown, so the button is enabled again by the last
        // assertion.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
        assertEquals("a@b.example", user.get("email").getAsString());
        assertTrue(f.verifyBtn.isEnabled());
    }

    /** Name row, user center, profile: the name dialog opens with the 11-character name; the bound phone row opens the web page. */
    @Test
    public void nameRowOpensUserCenterThenProfile() throws Exception {
        main.findViewById(R.id.vPersonLl).performClick();
        Activity a = opened();
        // The user center shows the signed-in phone number as the name.
        assertEquals("13800000000", ((TextView) a.findViewById(R.id.talvavan_user_center_name)).getText().toString());
        a.findViewById(R.id.talvavan_user_center_login_layout).performClick();
        ProfileFragment f = (ProfileFragment) Ui.next(a, LoginDisplayActivity.class).fragment;
        f.nickNameLayout.performClick();
        assertEquals("13800000000", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.talvavan_profile_nick_name_et)).getText().toString());
        // With a phone bound, the phone row opens WebViewActivity, and its URL carries the access
        // token.
        f.phoneLayout.performClick();
        Intent web = shadowOf(f.requireActivity()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getParcelableExtra("com_velviria_web_intent_params", WebIntentParams.class).getUrl().contains(LoginMsgHandler.getInstance().getAccessToken()));
    }

    @Test
    public void failedTokenRefreshOpensTheLoginScreen() throws Exception {
        // A refresh the server cannot honour sends the user to the login screen with
        // LoginFragment.
        LoginMsgHandler.getInstance().loginMsgClick.refreshToken(main, "expired", "unknown");
        Ui.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginFragment.class, opened().fragment.getClass());
    }
}

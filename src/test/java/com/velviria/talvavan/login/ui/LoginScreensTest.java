/*
 * Drives LoginDisplayActivity through the sign-in, registration, third-party, forgotten-password
 * and quick-login flows against BackendServer. open builds the activity from the intent that
 * LoginDisplayActivity.createIntent makes for a fragment class, so each test starts on the screen
 * it names. click and await idle the main looper so that posted work and server callbacks run
 * before each check. Codes the screens send are read from AccountPaths.codes, and results are
 * checked through toasts, broadcasts, started activities, LoginMsgHandler and the server's users
 * and tickets.
 */
package com.velviria.talvavan.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.qiyukf.unicorn.api.Unicorn;
import com.velviria.askheart.Ui;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.ForgetFragment;
import com.velviria.talvavan.login.fragment.LoginFragment;
import com.velviria.talvavan.login.fragment.ProfileFragment;
import com.velviria.talvavan.login.fragment.QuickLoginFragment;
import com.velviria.talvavan.login.fragment.RegisterFragment;
import com.velviria.talvavan.login.provider.TalvavanUserProvider;
import com.velviria.tarot.activity.TarotPrivacyActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.AccountPaths;
import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** The login screens, opened as LoginMsgClientImpl.goOldLogin / goRegist / goForgot / goLogin open them. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        LoginMsgHandler.getInstance().clear2(app);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * The display_fragment_is_login flag goes into the fragment arguments; passing null as the
     * class gives a screen with no fragment, which the back test uses.
     */
    private Activity open(Class<?> fragment, boolean login) {
        Bundle args = new Bundle();
        args.putBoolean("display_fragment_is_login", login);
        return Robolectric.buildActivity(LoginDisplayActivity.class, LoginDisplayActivity.createIntent(app, fragment, args)).setup().get();
    }

    /** The fragment class of the login screen that the activity started last. */
    private static Object shown(Activity a) {
        // The fragment class travels as a serializable extra named display_fragment_clazz; reading
        // it takes the started intent off the queue.
        return shadowOf(a).getNextStartedActivity().getSerializableExtra("display_fragment_clazz");
    }

    /**
     * Polls up to 250 times, with a 20 ms real sleep and a main-looper idle between checks, about
     * 5 s in all, then asserts, so a timeout fails with the condition still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling right after the click runs whatever the click posted, such as toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String sendCode(Activity a, String phone) throws InterruptedException {
        type(a, R.id.talvavan_login_phone_number_et, phone);
        click(a, R.id.talvavan_login_virfy_number_btn);
        // The code is returned only once the server holds it and the button is disabled, which
        // means the screen accepted the send and started its countdown.
        await(() -> AccountPaths.codes.containsKey(phone) && !a.findViewById(R.id.talvavan_login_virfy_number_btn).isEnabled());
        return AccountPaths.codes.get(phone);
    }

    @Test
    public void phoneCodeAndPasswordLoginAndTheProviderHandsOutTheToken() throws Exception {
        // getType on user/1 is null while nobody is signed in and later carries the access token.
        TalvavanUserProvider provider = Robolectric.setupContentProvider(TalvavanUserProvider.class, app.getPackageName() + ".login.user.provider");
        Uri token = Uri.parse("content://" + app.getPackageName() + ".login.user.provider/user/1");
        assertNull(provider.getType(token));
        Activity a = open(LoginFragment.class, true);
        ((CheckBox) a.findViewById(R.id.talvavan_quick_checkbox)).setChecked(true);
        // A three-digit number fails the format check before any code is needed.
        type(a, R.id.talvavan_login_phone_number_et, "123");
        click(a, R.id.talvavan_login_confirm_btn);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(a, R.id.talvavan_login_phone_number_et, "13800000000");
        // A valid number with an empty code field gets a prompt for the code.
        click(a, R.id.talvavan_login_confirm_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        type(a, R.id.talvavan_login_virfy_number_et, sendCode(a, "13800000000"));
        click(a, R.id.talvavan_login_confirm_btn);
        await(a::isFinishing);
        assertTrue(LoginMsgHandler.getInstance().isLoggedIn());
        assertEquals("13800000000", LoginMsgHandler.getInstance().getPhone());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Login type 1 marks this code login in the last broadcast.
        assertEquals(1, sent.get(sent.size() - 1).getIntExtra("talvavan_login_type", 0));
        assertTrue(provider.getType(token).contains(LoginMsgHandler.getInstance().getAccessToken()));

        LoginMsgHandler.getInstance().clear2(app);
        Activity b = open(LoginFragment.class, true);
        ((CheckBox) b.findViewById(R.id.talvavan_quick_checkbox)).setChecked(true);
        // Switches the screen to account-and-password mode.
        click(b, R.id.talvavan_login_account_login_layout);
        type(b, R.id.talvavan_login_phone_number_et, "13800000000");
        // The password login succeeds with this value for the phone that the code login just
        // signed in.
        type(b, R.id.talvavan_login_password_et, "anything");
        click(b, R.id.talvavan_login_confirm_btn);
        await(b::isFinishing);
        assertTrue(LoginMsgHandler.getInstance().isLoggedIn());
    }

    @Test
    public void screenWithoutItsFragmentClosesOnBack() {
        Activity a = open(null, false);
        // With no fragment, back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerLogsInAndOpensProfile() throws Exception {
        Activity a = open(RegisterFragment.class, false);
        String code = sendCode(a, "13900000001");
        type(a, R.id.talvavan_login_virfy_number_et, code);
        type(a, R.id.talvavan_login_password_et, "abc123");
        ((CheckBox) a.findViewById(R.id.talvavan_login_accept_ck)).setChecked(true);
        // Registration goes through only with the accept box, which is ticked just above.
        click(a, R.id.talvavan_login_confirm_btn);
        await(a::isFinishing);
        assertNotNull(LoginMsgHandler.getInstance().getAccessToken());
        // After registering, the screen finishes and opens the profile screen.
        assertEquals(ProfileFragment.class, shown(a));
    }

    @Test
    public void thirdPartyLoginBindsPhoneOrOpensTicket() throws Exception {
        // QQ is given account qq-1 before its button is pressed.
        ShareSDK.account(QQ.NAME, "qq-1", "Ann");
        Activity a = open(LoginFragment.class, true);
        // The Weibo button is hidden on this screen.
        assertEquals(View.GONE, a.findViewById(R.id.talvavan_login_other_weibo_btn).getVisibility());
        ((CheckBox) a.findViewById(R.id.talvavan_quick_checkbox)).setChecked(true);
        click(a, R.id.talvavan_login_other_qq_btn);
        await(a::isFinishing);
        // The QQ login finishes this screen and starts a bind-phone screen, which is run here from
        // its intent.
        Intent bind = shadowOf(a).getNextStartedActivity();
        Activity b = Robolectric.buildActivity(LoginDisplayActivity.class, bind).setup().get();
        type(b, R.id.talvavan_login_virfy_number_et, sendCode(b, "13700000002"));
        click(b, R.id.talvavan_login_confirm_btn);
        await(() -> LoginMsgHandler.getInstance().userInfo != null);
        // The bound user is kept under the third: prefix plus the QQ open id.
        assertTrue(AccountPaths.users.containsKey("third:qq-1"));

        shadowOf(b).clearNextStartedActivities();
        // A blocked Wechat id makes the login start the ticket screen instead of the bind screen.
        AccountPaths.blocked.add("wx-2");
        ShareSDK.account(Wechat.NAME, "wx-2", "Bob");
        Activity c = open(LoginFragment.class, true);
        ((CheckBox) c.findViewById(R.id.talvavan_quick_checkbox)).setChecked(true);
        click(c, R.id.talvavan_login_other_wx_btn);
        await(() -> shadowOf(c).peekNextStartedActivity() != null);
        Activity d = Robolectric.buildActivity(LoginDisplayActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        assertEquals("提交", ((Button) d.findViewById(R.id.talvavan_login_confirm_btn)).getText().toString());
        // Reset so that the assertion below proves the customer-service button itself opened
        // Unicorn.
        Unicorn.lastSource = null;
        click(d, R.id.talvavan_login_kefu_btn);
        assertNotNull(Unicorn.lastSource);
        type(d, R.id.edt_phone, "13700000003");
        type(d, R.id.edt_beizhu, "cannot sign in");
        click(d, R.id.talvavan_login_confirm_btn);
        // Submitting files one ticket that carries the Wechat open id and the platform type.
        await(() -> !AccountPaths.tickets.isEmpty());
        assertEquals("wx-2", AccountPaths.tickets.get(0).get("open_id"));
        assertEquals("wechat", AccountPaths.tickets.get(0).get("type"));
    }

    @Test
    public void forgotPasswordByPhone() throws Exception {
        // The forgot flow needs an existing account, so the server gets an empty user record for
        // the phone first.
        AccountPaths.users.put("13600000004", new com.google.gson.JsonObject());
        Activity a = open(ForgetFragment.class, false);
        type(a, R.id.talvavan_login_virfy_number_et, sendCode(a, "13600000004"));
        type(a, R.id.talvavan_login_password_et, "new123");
        type(a, R.id.talvavan_login_password_confirm_et, "new124");
        // Mismatched passwords are refused on the device with a toast, and the screen stays open.
        click(a, R.id.talvavan_login_confirm_btn);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.talvavan_login_password_confirm_et, "new123");
        click(a, R.id.talvavan_login_confirm_btn);
        await(a::isFinishing);
        assertEquals("密码已重置，请用新密码登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordByEmailFromTheLoginScreen() throws Exception {
        AccountPaths.users.put("ann@mail.com", new com.google.gson.JsonObject());
        Activity login = open(LoginFragment.class, true);
        click(login, R.id.talvavan_login_forgot_btn);
        // Item 1 of the forgot-password choice dialog opens the email variant, which reuses the
        // phone field for the address.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity a = Ui.next(login, LoginDisplayActivity.class);
        type(a, R.id.talvavan_login_phone_number_et, "ann.mail.com");
        click(a, R.id.talvavan_login_virfy_number_btn);
        // An address without @ fails the email check before any request is made.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        Button send = a.findViewById(R.id.talvavan_login_virfy_number_btn);
        type(a, R.id.talvavan_login_phone_number_et, "ann@mail.com");
        send.performClick();
        Ui.waitFor(() -> !send.isEnabled());
        assertTrue(send.getText().toString().startsWith("已发送("));
        // 61 simulated seconds run out the countdown and restore the button's first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", send.getText().toString());

        type(a, R.id.talvavan_login_password_et, "new123");
        // The server refuses a wrong code, and the screen shows its error toast instead of
        // finishing.
        type(a, R.id.talvavan_login_virfy_number_et, "000000");
        click(a, R.id.talvavan_login_confirm_btn);
        Ui.waitFor(() -> "网络错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.talvavan_login_virfy_number_et, AccountPaths.codes.get("ann@mail.com"));
        click(a, R.id.talvavan_login_confirm_btn);
        Ui.waitFor(a::isFinishing);
        assertEquals("密码找回成功，请用新密码登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The privacy links are checked on both the login screen opened from the Me tab and a
     * quick-login screen opened directly.
     */
    @Test
    public void quickLoginButtonsDoWhatTheirListenersSay() throws Exception {
        Activity main = Ui.tab(com.velviria.tarot.fragment.PersonFragment.class).requireActivity();
        main.findViewById(com.velviria.askheart.R.id.vPersonLl).performClick();
        Activity login = Ui.next(main, LoginDisplayActivity.class);
        Activity a = open(QuickLoginFragment.class, false);
        for (Activity screen : new Activity[] {login, a}) {
            click(screen, R.id.talvavan_quick_privacy_text1);
            // Each link opens TarotPrivacyActivity with its own title.
            assertEquals("用户协议", Ui.text(Ui.next(screen, TarotPrivacyActivity.class).getWindow().getDecorView(), R.id.vPrivacyTitle));
            click(screen, R.id.talvavan_quick_privacy_text2);
            assertEquals("隐私协议", Ui.text(Ui.next(screen, TarotPrivacyActivity.class).getWindow().getDecorView(), R.id.vPrivacyTitle));
        }
        // With the agreement box unticked, the other-login button only shows a toast.
        click(a, R.id.talvavan_quick_other_btn);
        assertEquals("请同意《服务协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.talvavan_quick_checkbox)).setChecked(true);
        // 600 ms of real time pass between the two presses of the same button.
        Thread.sleep(600);
        click(a, R.id.talvavan_quick_other_btn);
        // With the box ticked, the button opens the LoginFragment screen and finishes this one.
        assertEquals(LoginFragment.class, shown(a));
        assertTrue(a.isFinishing());
        Activity b = open(QuickLoginFragment.class, false);
        // The close icon finishes the screen.
        click(b, R.id.talvavan_quick_close_iv);
        assertTrue(b.isFinishing());
    }
}

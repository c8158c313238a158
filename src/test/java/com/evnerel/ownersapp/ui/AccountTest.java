/*
 * Each test drives a real screen built by Robolectric against the local test server, which
 * TestServer resets before every test, so logins, SMS codes and database rows start from the
 * seeded state each time. The private helpers build activities by their short name, click views
 * and idle the paused main looper. Only TestServer.answer or pumpUntil wait for server replies,
 * because those arrive on other threads. Results are checked three ways: in toasts, in the
 * activities started next, and in the server's rows or UserPrefs.
 */
package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evnerel.ownersapp.TestServer;
import com.evnerel.ownersapp.util.UserPrefs;
import com.ziwei.ownersapp.R;

import java.io.IOException;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, each from the login screen the app lands on, with the server stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Package prefix that start adds to bare screen names, and the prefix expected in the class
     * names of started intents.
     */
    private static final String UI = "com.evnerel.ownersapp.ui.";
    private static final String OWNER = "13800000001";

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void passwordLoginNeedsTheAgreementAndTheRightPassword() {
        Activity login = start("LoginActivity", null);
        type(login, R.id.username_edit, OWNER);
        type(login, R.id.password_edit, "123456");
        click(login, R.id.btn_login);
        // With the agreement box unchecked the login is refused on the device, so this click is
        // not wrapped in TestServer.answer.
        assertEquals("请先阅读及同意'用户协议'和'隐私政策'", ShadowToast.getTextOfLatestToast());

        click(login, R.id.check_box_agree);
        type(login, R.id.password_edit, "000000");
        // answer waits until the server has replied to one more interface_login call and the reply
        // has reached the app, so the toast below is the server's verdict.
        TestServer.answer("interface_login", () -> click(login, R.id.btn_login));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password starts no screen; started returns null once no intent with a component
        // is left.
        assertNull(started(login));

        type(login, R.id.password_edit, "123456");
        TestServer.answer("interface_login", () -> click(login, R.id.btn_login));
        assertEquals(UI + "MainActivity", started(login).getComponent().getClassName());
        // A successful login leaves the mobile, the owner id and the house name in UserPrefs.
        assertEquals(OWNER, UserPrefs.getString("mobile"));
        assertFalse(UserPrefs.getString("id").isEmpty());
        assertFalse(UserPrefs.getString("houseName").isEmpty());
    }

    @Test
    public void codeLoginWithTheSmsCode() {
        Activity screen = next(login(), R.id.img_code_login);
        type(screen, R.id.phone_edit, OWNER);
        TestServer.answer("interface_identifying_code_get", () -> click(screen, R.id.txt_code));
        click(screen, R.id.check_box_agree);
        // Types a code that surely differs from the one the server sent: "111111" when the sent
        // code is "000000", otherwise "000000".
        type(screen, R.id.et_code, "000000".equals(TestServer.smsCode(OWNER)) ? "111111" : "000000");
        TestServer.answer("interface_code_login", () -> click(screen, R.id.btn_login));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_code, TestServer.smsCode(OWNER));
        TestServer.answer("interface_code_login", () -> click(screen, R.id.btn_login));
        assertEquals(UI + "MainActivity", started(screen).getComponent().getClassName());
        assertEquals(OWNER, UserPrefs.getString("mobile"));
    }

    @Test
    public void registerWithPhoneCodeAndProfileThenLogIn() {
        String phone = "13900000099";
        // The registration screen switches between fragments, so it is cast to reach its fragment
        // manager.
        FragmentActivity screen = (FragmentActivity) next(login(), R.id.btn_register);
        type(screen, R.id.phone_edit, phone);
        TestServer.answer("interface_identifying_code_get", () -> click(screen, R.id.txt_code));
        type(screen, R.id.et_code, TestServer.smsCode(phone));
        click(screen, R.id.check_box_agree);
        TestServer.answer("interface_identifying_code_check", () -> click(screen, R.id.next_btn));
        // Runs the fragment transaction posted by the check's reply before the visibility
        // assertion.
        pump();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("AccountInfoFragment").isVisible());

        type(screen, R.id.nickname_edit, "王五");
        type(screen, R.id.password_edit, "abc123");
        type(screen, R.id.password_reedit, "abc124");
        click(screen, R.id.submit_btn);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.password_reedit, "abc123");
        // The date dialog is accepted with its preset date through its positive button.
        click(screen, R.id.birth_layout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(screen, R.id.sex_layout);
        // Picks the second sex entry (index 1), which the server stores as "2" (asserted below).
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestServer.answer("interface_register", () -> click(screen, R.id.submit_btn));
        // The success toast can show after the reply is delivered, so the test pumps until that
        // text appears.
        TestServer.pumpUntil(() -> "注册成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(UI + "LoginActivity", started(screen).getComponent().getClassName());
        assertEquals("2", TestServer.row("owner", "mobile", phone).get("sex").getAsString());

        // A fresh login screen proves the new account logs in with the password it was registered
        // with.
        Activity login = login();
        type(login, R.id.username_edit, phone);
        type(login, R.id.password_edit, "abc123");
        click(login, R.id.check_box_agree);
        TestServer.answer("interface_login", () -> click(login, R.id.btn_login));
        assertEquals(UI + "MainActivity", started(login).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsSetAgainWithTheSmsCode() {
        Activity screen = next(login(), R.id.forget_password_tv);
        type(screen, R.id.phone_edit, OWNER);
        TestServer.answer("interface_identifying_code_get", () -> click(screen, R.id.txt_code));
        type(screen, R.id.et_code, TestServer.smsCode(OWNER));
        type(screen, R.id.edt_password, "654321");
        type(screen, R.id.edt_password_two, "654322");
        click(screen, R.id.txt_finish);
        // The mismatch is caught before any server call, and the retype then lets the request
        // through.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edt_password_two, "654321");
        TestServer.answer("interface_find", () -> click(screen, R.id.txt_finish));
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The server keeps the password as plain text, so the new value can be compared directly.
        assertEquals("654321", TestServer.row("owner", "mobile", OWNER).get("password").getAsString());
    }

    @Test
    public void profileNicknameAndPasswordChange() {
        loggedIn();
        // After loggedIn the profile screen reads the phone from the session, with no extra server
        // call awaited.
        Activity info = start("UserInfoActivity", null);
        assertEquals(OWNER, ((TextView) info.findViewById(R.id.phone)).getText().toString());
        click(info, R.id.nickname_layout);
        // The nickname editor is a plain Dialog, so it is fetched through ShadowDialog and not
        // ShadowAlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.nickname_edit)).setText("张三丰");
        TestServer.answer("interface_owner_update", () -> dialog.findViewById(R.id.sure_btn).performClick());
        assertEquals("张三丰", ((TextView) info.findViewById(R.id.nickname_tv)).getText().toString());
        // The new nickname goes both to the profile view and to UserPrefs under loginName.
        assertEquals("张三丰", UserPrefs.getString("loginName"));

        Activity change = next(info, R.id.change_password);
        // An empty form is refused with a toast before any request is made.
        click(change, R.id.submit_btn);
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.old_password_edit, "123456");
        type(change, R.id.new_password_edit, "112233");
        TestServer.answer("interface_owner_passward", () -> click(change, R.id.submit_btn));
        // A confirmation alert follows the password reply; its positive button closes the screen
        // once the looper is pumped.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump();
        assertTrue(change.isFinishing());
        assertEquals("112233", TestServer.row("owner", "mobile", OWNER).get("password").getAsString());
    }

    @Test
    public void profileAvatarFromTheCameraIsCroppedAndUploaded() throws IOException {
        loggedIn();
        Activity info = start("UserInfoActivity", null);
        // RepairTest.takePhoto runs the camera step from the avatar row, so the next intent the
        // screen starts is PhotoPicker's crop request.
        RepairTest.takePhoto(info, info.findViewById(R.id.avatar_layout));
        Intent crop = shadowOf(info).getNextStartedActivity();
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Both the source image and the crop output are passed as FileProvider content URIs, not
        // file paths.
        assertEquals("content", crop.getData().getScheme());
        assertEquals("content", cropped.getScheme());
        // Writes a 4 by 4 JPEG into the crop output, as the crop app would, so the screen has an
        // image to upload.
        try (OutputStream out = info.getContentResolver().openOutputStream(cropped)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Handing back the crop result makes the screen upload the image and send
        // interface_owner_update.
        TestServer.answer("interface_owner_update", () -> shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null));
        String avatar = TestServer.row("owner", "mobile", OWNER).get("photoPath").getAsString();
        // The owner's photo path must differ from the seeded one and match the avatar kept in
        // UserPrefs.
        assertNotEquals("https://owners.example/files/avatar1.png", avatar);
        assertEquals(avatar, UserPrefs.getString("avatar"));
    }

    @Test
    public void startUpAdvertGoesOnToLoginAndAgreementOpensInTheWebView() {
        UserPrefs.putString("userGuide", "done4");
        UserPrefs.putString("flash_advertise", "https://owners.example/upload/flash.jpg");
        Activity splash = start("SplashActivity", null);
        // The looper is paused, so idleFor moves the fake clock on by one second; after that
        // second the splash has started the advert screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent advert = started(splash);
        assertEquals(UI + "AdvertiseActivity", advert.getComponent().getClassName());
        Activity ad = start("AdvertiseActivity", advert);
        // Four more seconds of looper time let the advert end by itself and start the login
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(UI + "LoginActivity", started(ad).getComponent().getClassName());

        Activity web = next(login(), R.id.txt_user_protocol);
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        Activity setting = start("SettingActivity", null);
        // The version label is built on the device; only its "V" prefix is checked.
        assertTrue(((TextView) setting.findViewById(R.id.version_name)).getText().toString().startsWith("V"));
        // The seeded version reply has no newer release, so the screen reports it is up to date.
        TestServer.answer("interface_version_query", () -> click(setting, R.id.check_update_layout));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visitorLoginOpensMainWithoutAnAccount() {
        // A stored id shows that visitor login clears the session instead of only skipping the
        // login.
        UserPrefs.putString("id", "1001");
        Activity login = login();
        click(login, R.id.txt_visitor_login);
        assertEquals(UI + "MainActivity", started(login).getComponent().getClassName());
        assertTrue(UserPrefs.getString("id").isEmpty());
    }

    @Test
    public void mineTabOpensProfileSettingsAndPasswordThenSignsOut() {
        // MallSteps.login returns the main screen after a real login as the seeded owner, whose id
        // is 10001.
        Activity main = MallSteps.login();
        click(main, R.id.main_tab_4);
        assertEquals("zhangsan", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        click(main, R.id.user_info);
        // MallSteps.next takes the screen the main activity just started; each row of the mine tab
        // is checked this way in turn.
        assertEquals(OWNER, ((TextView) MallSteps.next(main, "UserInfoActivity", null).findViewById(R.id.phone)).getText().toString());
        click(main, R.id.layout_pwd);
        MallSteps.next(main, "ChangePasswordActivity", null);
        click(main, R.id.layout_settings);
        Activity setting = MallSteps.next(main, "SettingActivity", null);
        TestServer.answer("interface_version_query", () -> click(setting, R.id.check_update_layout));
        // The progress dialog shown while checking must already be dismissed when the reply is
        // delivered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the "正在检测..." progress goes with the answer

        click(main, R.id.txt_exit);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出登录吗？", shadowOf(ask).getMessage().toString());
        // The negative button keeps the session, so the id is still 10001.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("10001", UserPrefs.getString("id"));
        click(main, R.id.txt_exit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump();
        Intent login = started(main);
        assertEquals(UI + "LoginActivity", login.getComponent().getClassName());
        // Signing out starts login with FLAG_ACTIVITY_CLEAR_TASK and finishes main, so no screen
        // of the old session stays behind.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
        assertTrue(UserPrefs.getString("id").isEmpty());
    }

    @Test
    public void advertTheMainScreenFetchedShowsAtTheNextStartAndSkipsToMain() {
        MallSteps.login();
        // The main screen fetches the advert URL on its own after login, so the test pumps until
        // UserPrefs holds it.
        TestServer.pumpUntil(() -> !UserPrefs.getString("flash_advertise").isEmpty());
        assertEquals("https://owners.example/files/flash1.png", UserPrefs.getString("flash_advertise"));
        UserPrefs.putString("userGuide", "done4");
        Activity splash = start("SplashActivity", null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Activity ad = start("AdvertiseActivity", started(splash));
        // The countdown label doubles as a skip button that goes straight to main.
        click(ad, R.id.txt_time);
        assertEquals(UI + "MainActivity", started(ad).getComponent().getClassName());
        assertTrue(ad.isFinishing());

        // backing out of the advert: no screen follows it
        ActivityController<? extends Activity> left = Robolectric.buildActivity(MallSteps.screen("AdvertiseActivity")).setup();
        // Going back and destroying the advert before its countdown ends must cancel the pending
        // jump: four seconds of idling start nothing.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertNull(started(left.get()));
    }

    /**
     * Logs in as OWNER with the seeded password, with no assertions, for tests that begin inside
     * the session.
     */
    private static void loggedIn() {
        Activity login = login();
        type(login, R.id.username_edit, OWNER);
        type(login, R.id.password_edit, "123456");
        click(login, R.id.check_box_agree);
        TestServer.answer("interface_login", () -> click(login, R.id.btn_login));
    }

    private static Activity login() {
        return start("LoginActivity", null);
    }

    private static Activity start(String name, Intent intent) {
        try {
            // Names holding a dot are full class names and the rest get the UI prefix. setup()
            // runs the activity through create, start and resume.
            return Robolectric.buildActivity(Class.forName(name.contains(".") ? name : UI + name).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view and starts the activity the click starts. */
    private static Activity next(Activity from, int id) {
        // The click already idles the looper, so the intent it starts can be read right away.
        click(from, id);
        Intent intent = started(from);
        return start(intent.getComponent().getClassName(), intent);
    }

    /** The next activity it started, past the permission requests. */
    private static Intent started(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(a).getNextStartedActivity();
        return intent;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // Only main-looper work runs after the click; server replies need TestServer.answer.
        a.findViewById(id).performClick();
        pump();
    }

    private static void pump() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

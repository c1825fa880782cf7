/*
 * Drives the register, login, password-reset and account-tab screens under Robolectric against the
 * stub server held by the base class. Each test checks the validation toasts, what the server
 * stores, and what lands in the login_info preferences. The tests type into fields, click, and
 * idle the main looper until an asynchronous result shows up. The static helpers at the end upload
 * an avatar, evict Picasso's cached copy, wait for a bitmap of a given width and build a PNG; the
 * other job tests call them, so their signatures are shared.
 */
package com.renbevio.parttimezone.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.activity.AboutActivity;
import com.renbevio.parttimezone.activity.AccountActivity;
import com.renbevio.parttimezone.activity.AccountSettingsActivity;
import com.renbevio.parttimezone.activity.ForgetPasswordActivity;
import com.renbevio.parttimezone.activity.LoginActivity;
import com.renbevio.parttimezone.activity.MainActivity;
import com.renbevio.parttimezone.activity.RegisterActivity;
import com.renbevio.parttimezone.bean.User;
import com.renbevio.parttimezone.model.ImageInfo;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class AccountEntryJobsTest extends JobsTestBase {

    /** Job 7: protocol page, phone and code checks, code request with countdown, register, credentials saved. */
    @Test
    public void job07_register() {
        // The register screen stays alive while its protocol link is followed. Robolectric only
        // records the started intent, so the test launches AboutActivity from that intent itself
        // and reads the URL its WebView loaded.
        RegisterActivity reg = start(RegisterActivity.class);
        reg.findViewById(R.id.user_protocol).performClick();
        Intent protocol = shadowOf(reg).getNextStartedActivity();
        AboutActivity page = start(AboutActivity.class, protocol);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wb)).getLastLoadedUrl().contains("act=info&fun=protocol"));

        // Validation runs before any network call, so each toast can be read right after the
        // click. Ten digits fail the phone rule even with a six-digit code. With 11 digits, the
        // five-digit code fails instead.
        type(reg, R.id.phone_number, "1390000000");
        type(reg, R.id.verify_code, "123456");
        reg.findViewById(R.id.next_step).performClick();
        assertEquals("手机号有误!", toast());
        type(reg, R.id.phone_number, "13900000002");
        type(reg, R.id.verify_code, "12345");
        reg.findViewById(R.id.next_step).performClick();
        assertEquals("验证码有误!", toast());

        // The server keeps the issued code per phone, so polling it until it is non-null shows the
        // request has arrived.
        reg.findViewById(R.id.request_verify).performClick();
        idleUntil(() -> server.verifyCode("13900000002") != null);
        // While counting down, the button reads digits followed by "s". Advancing the paused main
        // looper by 61 seconds runs the countdown out, and the label returns to the retry text.
        assertTrue(text(reg, R.id.request_verify).matches("\\d+s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(reg, R.id.request_verify));

        // The server's own code passes the code rule, so the password rules are reached next:
        // "abc12" has five characters and fails the six-character minimum.
        type(reg, R.id.verify_code, server.verifyCode("13900000002"));
        type(reg, R.id.password, "abc12");
        reg.findViewById(R.id.next_step).performClick();
        assertEquals("密码长度少于6位!", toast());
        type(reg, R.id.password, "abc123");
        // A confirmation that differs in its last character is rejected before any request.
        type(reg, R.id.password_two, "abc124");
        reg.findViewById(R.id.next_step).performClick();
        assertEquals("两次密码不相同!", toast());
        type(reg, R.id.password_two, "abc123");
        reg.findViewById(R.id.next_step).performClick();
        // Registration finishes the screen only after the server replies, so the test waits on
        // isFinishing rather than asserting straight away.
        idleUntil(reg::isFinishing);
        assertNotInUrls("pwd");
        assertEquals("注册成功", toast());
        // The password is stored on the server user keyed by phone, and the same credentials are
        // saved under username and password in login_info.
        assertEquals("abc123", server.users.get("13900000002").pwd);
        SharedPreferences sp = reg.getSharedPreferences("login_info", 0);
        assertEquals("13900000002", sp.getString("username", null));
        assertEquals("abc123", sp.getString("password", null));
    }

    /** Job 8: links to register and reset; a wrong password shows the server's message; login saves and shows the user. */
    @Test
    public void job08_login() {
        // Each click records one intent, and getNextStartedActivity consumes it, so the second
        // assertion sees only the reset screen.
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.registerUsername).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.forgetPassword).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // A wrong password leaves the screen open and no user set on JzddApplication. The toast
        // text is the server's reply, so the test waits for it.
        type(login, R.id.login_phoneNum, "13800000001");
        type(login, R.id.login_password, "654321");
        login.findViewById(R.id.login_commit).performClick();
        idleUntil(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(JzddApplication.getLoginUser());

        // The seeded password for this phone succeeds. The screen finishes only after the user is
        // stored.
        type(login, R.id.login_password, "123456");
        login.findViewById(R.id.login_commit).performClick();
        idleUntil(login::isFinishing);
        assertEquals("李明", JzddApplication.getLoginUser().getPeName());
        SharedPreferences sp = login.getSharedPreferences("login_info", 0);
        assertEquals("13800000001", sp.getString("username", null));
        assertEquals("123456", sp.getString("password", null));
        // The saved userid equals the server's uid for that phone, not the phone itself.
        assertEquals(server.users.get("13800000001").uid, sp.getString("userid", null));
        // A freshly started account screen reads the name from the logged-in user set by the
        // login.
        assertEquals("李明", text(start(AccountActivity.class), R.id.account_name));
        assertNotInUrls("pwd");
    }

    /** Job 9: code request refused for a wrong phone; reset with the code; the new password logs in. */
    @Test
    public void job09_resetPassword() {
        // The ten-digit phone is refused locally, so no code is ever stored on the server for it.
        ForgetPasswordActivity reset = start(ForgetPasswordActivity.class);
        type(reset, R.id.phone_number, "1380000000");
        reset.findViewById(R.id.request_verify).performClick();
        assertEquals("手机号有误!", toast());
        assertNull(server.verifyCode("1380000000"));

        type(reset, R.id.phone_number, "13800000001");
        reset.findViewById(R.id.request_verify).performClick();
        // The sent toast appears only after the server answers, which is why it is polled rather
        // than read at once.
        idleUntil(() -> "验证码已发送".equals(toast()));
        type(reset, R.id.verify_code, server.verifyCode("13800000001"));
        type(reset, R.id.password, "654321");
        type(reset, R.id.password_two, "654322");
        // A mismatched confirmation stops the reset before the request, so the server password is
        // unchanged at this point.
        reset.findViewById(R.id.forget_reset).performClick();
        assertEquals("两次密码不相同!", toast());
        type(reset, R.id.password_two, "654321");
        reset.findViewById(R.id.forget_reset).performClick();
        idleUntil(reset::isFinishing);
        assertEquals("654321", server.users.get("13800000001").pwd);

        // the login screen is filled with the saved new credentials and logs in with them
        LoginActivity login = start(LoginActivity.class);
        assertEquals("654321", text(login, R.id.login_password));
        login.findViewById(R.id.login_commit).performClick();
        // Success is observed through JzddApplication.isLogin rather than the screen finishing.
        idleUntil(JzddApplication::isLogin);
        assertEquals("13800000001", JzddApplication.getLoginUser().getPeLogin());
        assertNotInUrls("pwd");
    }

    /** Job 10: logged out every user entry leads to login; logged in: name or login, points, counts, avatar. */
    @Test
    public void job10_accountScreen() {
        // The main screen hosts its tabs through a LocalActivityManager. The account tab's
        // activity is taken from it, and the intents it starts are read from main's shadow.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.jzdd_account).performClick();
        Activity account = main.getLocalActivityManager().getCurrentActivity();
        assertEquals(View.VISIBLE, account.findViewById(R.id.not_login).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.has_login).getVisibility());
        // While logged out, each of these seven entries sends the user to the login screen. The
        // system settings entry below opens settings regardless.
        for (int id : new int[]{R.id.not_login, R.id.account_apply, R.id.account_uncomment, R.id.account_comment,
                R.id.account_favorite, R.id.account_loan, R.id.account_sign}) {
            account.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        account.findViewById(R.id.account_system_setting).performClick();
        assertEquals(AccountSettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // After logging in, a 40x30 avatar is uploaded so the account tab has a picture of known
        // width to wait for.
        User user = loginSeeded();
        giveAvatar(user.getStid(), 40, 30);
        // Switching to another tab and back makes the same account activity object show the
        // logged-in layout, which is why the earlier reference is still asserted on.
        main.findViewById(R.id.jzdd_job).performClick();
        main.findViewById(R.id.jzdd_account).performClick();
        assertEquals(View.VISIBLE, account.findViewById(R.id.has_login).getVisibility());
        assertEquals("李明", text(account, R.id.account_name));
        assertEquals("0", text(account, R.id.account_points));
        // The counts arrive asynchronously, so the test waits for one and then reads the other.
        idleUntil(() -> text(account, R.id.dpjnum).equals("2"));
        assertEquals("5", text(account, R.id.wdbmnum));
        ImageView avatar = account.findViewById(R.id.account_image);
        idleUntilPicture(avatar, 40);

        // a user without a name shows the login
        loginAs("13900000003", "123456");
        main.findViewById(R.id.jzdd_job).performClick();
        main.findViewById(R.id.jzdd_account).performClick();
        // A user without a name shows the login phone in the name field, and their applied count
        // reloads to 0.
        assertEquals("13900000003", text(account, R.id.account_name));
        idleUntil(() -> text(account, R.id.wdbmnum).equals("0"));
    }

    /** Uploads a w x h picture as the user's avatar, as the app would, and forgets any cached copy. */
    static void giveAvatar(String uid, int w, int h) {
        // The PNG bytes are Base64-encoded, passed through enc, and sent as the content parameter
        // of an upload call. Then any cached copy of this user's avatar is dropped.
        call("act=user&fun=upavatar&uid=" + uid + "&content=" + enc(java.util.Base64.getEncoder().encodeToString(png(w, h))));
        forgetAvatar(uid);
    }

    /** Picasso's memory cache outlives a test, and the server's avatar URLs repeat after a reset: forget this user's. */
    static void forgetAvatar(String uid) {
        // The current avatar URL is fetched from the server and parsed with Gson into ImageInfo.
        // That exact URL is then invalidated in the Picasso singleton so the next load hits the
        // server.
        String url = new Gson().fromJson(call("act=user&fun=getavatar&uid=" + uid), ImageInfo.class).getData().getUrl();
        Picasso.with(RuntimeEnvironment.getApplication()).invalidate(url);
    }

    /** Waits until the view shows a picture that wide; Picasso's dispatcher batches on the paused clock: advance it. */
    static void idleUntilPicture(ImageView view, int width) {
        // Each poll first advances the main looper by 100 ms so queued Picasso work can run. It
        // passes only once the drawable is a BitmapDrawable with the expected bitmap width, for
        // example 40 for a 40x30 upload.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
        });
    }

    /** A real PNG picture of that size. */
    static byte[] png(int w, int h) {
        // A blank RGB image of w by h is written as PNG into memory. The checked IOException is
        // rethrown as an AssertionError so callers need not declare it.
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }


}

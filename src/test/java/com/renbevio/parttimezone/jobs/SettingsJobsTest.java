/*
 * Checks the settings screen, the password change and the about/protocol pages against the test
 * server. Test 20 runs the settings entries in order: the update check compares the installed
 * versionName with the server's version, and logout is checked on the account tab that was built
 * first. Test 21 feeds modify with entries the screen itself refuses, then one the server refuses,
 * then a valid change that the server stores and that appLogin accepts. Test 22 uses page to start
 * AboutActivity, whose flags extra picks which server page its WebView loads.
 */
package com.renbevio.parttimezone.jobs;

import static com.renbevio.parttimezone.jobs.AccountListsJobsTest.appLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.activity.AboutActivity;
import com.renbevio.parttimezone.activity.AccountModifyPwdActivity;
import com.renbevio.parttimezone.activity.AccountSettingsActivity;
import com.renbevio.parttimezone.activity.MainActivity;
import com.renbevio.parttimezone.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsJobsTest extends JobsTestBase {

    static String next(AccountSettingsActivity s, int entry) {
        s.findViewById(entry).performClick();
        // Returns the class name of the screen the click started and removes that intent, so the
        // next call sees only its own start.
        return shadowOf(s).getNextStartedActivity().getComponent().getClassName();
    }

    // Job 20: settings: modify password, clear, update check (newer version: a dialog; same version: its message),
    // about, logout (the account screen then shows logged out).
    @Test
    public void job20_settingsEntries() {
        loginAs("13900000201", "123456");
        // The controller is kept so that the later pause().resume() can rerun MainActivity's
        // lifecycle after logout.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.jzdd_account).performClick();
        // The account tab's decor view is kept so that the same views can be checked again after
        // logout.
        View account = main.get().getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        assertEquals(View.VISIBLE, account.findViewById(R.id.has_login).getVisibility());

        AccountSettingsActivity s = start(AccountSettingsActivity.class);
        assertEquals(AccountModifyPwdActivity.class.getName(), next(s, R.id.password_layout));
        assertEquals(AboutActivity.class.getName(), next(s, R.id.about_layout));
        s.findViewById(R.id.clear_layout).performClick();
        assertEquals("清除成功", toast());

        s.findViewById(R.id.update_layout).performClick(); // the manifest's 1.0 against the server's 1.2.0
        // The update check answers asynchronously, so the test waits for the dialog to appear.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检查到有新版本，请立即更新。", shadowOf(dialog).getMessage().toString());
        assertTrue(toast(), toast().startsWith("发现新版本 1.2.0"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button starts an ACTION_VIEW intent for the server's apk URL once the work
        // it posts has run.
        idleUntil(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent download = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.parttime.example/download/parttime-1.2.0.apk", download.getDataString());

        // The shadow package manager's versionName is raised to the server's 1.2.0, so the second
        // check sees the same version.
        shadowOf(s.getPackageManager()).getInternalMutablePackageInfo(s.getPackageName()).versionName = "1.2.0";
        s.findViewById(R.id.update_layout).performClick();
        idleUntil(() -> "当前已是最新版本".equals(toast()));
        // No second dialog is shown: the latest dialog is still the first one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        s.findViewById(R.id.loginout).performClick();
        // Logout both finishes the settings screen and clears the application's logged-in user.
        assertTrue(s.isFinishing());
        assertNull(JzddApplication.getLoginUser());
        // After MainActivity is paused and resumed, the account tab must show the logged-out
        // layout, as the two checks below confirm.
        main.pause().resume();
        assertEquals(View.VISIBLE, account.findViewById(R.id.not_login).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.has_login).getVisibility());
    }

    static void modify(AccountModifyPwdActivity a, String old, String pwd, String again) {
        ((EditText) a.findViewById(R.id.password_old)).setText(old);
        ((EditText) a.findViewById(R.id.password_new)).setText(pwd);
        ((EditText) a.findViewById(R.id.password_new_two)).setText(again);
        // The top bar's right button submits the three fields.
        a.findViewById(R.id.top_bar_right).performClick();
    }

    // Job 21: short and mismatched entries refused, a wrong old password refused by the server;
    // the change is saved and the new password logs in.
    @Test
    public void job21_modifyPassword() {
        User u = loginAs("13900000211", "123456");
        AccountModifyPwdActivity a = start(AccountModifyPwdActivity.class);
        // The first three refusals are checked with no wait, so their toasts come from local
        // checks. The order is old length, then new length, then mismatch. Only the wrong old
        // password needs the server, which is why that case waits.
        modify(a, "12345", "abcdef", "abcdef");
        assertEquals("密码长度少于6位!", toast());
        modify(a, "123456", "abc", "abc");
        assertEquals("新密码长度少于6位!", toast());
        modify(a, "123456", "abcdef", "abcdeg");
        assertEquals("两次密码不相同!", toast());
        modify(a, "654321", "abcdef", "abcdef");
        idleUntil(() -> "原密码错误".equals(toast()));
        // server.users is keyed by phone number, and the refused change leaves the stored password
        // unchanged.
        assertEquals("123456", server.users.get("13900000211").pwd);

        // The new password holds &, a space, + and #, and the server's stored text must match it
        // exactly. So it must be sent with those characters encoded.
        modify(a, "123456", "ab&c +#1", "ab&c +#1");
        idleUntil(() -> "密码修改成功".equals(toast()));
        assertTrue(a.isFinishing());
        assertEquals("ab&c +#1", server.users.get("13900000211").pwd);
        assertNotInUrls("new", "old");
        // With the user cleared, appLogin performs a fresh login with the new password; the same
        // stid proves it is the same account.
        JzddApplication.setUser(null);
        assertEquals(u.getStid(), appLogin("13900000211", "ab&c +#1").getStid());
    }

    /** The URL the about screen's WebView loaded, and the page the server gives for it. */
    static String page(Intent intent, String call) {
        // The flags extra picks the page: 1 loads aboutus, while an intent without it loads
        // protocol.
        AboutActivity a = start(AboutActivity.class, intent);
        String url = shadowOf((WebView) a.findViewById(R.id.wb)).getLastLoadedUrl();
        assertTrue(url, url.contains(call));
        // As in MessageJobsTest, only the query string after the first '?' is passed to call.
        return call(url.substring(url.indexOf('?') + 1));
    }

    // Job 22: the about page (flags 1, as settings opens it) and the protocol page load the server's pages.
    @Test
    public void job22_aboutAndProtocolPages() {
        String about = page(new Intent().putExtra("flags", 1), "act=info&fun=aboutus");
        assertTrue(about, about.contains("<h1>关于我们</h1>") && about.contains("客服电话：400-800-0000"));
        String protocol = page(new Intent(), "act=info&fun=protocol");
        assertTrue(protocol, protocol.contains("<h1>用户注册协议</h1>") && protocol.contains("注册即表示同意本协议"));
    }
}

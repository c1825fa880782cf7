package com.renbevio.parttimezone.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.activity.AccountCommentActivity;
import com.renbevio.parttimezone.activity.AccountCommentsActivity;
import com.renbevio.parttimezone.activity.AccountFavorActivity;
import com.renbevio.parttimezone.activity.AccountMyjobsActivity;
import com.renbevio.parttimezone.activity.AccountResumeActivity;
import com.renbevio.parttimezone.activity.JobDetailActivity;
import com.renbevio.parttimezone.activity.LoginActivity;
import com.renbevio.parttimezone.activity.MainActivity;
import com.renbevio.parttimezone.bean.User;

import org.junit.Test;

public class AccountListsJobsTest extends JobsTestBase {

    /** Logs in through the login screen (which also saves the credentials and the user id). */
    static User appLogin(String mobile, String pwd) {
        LoginActivity l = start(LoginActivity.class);
        ((EditText) l.findViewById(R.id.login_phoneNum)).setText(mobile);
        ((EditText) l.findViewById(R.id.login_password)).setText(pwd);
        l.findViewById(R.id.login_commit).performClick();
        idleUntil(l::isFinishing);
        return JzddApplication.getLoginUser();
    }

    // Job 15: my comments lists the user's own comments (newest first) with their job; long texts are cut.
    @Test
    public void job15_myCommentsWithTheirJobs() {
        appLogin("13800000001", "123456");
        AccountCommentsActivity a = start(AccountCommentsActivity.class);
        PullToRefreshListView lv = a.findViewById(R.id.comments_listview);
        idleUntil(() -> rows(lv) == 2); // the other user's comment on job 3 is not listed
        assertEquals("火锅店周末服务员", text(row(lv, 0), R.id.job_comments));
        assertEquals("老板人很好，结算及时，下...", text(row(lv, 0), R.id.comment));
        assertEquals("2024-05-29 2...", text(row(lv, 0), R.id.ttime));
        assertEquals("校园音乐节现场助理", text(row(lv, 1), R.id.job_comments));
        assertEquals("音乐节现场很热闹，安排有...", text(row(lv, 1), R.id.comment));
    }

    // Job 16: my favourites lists them, a row opens the job, a long press deletes it on the server.
    @Test
    public void job16_favouritesListOpenDelete() {
        User u = loginAs("13900000161", "123456");
        call("act=favor&fun=add&uid=" + u.getStid() + "&jid=1");
        call("act=favor&fun=add&uid=" + u.getStid() + "&jid=2");
        AccountFavorActivity a = start(AccountFavorActivity.class);
        PullToRefreshListView lv = a.findViewById(R.id.favor_listview);
        idleUntil(() -> rows(lv) == 2);
        assertEquals("初中数学家教", text(row(lv, 0), R.id.job_title));
        assertEquals("80元/小时", text(row(lv, 0), R.id.job_salary));
        assertEquals("成都市武侯区", text(row(lv, 0), R.id.job_address));
        assertEquals("春熙路饮料试饮促销", text(row(lv, 1), R.id.job_title));

        Intent open = click(a, lv, 1);
        assertEquals(JobDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("jobid", 0));

        for (int left = 1; left >= 0; left--) {
            ListView l = lv.getRefreshableView();
            l.getOnItemLongClickListener().onItemLongClick(l, null, l.getHeaderViewsCount(), 0);
            int n = left;
            idleUntil(() -> rows(lv) == n);
            assertEquals("已取消收藏", toast());
            assertEquals(n, server.favourites.size());
        }
    }

    // Job 17: the account screen's resume entry opens the resume built from the user's profile.
    @Test
    public void job17_resumeFromProfile() {
        loginSeeded();
        Intent open = openResumeEntry();
        assertEquals(AccountResumeActivity.class.getName(), open.getComponent().getClassName());

        Activity r = start(AccountResumeActivity.class, open);
        idleUntil(() -> text(r.getWindow().getDecorView(), R.id.resume_name).length() > 0);
        assertEquals("李明", text(r.getWindow().getDecorView(), R.id.resume_name));
        assertEquals("男", text(r.getWindow().getDecorView(), R.id.resume_sex));
        assertEquals("13800000001", text(r.getWindow().getDecorView(), R.id.resume_phone));
        assertEquals("四川大学", text(r.getWindow().getDecorView(), R.id.resume_school));
        assertEquals("计算机学院", text(r.getWindow().getDecorView(), R.id.resume_department));
    }

    /** Opens the main screen's account tab and taps its 我的简历 entry; returns the screen that it starts. */
    private static Intent openResumeEntry() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.jzdd_account).performClick();
        main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.account_loan).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    // Job 18: for a user of class flag 12, the account screen's 我的简历 entry opens my jobs, the jobs applied to;
    // a row opens post comment for that job.
    @Test
    public void job18_myJobsOpenPostComment() {
        User u = appLogin("13800000003", "123456");
        call("act=job&fun=postapply&uid=" + u.getStid() + "&jid=1");
        Intent open = openResumeEntry();
        assertEquals(AccountMyjobsActivity.class.getName(), open.getComponent().getClassName());
        AccountMyjobsActivity a = start(AccountMyjobsActivity.class, open);
        PullToRefreshListView lv = a.findViewById(R.id.comments_listview);
        idleUntil(() -> rows(lv) == 1);
        assertEquals("春熙路饮料试饮促销", text(row(lv, 0), R.id.job_title));

        open = click(a, lv, 0);
        assertEquals(AccountCommentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("jid"));
        Activity c = start(AccountCommentActivity.class, open); // the comment goes to that job
        ((EditText) c.findViewById(R.id.ed)).setText("促销活动组织得很好");
        c.findViewById(R.id.top_bar_right).performClick();
        idleUntil(() -> server.comments.size() == 4);
        assertEquals(1, server.comments.get(3).jid);
        assertEquals(u.getStid(), server.comments.get(3).uid);
    }
}

/*
 * Robolectric tests for the account screens that list applications and jobs waiting for a comment,
 * and the screen that posts a comment. Each test logs in the seeded user and drives a screen
 * against the stub API server. It waits with idleUntil for the asynchronous answers, then checks
 * the list rows, the intents the rows start, the toasts, and what the server stored.
 */
package com.renbevio.parttimezone.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.activity.AccountApplysActivity;
import com.renbevio.parttimezone.activity.AccountCommentActivity;
import com.renbevio.parttimezone.activity.AccountUnCommentsActivity;
import com.renbevio.parttimezone.activity.JobDetailActivity;
import com.renbevio.parttimezone.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

public class AccountApplyCommentJobsTest extends JobsTestBase {

    /** Job 12: open jobs and ended jobs as two tabs, with their status; a row opens the job. */
    @Test
    public void job12_myApplications() {
        User user = loginSeeded();
        // Applies for job 2 through the API before the screen opens, so the screen's first load
        // already includes that application.
        call("act=job&fun=postapply&uid=" + user.getStid() + "&jid=2");
        AccountApplysActivity applys = start(AccountApplysActivity.class);
        PullToRefreshListView list = applys.findViewById(R.id.applys_listview);
        // The list fills asynchronously, so the assertions wait until both open applications are
        // shown.
        idleUntil(() -> rows(list) == 2);
        assertEquals("初中数学家教", text(row(list, 0), R.id.job_title));
        assertEquals("春熙路饮料试饮促销", text(row(list, 1), R.id.job_title));
        assertEquals("报名中", text(row(list, 1), R.id.job_status));
        Intent detail = click(applys, list, 1);
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the job id as an int extra.
        assertEquals(1, detail.getIntExtra("jobid", 0));

        // The rb2 tab switches to ended jobs and reloads the list.
        applys.findViewById(R.id.rb2).performClick();
        idleUntil(() -> rows(list) == 4);
        assertEquals("火锅店周末服务员", text(row(list, 0), R.id.job_title));
        assertEquals("已结束", text(row(list, 0), R.id.job_status));
        assertEquals(22, click(applys, list, 3).getIntExtra("jobid", 0));

        // a request that fails closes the loading dialog
        System.setProperty("http.proxyPort", "1");
        try {
            applys.findViewById(R.id.rb1).performClick();
            // Waits for the screen's network-error toast, which signals that the failure path has
            // run.
            idleUntil(() -> "网络异常".equals(toast()));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        // The latest dialog is the loading dialog opened for the failed request.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Job 13: ended jobs applied to and not commented; a row opens Post comment with the job id. */
    @Test
    public void job13_toComment() {
        loginSeeded();
        AccountUnCommentsActivity uncomments = start(AccountUnCommentsActivity.class);
        PullToRefreshListView list = uncomments.findViewById(R.id.comments_listview);
        idleUntil(() -> rows(list) == 2);
        assertEquals("端午庙会活动执行", text(row(list, 0), R.id.job_title));
        assertEquals("进口零食试吃促销", text(row(list, 1), R.id.job_title));
        Intent post = click(uncomments, list, 1);
        assertEquals(AccountCommentActivity.class.getName(), post.getComponent().getClassName());
        // Unlike the detail screen's int jobid, the comment screen receives the job id as a
        // string.
        assertEquals("22", post.getStringExtra("jid"));
    }

    /** Job 14: an empty comment refused; a comment stored, and the job leaves the to-comment list. */
    @Test
    public void job14_postComment() {
        User user = loginSeeded();
        // A controller keeps the list activity alive, so the test can restart it later and see the
        // list reload.
        ActivityController<AccountUnCommentsActivity> controller = Robolectric.buildActivity(AccountUnCommentsActivity.class).setup();
        PullToRefreshListView list = controller.get().findViewById(R.id.comments_listview);
        idleUntil(() -> rows(list) == 2);
        Intent post = click(controller.get(), list, 0);
        // Pausing and stopping the list activity mimics leaving it for the comment screen.
        controller.pause().stop();
        AccountCommentActivity comment = start(AccountCommentActivity.class, post);

        View submit = comment.findViewById(R.id.top_bar_right);
        // An empty comment is refused before any request is sent, so the toast can be checked
        // without idling.
        submit.performClick();
        assertEquals("请填写评论内容！", toast());
        type(comment, R.id.ed, "组织有序，结算及时。");
        JzddApplication.setUser(null); // logged out meanwhile: the server refuses, the screen stays
        submit.performClick();
        // The refusal comes back from the server, so the test waits for its toast.
        idleUntil(() -> "请先登录".equals(toast()));
        JzddApplication.setUser(user);
        ((RatingBar) comment.findViewById(R.id.rb)).setRating(4);
        // Submits with the restored user and a rating of 4.
        submit.performClick();
        // On success the comment screen finishes itself.
        idleUntil(comment::isFinishing);
        assertEquals("评价成功", toast());
        ApiServer.Comment stored = server.comments.get(server.comments.size() - 1);
        assertEquals(user.getStid(), stored.uid);
        // Job 15 is the job of row 0, the row that was opened, and the rating is stored as the
        // text "4".
        assertEquals(15, stored.jid);
        assertEquals("组织有序，结算及时。", stored.text);
        assertEquals("4", stored.tag);

        // Restarting the list activity reloads it; job 15 is gone, so only job 22 remains.
        controller.restart().resume();
        idleUntil(() -> rows(list) == 1);
        assertEquals("进口零食试吃促销", text(row(list, 0), R.id.job_title));
    }



}

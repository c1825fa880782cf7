/*
 * Exercises the job detail screen for job 2 against ApiServer: the fields shown, the login
 * required while logged out, applying only once, and switching the favourite on and off. Each step
 * clicks a button, waits for a toast or a label change, and then checks the server's applications
 * or favourites.
 */
package com.renbevio.parttimezone.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.activity.JobDetailActivity;
import com.renbevio.parttimezone.activity.LoginActivity;
import com.renbevio.parttimezone.bean.User;

import org.junit.Test;

public class JobDetailJobsTest extends JobsTestBase {

    /** Job 6: the job shown; logged out apply/favourite open login; apply, again refused; favourite on and off. */
    @Test
    public void job06_detailApplyAndFavourite() {
        JobDetailActivity out = open(2);
        assertEquals("初中数学家教", text(out, R.id.job_title));
        assertEquals("80元/小时", text(out, R.id.job_salary));
        assertEquals("0/2", text(out, R.id.job_num));
        // While logged out, both apply and favourite lead to LoginActivity.
        for (int id : new int[]{R.id.job_apply, R.id.job_favor}) {
            out.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        }

        User user = loginAs("13900000001", "123456");
        JobDetailActivity detail = open(2);
        assertEquals("收藏", text(detail, R.id.job_favor));
        detail.findViewById(R.id.job_apply).performClick();
        idleUntil(() -> "报名成功".equals(toast()));
        // Exactly one application is recorded for this user and job 2.
        assertEquals(1, server.applications.stream().filter(a -> a.uid.equals(user.getStid()) && a.jid == 2).count());
        // A second apply is answered with a refusal, and the count stays at one.
        detail.findViewById(R.id.job_apply).performClick();
        idleUntil(() -> "已经报名".equals(toast()));
        assertEquals(1, server.applications.stream().filter(a -> a.uid.equals(user.getStid()) && a.jid == 2).count());

        detail.findViewById(R.id.job_favor).performClick();
        idleUntil(() -> "取消收藏".equals(text(detail, R.id.job_favor)));
        assertEquals(2, server.favourites.get(0).jid);
        // a detail opened again knows the favourite from the server
        assertEquals("取消收藏", text(open(2), R.id.job_favor));
        detail.findViewById(R.id.job_favor).performClick();
        idleUntil(() -> "收藏".equals(text(detail, R.id.job_favor)));
        assertEquals(0, server.favourites.size());
    }

    static JobDetailActivity open(int jobid) {
        // Waits until the title is filled, which shows that the job's details have arrived.
        JobDetailActivity a = start(JobDetailActivity.class, new Intent().putExtra("jobid", jobid));
        idleUntil(() -> text(a, R.id.job_title).length() > 0);
        return a;
    }

}

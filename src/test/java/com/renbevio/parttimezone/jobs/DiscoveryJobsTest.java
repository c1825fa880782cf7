/*
 * Covers the discovery tab and its screens: the company list with search by Enter and paging by
 * pull, company detail with intro page, job list and comments entry, worker comments, and the
 * work-friends list. Lists load asynchronously, so each check first waits for an expected row
 * count. Companies are opened either from a clicked row's intent or from an intent built with a
 * companyid extra. The enter and pull helpers synthesise the key and touch input these screens
 * react to.
 */
package com.renbevio.parttimezone.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.activity.AccountFirendsDetailActvity;
import com.renbevio.parttimezone.activity.DiscoveryActivity;
import com.renbevio.parttimezone.activity.DiscoveryCompanyDetailActivity;
import com.renbevio.parttimezone.activity.DiscoveryCompanyListActivity;
import com.renbevio.parttimezone.activity.DiscoveryWorkFirendsListActivity;
import com.renbevio.parttimezone.activity.DiscoveryWorkerCommentActivity;
import com.renbevio.parttimezone.activity.JobDetailActivity;
import com.renbevio.parttimezone.activity.MainActivity;

import org.junit.Test;


public class DiscoveryJobsTest extends JobsTestBase {




    /**
     * Only a key-down Enter is dispatched, with no key-up.
     */
    static void enter(EditText e, String s) {
        e.setText(s);
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Drags the list up (from its end) or down (from its start) and lets go. */
    static void pull(PullToRefreshListView p, boolean up) {
        // All events share one timestamp at x 50. The drag starts at y 300 and takes ten 30-pixel
        // steps, ending at 0 when pulling up or 600 when pulling down.
        long t = SystemClock.uptimeMillis();
        float y = 300, dy = up ? -30 : 30;
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + i * dy, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y + 10 * dy, 0));
    }

    // Job 23: the discovery menu opens the companies and the work friends.
    @Test
    public void job23_discoveryMenuOpensCompaniesAndFriends() {
        // The discovery activity is taken from main's LocalActivityManager, and its started
        // intents are recorded on main's shadow.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.jzdd_discovery).performClick();
        Activity d = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(d instanceof DiscoveryActivity);
        d.findViewById(R.id.discovery_company).performClick();
        assertEquals(DiscoveryCompanyListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        d.findViewById(R.id.discovery_loan).performClick();
        assertEquals(DiscoveryWorkFirendsListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 24: companies with rating and address, search by name with Enter, paging, a row opens the company.
    @Test
    public void job24_companiesListSearchPageAndOpen() {
        DiscoveryCompanyListActivity a = start(DiscoveryCompanyListActivity.class);
        PullToRefreshListView list = a.findViewById(R.id.company_listview);
        // The first page holds ten companies. One pull up loads page 2, which adds a single row,
        // and the eleventh row's companyid extra is the string "11".
        idleUntil(() -> rows(list) == 10);
        View first = row(list, 0);
        assertEquals("成都星辰营销策划有限公司", text(first, R.id.company_name));
        assertEquals("公司地址：成都市锦江区春熙路88号", text(first, R.id.address));
        assertEquals(4f, ((RatingBar) first.findViewById(R.id.rating)).getRating(), 0);
        HomeJobsTest.pull(list, true); // page 2 adds the eleventh company below the first ten
        idleUntil(() -> rows(list) == 11);
        assertEquals("西岭旅行社", text(row(list, 10), R.id.company_name));
        assertEquals("11", click(a, list, 10).getStringExtra("companyid"));

        EditText kw = a.findViewById(R.id.search_keyword);
        // A keyword with no match only shows a toast here; the list contents are not checked.
        enter(kw, "无此公司");
        idleUntil(() -> "没有找到相关企业".equals(toast()));
        enter(kw, "蓉城"); // from page 2: a search lists its page 1
        idleUntil(() -> rows(list) == 1);
        assertEquals("蓉城教育咨询中心", text(row(list, 0), R.id.company_name));
        Intent open = click(a, list, 0);
        assertEquals(DiscoveryCompanyDetailActivity.class.getName(), open.getComponent().getClassName());
        // companyid and companylevel are passed as strings.
        assertEquals("2", open.getStringExtra("companyid"));
        assertEquals("5", open.getStringExtra("companylevel"));

        // The search left one row, and pulling down from the start brings back ten. The refresh
        // therefore reloads the unfiltered first page.
        pull(list, false);
        idleUntil(() -> rows(list) == 10);
    }

    // Job 25: the company's rating and page, its jobs with their tags, a job opens the detail, the comments entry.
    @Test
    public void job25_companyPageJobsAndComments() throws Exception {
        DiscoveryCompanyListActivity l = start(DiscoveryCompanyListActivity.class);
        PullToRefreshListView companies = l.findViewById(R.id.company_listview);
        idleUntil(() -> rows(companies) == 10);
        // The second row opens the company whose id is 2, which the page URL below confirms.
        DiscoveryCompanyDetailActivity a = start(DiscoveryCompanyDetailActivity.class, click(l, companies, 1));
        assertEquals(5f, ((RatingBar) a.findViewById(R.id.rating)).getRating(), 0);
        String page = shadowOf((android.webkit.WebView) a.findViewById(R.id.wb)).getLastLoadedUrl();
        assertTrue(page, page.contains("act=company&fun=detail") && page.contains("&id=2&"));
        // The query part of the URL the WebView loaded is replayed through call, so the page HTML
        // from the stub server can be checked for the company, its rating and a job.
        String html = call(page.substring(page.indexOf('?') + 1));
        assertTrue(html, html.contains("蓉城教育咨询中心") && html.contains("评分：5") && html.contains("初中数学家教"));

        // r_right switches the detail screen to its job list.
        a.findViewById(R.id.r_right).performClick();
        PullToRefreshListView jobs = a.findViewById(R.id.job_listview);
        idleUntil(() -> rows(jobs) == 5);
        View job = row(jobs, 0); // 初中数学家教: hui and ren
        assertEquals("初中数学家教", text(job, R.id.job_title));
        // Each tag view is shown or hidden per job, so this row must show two tags and hide the
        // first.
        assertEquals(View.VISIBLE, job.findViewById(R.id.sign_three).getVisibility());
        assertEquals(View.VISIBLE, job.findViewById(R.id.sign_five).getVisibility());
        assertEquals(View.GONE, job.findViewById(R.id.sign_one).getVisibility());
        assertEquals(View.VISIBLE, row(jobs, 1).findViewById(R.id.sign_two).getVisibility()); // 高中英语家教: gao
        Intent detail = click(a, jobs, 1);
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra("jobid", 0));

        a.findViewById(R.id.r_left).performClick(); // back on the intro: the rating row again
        assertEquals(View.VISIBLE, a.findViewById(R.id.rb0).getVisibility());
        a.findViewById(R.id.rb0).performClick();
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(DiscoveryWorkerCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("2", comments.getStringExtra("companyid"));

        // an ended job (status 0) of company 3 carries the gray badge
        DiscoveryCompanyDetailActivity c3 = start(DiscoveryCompanyDetailActivity.class, new Intent().putExtra("companyid", "3"));
        c3.findViewById(R.id.r_right).performClick();
        PullToRefreshListView c3jobs = c3.findViewById(R.id.job_listview);
        idleUntil(() -> rows(c3jobs) > 0);
        for (int i = 0; i < rows(c3jobs); i++) {
            View r = row(c3jobs, i);
            // Comparing two booleans means a row shows the full status text if and only if it is
            // that one job. Every other row must not show it.
            assertEquals(text(r, R.id.job_title).equals("火锅店周末服务员"), text(r, R.id.job_status).equals("已报满"));
        }
    }

    // Job 26: the worker comments on that company's jobs.
    @Test
    public void job26_workerCommentsOfTheCompany() {
        Intent i = new Intent().putExtra("companyid", "3");
        DiscoveryWorkerCommentActivity a = start(DiscoveryWorkerCommentActivity.class, i);
        PullToRefreshListView list = a.findViewById(R.id.news_listview);
        // The two comments come newest first, so row 0 holds the later date.
        idleUntil(() -> rows(list) == 2);
        View newest = row(list, 0);
        assertEquals("王芳", text(newest, R.id.tx_1));
        assertEquals("周末客人多，工作强度有点大，但收获不少。", text(newest, R.id.tx_4c));
        assertEquals("2024-05-30 21:02:00", text(newest, R.id.tx_2t));
        assertEquals("李明", text(row(list, 1), R.id.tx_1));
    }

    // Job 27: work friends of the city, search by name, a row opens the friend.
    @Test
    public void job27_workFriendsSearchAndOpen() {
        // The seeded user gets a 40-wide avatar so the friend row's image has a known width to
        // wait for.
        AccountEntryJobsTest.giveAvatar(server.users.get("13800000001").uid, 40, 30);
        DiscoveryWorkFirendsListActivity a = start(DiscoveryWorkFirendsListActivity.class);
        PullToRefreshListView list = a.findViewById(R.id.company_listview);
        idleUntil(() -> rows(list) == 2);
        View friend = row(list, 0);
        assertEquals("李明", text(friend, R.id.tx_1));
        AccountEntryJobsTest.idleUntilPicture(friend.findViewById(R.id.im1), 40); // the friend's avatar
        assertEquals("电子科技大学", text(row(list, 1), R.id.tx_2));

        // Searching by the single character narrows the list from two rows to one.
        enter(a.findViewById(R.id.search_keyword), "张");
        idleUntil(() -> rows(list) == 1);
        assertEquals("张伟", text(row(list, 0), R.id.tx_1));
        // The friend screen is started from the clicked row's intent, and fields are looked up
        // through its decor view.
        View f = start(AccountFirendsDetailActvity.class, click(a, list, 0)).getWindow().getDecorView();
        assertEquals("张伟", text(f, R.id.firend_name));
        assertEquals("北京大学", text(f, R.id.firend_school));
        assertEquals("经济学院", text(f, R.id.firend_department));
    }
}

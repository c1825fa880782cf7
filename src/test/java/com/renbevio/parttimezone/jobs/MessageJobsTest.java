/*
 * Drives the messages tab and its three lists against the test server. Test 28 checks the tab's
 * newest system message, news and hiring notice, and that each of its three rows starts its own
 * list screen. Tests 29 to 31 each open one list, wait for its rows, and click one. detailPage
 * then starts NewsDetailActivity with that row's intent and fetches the URL its WebView loaded, so
 * the page text can be checked. System messages only exist once loginAs has registered a user and
 * a postapply call has been made, so tests 28 and 30 do both before starting any screen.
 */
package com.renbevio.parttimezone.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.activity.MainActivity;
import com.renbevio.parttimezone.activity.MessageCompanyNewsActivity;
import com.renbevio.parttimezone.activity.MessageJzgjNewsActivity;
import com.renbevio.parttimezone.activity.MessageSystemNewsActivity;
import com.renbevio.parttimezone.activity.NewsDetailActivity;
import com.renbevio.parttimezone.bean.User;

import org.junit.Test;

public class MessageJobsTest extends JobsTestBase {

    /** Opens the detail screen with the intent a row started; returns the page the server gives for its WebView's URL. */
    static String detailPage(Intent open, String call) {
        // A row whose intent targets any other screen fails here, before NewsDetailActivity is
        // started.
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        NewsDetailActivity d = start(NewsDetailActivity.class, open);
        String url = shadowOf((WebView) d.findViewById(R.id.newsdetal_webview)).getLastLoadedUrl();
        // The URL must carry the expected call and end with the row's newsid extra: for newsid "7"
        // it must end with "&id=7". This proves that the clicked row's id reached the detail page.
        assertTrue(url, url.contains(call) && url.endsWith("&id=" + open.getStringExtra("newsid")));
        // Everything up to and including the '?' is cut off, so call gets only the query string. A
        // URL without '?' gives indexOf -1, and substring(0) then passes the whole URL.
        return call(url.substring(url.indexOf('?') + 1));
    }

    static PullToRefreshListView list(Activity a) {
        // All three message list screens show their rows under this same id, so one helper serves
        // tests 29, 30 and 31.
        return a.findViewById(R.id.news_listview);
    }

    // Job 28: the messages tab shows the newest news, system message and hiring notice; each entry opens its list.
    @Test
    public void job28_messagesTabNewestAndEntries() {
        User u = loginAs("13900000281", "123456"); // registering writes a system message
        call("act=job&fun=postapply&uid=" + u.getStid() + "&jid=1"); // so does applying
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.jzdd_message).performClick();
        // The tab's content is a child activity of MainActivity's LocalActivityManager, so its
        // views are looked up there and not in main.
        Activity m = main.getLocalActivityManager().getCurrentActivity();
        TextView sys = m.findViewById(R.id.sys1), news = m.findViewById(R.id.news1), push = m.findViewById(R.id.jzgj_message_textview2);
        // The three texts are joined so that one wait covers all of them; it ends only when none
        // of them still holds 暂无消息.
        idleUntil(() -> !(sys.getText() + "" + news.getText() + push.getText()).contains("暂无消息"));
        // The apply call ran after registration, so the newest system message is the one about
        // applying to job 1.
        assertEquals("报名成功：春熙路饮料试饮促销", sys.getText().toString());
        assertEquals("暑期兼职高峰来临，这些岗位最抢手", news.getText().toString());
        assertEquals("星辰营销：春熙路促销员急招10名", push.getText().toString());

        // entries and lists are parallel arrays: index i pairs a row of the tab with the list
        // screen it must start.
        int[] entries = {R.id.rl_companynews, R.id.rl_systemmessage, R.id.rl_jzgj};
        Class<?>[] lists = {MessageCompanyNewsActivity.class, MessageSystemNewsActivity.class, MessageJzgjNewsActivity.class};
        for (int i = 0; i < 3; i++) {
            m.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // start caused by its own click.
            assertEquals(lists[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // Job 29: company news list -> detail page.
    @Test
    public void job29_companyNewsToDetail() {
        MessageCompanyNewsActivity a = start(MessageCompanyNewsActivity.class);
        // Rows are read only once all 4 have arrived; index 1 is the second row.
        idleUntil(() -> rows(list(a)) == 4);
        assertEquals("兼职防骗：警惕先交押金的岗位", text(row(list(a), 1), R.id.tx_title));
        assertEquals("2024-06-10", text(row(list(a), 1), R.id.news_time));
        String page = detailPage(click(a, list(a), 1), "act=news&fun=detail");
        assertTrue(page, page.contains("兼职防骗") && page.contains("正规企业不会在入职前收取任何费用"));
    }

    // Job 30: system messages (written by register and apply) -> detail page.
    @Test
    public void job30_systemMessagesToDetail() {
        User u = loginAs("13900000301", "123456");
        call("act=job&fun=postapply&uid=" + u.getStid() + "&jid=2");
        MessageSystemNewsActivity a = start(MessageSystemNewsActivity.class);
        // Registering and applying write one system message each, newest first, so row 0 is the
        // application and row 1 is the registration.
        idleUntil(() -> rows(list(a)) == 2);
        assertEquals("报名成功：初中数学家教", text(row(list(a), 0), R.id.tx_title));
        assertEquals("注册成功", text(row(list(a), 1), R.id.tx_title));
        // System messages are fetched with act=msg&fun=detail, while both news lists use
        // act=news&fun=detail.
        String page = detailPage(click(a, list(a), 1), "act=msg&fun=detail");
        assertTrue(page, page.contains("注册成功") && page.contains("欢迎加入"));
    }

    // Job 31: hiring notices of the city -> detail page.
    @Test
    public void job31_hiringNoticesToDetail() {
        MessageJzgjNewsActivity a = start(MessageJzgjNewsActivity.class);
        idleUntil(() -> rows(list(a)) == 3);
        // Hiring notice rows show their title under company_name, not tx_title as the other two
        // lists do.
        assertEquals("川味坊：周末兼职服务员常年招聘", text(row(list(a), 2), R.id.company_name));
        String page = detailPage(click(a, list(a), 2), "act=news&fun=detail");
        assertTrue(page, page.contains("川味坊") && page.contains("时薪15至20元"));
    }
}

/*
 * Runs the search tab inside MainActivity through one long test that keeps its state from step to
 * step. It pages with pull-to-refresh, opens a job row, runs a keyword search and checks the saved
 * search history. It then picks from the category, post, sex and order lists, where each expected
 * count follows the picks made before it. pull, jobAdapter and child come from other test classes.
 * pick drives a single option list and waits for the server's next answer. A second MainActivity
 * at the end checks that the keyword outlives the screen.
 */
package com.renbevio.parttimezone.jobs;

import static com.renbevio.parttimezone.jobs.HomeJobsTest.pull;
import static com.renbevio.parttimezone.jobs.HomeJobsTest.jobAdapter;
import static com.renbevio.parttimezone.jobs.StartAndTabsJobsTest.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.activity.JobDetailActivity;
import com.renbevio.parttimezone.activity.MainActivity;
import com.renbevio.parttimezone.adapter.HomeAdapter;
import com.renbevio.parttimezone.bean.Job;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class SearchJobsTest extends JobsTestBase {

    /** Job 5: paging, a row, keyword search with its history, sex / category / post / order lists. */
    @Test
    public void job05_searchFiltersAndPages() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.jzdd_search).performClick();
        Activity search = child(main);
        PullToRefreshListView ptr = search.findViewById(R.id.search_job_listview);
        HomeAdapter rows = jobAdapter(ptr);
        // Besides the first 20 rows, the screen's mJobPosts field, read by reflection, must be
        // non-null before the test goes on.
        idleUntil(() -> rows.getCount() == 20 && ReflectionHelpers.getField(search, "mJobPosts") != null);

        // Pulling with true appends the next page (20 to 28, so page 2 holds 8 rows). Pulling with
        // false reloads page 1 alone (back to 20).
        pull(ptr, true);
        idleUntil(() -> rows.getCount() == 28);
        pull(ptr, false);
        idleUntil(() -> rows.getCount() == 20);
        pull(ptr, true);
        idleUntil(() -> rows.getCount() == 28);
        // The list's pull-to-refresh header takes position 0, so adapter item 4 sits at position 1
        // + 4 = 5.
        ptr.getRefreshableView().performItemClick(null, 1 + 4, 4);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the clicked job's jid as its "jobid" extra.
        assertEquals(rows.getItem(4).getJid(), detail.getIntExtra("jobid", 0));
        // back on the tab after another one: page 1 again
        main.findViewById(R.id.jzdd_job).performClick();
        main.findViewById(R.id.jzdd_search).performClick();
        // Switching tabs reuses the same child activity, and showing it again reloads page 1, so
        // the count falls back to 20.
        assertEquals(search, child(main));
        idleUntil(() -> rows.getCount() == 20);
        pull(ptr, true); // a new keyword lists its page 1 again
        idleUntil(() -> rows.getCount() == 28);

        AutoCompleteTextView keyword = search.findViewById(R.id.search_keyword);
        keyword.setText("家教");
        // The waits compare list identity, so each answer must install a new list object in the
        // adapter, not refill the old one.
        List<Job> before = rows.getList();
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> rows.getList() != before);
        assertEquals(5, rows.getCount());
        for (Job j : rows.getList()) assertTrue((j.getJtitle() + j.getJzhiwei()).contains("家教"));
        String history = search.getSharedPreferences("search_history", 0).getString("history", "");
        // The history is kept as comma-joined keywords under "history" in the "search_history"
        // preferences, with the latest first.
        assertTrue(history.startsWith("家教,"));
        // the same keyword again is not kept twice
        List<Job> first = rows.getList();
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> rows.getList() != first);
        // A repeated search does not change the stored history string at all.
        assertEquals(history, search.getSharedPreferences("search_history", 0).getString("history", ""));

        keyword.setText("");
        // The picks run in order on one screen: row 3 of the category list gives 5 jobs, row 3 of
        // the post list gives 4, and row 2 of the sex list gives 3. Row 1 of the order list keeps
        // 3 jobs but changes which one comes first.
        pick(search, rows, R.id.type_search, 3, R.id.work_textview, "餐饮服务", 5);
        for (Job j : rows.getList()) assertEquals("餐饮服务", j.getJclass());
        pick(search, rows, R.id.job_search, 3, R.id.job_textview, "餐厅服务员", 4);
        for (Job j : rows.getList()) assertEquals("餐厅服务员", j.getJzhiwei());
        assertEquals("奶茶店兼职店员", rows.getItem(0).getJtitle());
        pick(search, rows, R.id.location_search, 2, R.id.location_textview, "女", 3);
        // Picking 女 still admits jobs open to both sexes, so the check only rules out 男.
        for (Job j : rows.getList()) assertNotEquals("男", j.getJsex());
        assertEquals("奶茶店兼职店员", rows.getItem(0).getJtitle());
        pick(search, rows, R.id.auto_search, 1, R.id.auto_textview, "面试时间", 3);
        assertEquals("火锅店周末服务员", rows.getItem(0).getJtitle());

        // a new start offers the saved keyword in the field
        MainActivity again = start(MainActivity.class);
        again.findViewById(R.id.jzdd_search).performClick();
        AutoCompleteTextView field = child(again).findViewById(R.id.search_keyword);
        // The fresh screen's AutoCompleteTextView offers the keyword saved in the preferences as
        // its first suggestion.
        assertEquals("家教", field.getAdapter().getItem(0));
    }

    /** Opens an option list, picks its row, waits for the new answer of count rows. */
    private static void pick(Activity search, HomeAdapter rows, int list, int row, int label, String name, int count) {
        // All four option lists open the same sort_list_layout panel and the same sort_listview.
        search.findViewById(list).performClick();
        View options = search.findViewById(R.id.sort_list_layout);
        assertEquals(View.VISIBLE, options.getVisibility());
        List<Job> before = rows.getList();
        ListView choices = search.findViewById(R.id.sort_listview);
        // position and id are both row, and the choice list has no header. Picking a row closes
        // the panel and writes the chosen name into label.
        choices.performItemClick(null, row, row);
        assertEquals(View.GONE, options.getVisibility());
        assertEquals(name, ((TextView) search.findViewById(label)).getText().toString());
        // The same identity wait as the keyword search, followed by the exact row count.
        idleUntil(() -> rows.getList() != before);
        assertEquals(count, rows.getCount());
    }
}

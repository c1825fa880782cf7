package com.renbevio.parttimezone.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.activity.BaseActivity;
import com.renbevio.parttimezone.bean.User;
import com.renbevio.parttimezone.manager.RequestManager;
import com.renbevio.parttimezone.model.LoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** Runs each job's test against the stand-in server, with a fresh server state and no user. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobsTestBase {
    protected static final String API = "http://api.parttime.example/index.php/api/index?";
    protected static ApiServer server;

    @Before
    public void freshServer() {
        if (server == null) {
            server = ApiServer.start();
        } else {
            server.reset();
        }
        JzddApplication.setUser(null);
        BaseActivity.searchFeature = "";
        BaseActivity.address = "成都";
        JzddApplication.cityName = "成都";
    }

    /** Drops this test's Volley queue, so that no late answer reaches the next test. */
    @After
    public void stopRequests() {
        RequestQueue queue = ReflectionHelpers.getStaticField(RequestManager.class, "mRequestQueue");
        queue.cancelAll(request -> true);
        queue.stop();
    }

    /** Idles the main looper until done holds (Volley answers arrive there), at most 5 s. */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper for a while, for answers that change nothing to wait on. */
    protected static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Fails when an API call carried one of these fields in its URL, which the server's logs keep. */
    protected static void assertNotInUrls(String... fields) {
        for (String q : server.queries)
            for (String f : fields)
                if (("&" + q).contains("&" + f + "=")) throw new AssertionError(f + " in " + q);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs the app in as the seeded user 13800000001 through a real login call. */
    protected static User loginSeeded() {
        User user = new Gson().fromJson(call("act=user&fun=login&mobile=13800000001&pwd=123456"), LoginInfo.class).getData();
        JzddApplication.setUser(user);
        return user;
    }

    /** The number of data rows of a pull-to-refresh list (its header rows left out), -1 before it has an adapter. */
    protected static int rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        return lv.getAdapter() == null ? -1 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The view of data row i. */
    protected static View row(PullToRefreshListView list, int i) {
        ListView lv = list.getRefreshableView();
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(i, null, lv);
    }

    /** Clicks data row i (the list's header rows come first) and returns the activity it started. */
    protected static Intent click(Activity a, PullToRefreshListView list, int i) {
        ListView lv = list.getRefreshableView();
        int position = i + lv.getHeaderViewsCount();
        lv.performItemClick(row(list, i), position, lv.getAdapter().getItemId(position));
        return shadowOf(a).getNextStartedActivity();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Registers a user on the server (code request, register) and logs the app in as it. */
    protected static User loginAs(String mobile, String pwd) {
        call("act=user&fun=verifycode&op=1&mobile=" + mobile);
        call("act=user&fun=reg&mobile=" + mobile + "&pwd=" + pwd + "&verifycode=" + server.verifyCode(mobile));
        User user = new Gson().fromJson(call("act=user&fun=login&mobile=" + mobile + "&pwd=" + pwd), LoginInfo.class).getData();
        JzddApplication.setUser(user);
        return user;
    }

    /** One GET to the server, as the app sends it, for a test's own setup. */
    protected static String call(String query) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(API + query).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

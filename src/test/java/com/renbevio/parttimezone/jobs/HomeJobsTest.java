/*
 * Drives the home tab, its city picker and the location-driven city change through Robolectric,
 * against the ApiServer that JobsTestBase resets before each test. Each test starts activities,
 * polls the main looper with idleUntil for Volley answers, and then checks adapters, views, shared
 * statics such as BaseActivity.address and searchFeature, and the server's records. The helpers
 * unwrap the HomeAdapter from the pull-to-refresh list, bind single rows to read their texts, and
 * call the list's refresh listener directly instead of dragging. CityGeocoder is a Robolectric
 * shadow that one test installs, so that any location resolves to the same locality.
 */
package com.renbevio.parttimezone.jobs;

import static com.renbevio.parttimezone.jobs.StartAndTabsJobsTest.back;
import static com.renbevio.parttimezone.jobs.StartAndTabsJobsTest.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.activity.AccountUserInfoActivity;
import com.renbevio.parttimezone.activity.BaseActivity;
import com.renbevio.parttimezone.activity.JobDetailActivity;
import com.renbevio.parttimezone.activity.MainActivity;
import com.renbevio.parttimezone.activity.PartTimeActivity;
import com.renbevio.parttimezone.activity.SearchActivity;
import com.renbevio.parttimezone.activity.SelectCityActivity;
import com.renbevio.parttimezone.adapter.HomeAdapter;
import com.renbevio.parttimezone.bean.Area;
import com.renbevio.parttimezone.bean.Job;
import com.renbevio.parttimezone.model.AdvertisementInfo;
import com.renbevio.parttimezone.utils.CommonTool;
import com.renbevio.parttimezone.view.AdvertisementLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

public class HomeJobsTest extends JobsTestBase {

    /** Job 3: auto login, first-run city table, ads, newest jobs, badges, paging, filters, a row. */
    @Test
    public void job03_homeListsCityJobsAndPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences login = app.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        // Credentials are saved where the app looks at start, so MainActivity logs in by itself;
        // the userid "0" must be replaced by the server's uid, which is asserted below.
        login.edit().putString("username", "13800000001").putString("password", "123456").putString("userid", "0").commit();
        // The local Area table starts empty, so the 16 cities found later must have been written
        // by this first run.
        assertNull(CommonTool.getDbUtils(app).findAll(Area.class));

        MainActivity main = start(MainActivity.class);
        PartTimeActivity home = (PartTimeActivity) child(main);
        PullToRefreshListView ptr = home.findViewById(R.id.job_listview);
        HomeAdapter rows = jobAdapter(ptr);
        // The first job page, the auto login and the city table each arrive separately, so the
        // wait covers all three.
        idleUntil(() -> rows.getCount() > 0 && JzddApplication.isLogin() && areas() != null);
        assertEquals("李明", JzddApplication.getLoginUser().getPeName());
        assertEquals(server.users.get("13800000001").uid, login.getString("userid", null));
        // The login must not have sent the saved password as a pwd field in any URL the server
        // logged.
        assertNotInUrls("pwd");
        assertEquals(16, areas().size());
        assertEquals(View.GONE, home.findViewById(R.id.defult_advertisement).getVisibility());
        assertEquals(3, ((ViewPager) home.findViewById(R.id.imageSwicher)).getAdapter().getCount());

        // The first page holds 20 rows; rows 0 and 3 are checked because their status badges
        // differ.
        assertEquals(20, rows.getCount());
        assertEquals("春熙路饮料试饮促销", rows.getItem(0).getJtitle());
        assertEquals("报名中", badge(ptr, 0));
        assertEquals("商场收银员", rows.getItem(3).getJtitle());
        assertEquals("已报满", badge(ptr, 3));
        // a row view reused for a job without a logo shows the default icon, not the last job's logo
        View reused = rows.getView(0, null, ptr.getRefreshableView());
        ImageView logo = reused.findViewById(R.id.job_image);
        // Waits until a logo picture has loaded into the view, so the reused view really carries
        // the previous job's image.
        AccountEntryJobsTest.idleUntilPicture(logo, 64);
        // An empty logo on row 1 makes the rebind into that same view take the no-logo path.
        rows.getItem(1).setElogo("");
        rows.getView(1, reused, ptr.getRefreshableView());
        // getCreatedFromResId shows that the drawable came from the default icon resource.
        assertEquals(R.drawable.jz_icon_default, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // A pull up appends the next page: 20 rows plus 8 gives 28, and row 23 comes from the
        // second page.
        pull(ptr, true);
        idleUntil(() -> rows.getCount() == 28);
        assertEquals("火锅店周末服务员", rows.getItem(23).getJtitle());
        assertEquals("已结束", badge(ptr, 23));
        // Every job on both pages belongs to 成都, the city freshServer sets.
        for (Job j : rows.getList()) assertTrue(j.getJaddress().startsWith("成都"));
        // A pull down reloads from page one and drops the second page.
        pull(ptr, false);
        idleUntil(() -> rows.getCount() == 20);
        pull(ptr, true); // left on page 2: a return to the tab below lists page 1 again
        idleUntil(() -> rows.getCount() == 28);

        // The position counts the two header rows ahead of the data, so position 7 is data row 5,
        // whose job id the detail intent must carry.
        ptr.getRefreshableView().performItemClick(null, 2 + 5, 5);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(rows.getItem(5).getJid(), detail.getIntExtra("jobid", 0));

        // Three parallel tables matched by index: the filter tapped, the searchFeature it must
        // set, and the Job getter that must return "1" for every result; for i = 2 that is
        // network_text, "wang" and getWang.
        int[] filters = {R.id.vip_text, R.id.free_text, R.id.network_text, R.id.high_text};
        String[] features = {"hui", "mian", "wang", "gao"};
        List<Function<Job, String>> flags = List.of(Job::getHui, Job::getMian, Job::getWang, Job::getGao);
        for (int i = 0; i < filters.length; i++) {
            // The top bar's right button opens the filter panel, which must be visible before a
            // filter can be tapped.
            home.findViewById(R.id.top_bar_right).performClick();
            assertEquals(View.VISIBLE, home.findViewById(R.id.other).getVisibility());
            home.findViewById(filters[i]).performClick();
            assertEquals(features[i], BaseActivity.searchFeature);
            Activity search = child(main);
            assertEquals(SearchActivity.class, search.getClass());
            HomeAdapter found = jobAdapter(search.findViewById(R.id.search_job_listview));
            Function<Job, String> flag = flags.get(i);
            // Waits until results have loaded and every one of them carries the chosen flag.
            idleUntil(() -> found.getCount() > 0 && found.getList().stream().allMatch(j -> flag.apply(j).equals("1")));
            // Going back restores the same home instance, with the filter panel closed again.
            back(main);
            assertEquals(home, child(main));
            assertEquals(View.GONE, home.findViewById(R.id.other).getVisibility());
        }
        // The home was left on page two, so returning to it reloads page one: 28 rows back to 20.
        idleUntil(() -> rows.getCount() == 20);

        // new ads replace the banner's timer thread; a detached banner stops it
        AdvertisementLayout banner = home.findViewById(R.id.advertisement_layout);
        // Timer threads are compared by difference, because other threads named Timer- in the JVM
        // are counted too.
        long timers = timerThreads();
        // Giving the banner ads again must cancel its old timer as it starts a new one, so the
        // count stays the same.
        banner.setData(new Gson().fromJson(call("act=job&fun=getad"), AdvertisementInfo.class).getData());
        idleUntil(() -> timerThreads() == timers);
        ((ViewGroup) banner.getParent()).removeView(banner);
        // Detaching the banner must stop its remaining timer, leaving one thread fewer.
        idleUntil(() -> timerThreads() == timers - 1);
    }

    static long timerThreads() {
        // java.util.Timer names its thread Timer- followed by a number, which is what this filter
        // matches.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    /** Job 3: saved credentials the server refuses leave the home logged out; a location fix (the AMap stand-in) sets the home's city. */
    @Test
    @Config(shadows = CityGeocoder.class)
    public void job03_locationFixSetsCity() {
        // Location permissions are granted first so that the home's location request can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The server holds 123456 for this user, so this login is refused and no user is set.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putString("username", "13800000001").putString("password", "000000").commit();
        PartTimeActivity home = start(PartTimeActivity.class);
        HomeAdapter rows = jobAdapter(home.findViewById(R.id.job_listview));
        idleUntil(() -> rows.getCount() == 20);
        assertNull(JzddApplication.getLoginUser());
        // The coordinates do not matter: CityGeocoder answers any fix with the same locality.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The fix resolves to 北京市; the address and the title drop the trailing 市, while
        // JzddApplication.cityName keeps the full name.
        idleUntil(() -> "北京".equals(BaseActivity.address));
        assertEquals("北京", ((TextView) home.findViewById(R.id.top_bar_left)).getText().toString());
        assertEquals("北京市", JzddApplication.cityName);
        // A pull down reloads page one for the new city: 6 jobs, all with addresses there.
        pull(home.findViewById(R.id.job_listview), false);
        idleUntil(() -> rows.getCount() == 6);
        for (Job j : rows.getList()) assertTrue(j.getJaddress().startsWith("北京"));
    }

    /** Job 4: select city from the home and from user info; letters, A–Z bar, pick, title. */
    @Test
    public void job04_selectCity() {
        MainActivity main = start(MainActivity.class);
        PartTimeActivity home = (PartTimeActivity) child(main);
        PullToRefreshListView ptr = home.findViewById(R.id.job_listview);
        HomeAdapter rows = jobAdapter(ptr);
        // Waits for both the first page and the city table that the picker lists.
        idleUntil(() -> rows.getCount() == 20 && areas() != null);
        pull(ptr, true); // a city picked after a pull up lists its first page
        idleUntil(() -> rows.getCount() == 28);

        // The top bar's left button asks for SelectCityActivity; Robolectric only records the
        // intent, so the test starts it by hand.
        home.findViewById(R.id.top_bar_left).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), open.getComponent().getClassName());
        SelectCityActivity select = start(SelectCityActivity.class, open);
        assertEquals("成都", ((TextView) select.findViewById(R.id.title)).getText().toString());
        ListView cities = select.findViewById(R.id.city_list_view);
        Adapter list = cities.getAdapter();
        assertEquals(16, list.getCount());
        // Starting from the empty string lets the first city pass, because any string compares at
        // or above it; after that, each letter must not sort below the previous one.
        String last = "";
        for (int i = 0; i < list.getCount(); i++) {
            Area a = (Area) list.getItem(i);
            assertTrue(a.getFirst_char().compareTo(last) >= 0);
            assertTrue(!a.getTitle().endsWith("市"));
            last = a.getFirst_char();
        }
        // Row 0 opens the B group and row 1 opens the C group, so both show a letter header; row 2
        // is a second C city and shows none.
        assertEquals("北京", ((Area) list.getItem(0)).getTitle());
        assertEquals("B", header(cities, 0));
        assertEquals("C", header(cities, 1));
        assertNull(header(cities, 2));
        // the A–Z bar: a touch on K shows K's first city (昆明, after B, C×3, G, H)
        TextView bar = select.findViewById(R.id.alphabetButton);
        // The bar is treated as 26 equal bands from A to Z; 10.5/26 of its height is the middle of
        // band 10, which is K.
        float y = bar.getHeight() * (10.5f / 26);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        // The jump changes nothing that could be polled for, so the looper simply runs for 50 ms.
        idleFor(50);
        // K's first city is at 6 because B (1), C (3), G (1) and H (1) fill rows 0 to 5.
        assertEquals(6, cities.getFirstVisiblePosition());
        assertEquals("昆明", ((Area) list.getItem(6)).getTitle());
        // the title gives back the current city
        select.findViewById(R.id.title).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("成都", area(select).getTitle());

        select = start(SelectCityActivity.class, open);
        cities = select.findViewById(R.id.city_list_view);
        // Picking row 0 finishes the picker with that row's city as its result.
        cities.performItemClick(null, 0, 0);
        assertTrue(select.isFinishing());
        assertEquals("北京", area(select).getTitle());
        // The picker's result is handed to the home as the answer to its request, and the home
        // then lists page one of the new city.
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        idleUntil(() -> rows.getCount() == 6);
        assertEquals("北京", ((TextView) home.findViewById(R.id.top_bar_left)).getText().toString());
        for (Job j : rows.getList()) assertTrue(j.getJaddress().startsWith("北京"));

        // user info's city row
        loginAs("13900000001", "abc123");
        AccountUserInfoActivity info = start(AccountUserInfoActivity.class);
        TextView city = info.findViewById(R.id.city);
        // Waits for the user info to load, which shows when the telephone field is filled.
        idleUntil(() -> ((TextView) info.findViewById(R.id.telephone)).length() > 0);
        info.findViewById(R.id.city_layout).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
        select = start(SelectCityActivity.class, pick);
        ((ListView) select.findViewById(R.id.city_list_view)).performItemClick(null, 6, 6);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // The result reaches the user info screen, whose city field then shows the picked city.
        assertEquals("昆明", city.getText().toString());
    }

    /** The city list as the local table holds it. */
    private static List<Area> areas() {
        try {
            // findAll gives null while the table is empty, which the first test checks; exceptions
            // are turned into AssertionError so that lambdas can call this method.
            return CommonTool.getDbUtils(RuntimeEnvironment.getApplication()).findAll(Area.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Area area(Activity picked) {
        // Reads the Area that the picker put in its result intent under the area key.
        return (Area) shadowOf(picked).getResultIntent().getSerializableExtra("area");
    }

    /** The letter header a city row shows, null when hidden. */
    private static String header(ListView cities, int i) {
        // Binds row i into a new view, which leaves the list's own rows untouched.
        View row = cities.getAdapter().getView(i, null, cities);
        if (row.findViewById(R.id.city_sort_key_layout).getVisibility() != View.VISIBLE) return null;
        return ((TextView) row.findViewById(R.id.city_sort_key)).getText().toString();
    }

    static HomeAdapter jobAdapter(PullToRefreshListView ptr) {
        // The header rows make the ListView wrap the HomeAdapter in a HeaderViewListAdapter, so it
        // is unwrapped here.
        return (HomeAdapter) ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    static String badge(PullToRefreshListView ptr, int i) {
        // The badge is the job_status text of a new view bound for row i.
        View row = jobAdapter(ptr).getView(i, null, ptr.getRefreshableView());
        return ((TextView) row.findViewById(R.id.job_status)).getText().toString();
    }

    /** A pull as the user's drag ends in it: calls the listener the activity registered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pull(PullToRefreshListView ptr, boolean up) {
        // The listener is kept in a private field of the pull-to-refresh view, so it is read by
        // reflection; the activity must have set a two-way listener before this is called.
        PullToRefreshBase.OnRefreshListener2 l = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
        if (up) l.onPullUpToRefresh(ptr);
        else l.onPullDownToRefresh(ptr);
    }

    /** Geocoder answering every fix with Beijing (Robolectric's own is set per instance). */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The arguments are ignored: every fix gets back one address with the locality 北京市.
            Address a = new Address(Locale.CHINA);
            a.setLocality("北京市");
            return Collections.singletonList(a);
        }
    }
}

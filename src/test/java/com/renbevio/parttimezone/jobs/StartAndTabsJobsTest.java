/*
 * Checks the guide screen and MainActivity's tabs, including how the back key behaves on each. The
 * guide test follows the pager and its dots, whether changed by dot clicks or by setCurrentItem,
 * up to the last page's button. The tabs test visits all five tabs, then walks back through the
 * layers: an open option list closes first, then the search tab gives way to the job tab, and only
 * two backs on the job tab finish MainActivity. child and back are shared with the other test
 * classes.
 */
package com.renbevio.parttimezone.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.activity.AccountActivity;
import com.renbevio.parttimezone.activity.DiscoveryActivity;
import com.renbevio.parttimezone.activity.LauncherActivity;
import com.renbevio.parttimezone.activity.MainActivity;
import com.renbevio.parttimezone.activity.MessageActivity;
import com.renbevio.parttimezone.activity.PartTimeActivity;
import com.renbevio.parttimezone.activity.SearchActivity;

import org.junit.Test;

public class StartAndTabsJobsTest extends JobsTestBase {

    /** Job 1: the guide's three pages and dots, the last page's button, back. */
    @Test
    public void job01_guidePagesDotsAndButton() {
        LauncherActivity guide = start(LauncherActivity.class);
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        ViewGroup dots = guide.findViewById(R.id.guide_dot_layout);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The dot of the current page is disabled and every other dot is enabled, so page 0
        // disables dot 0.
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(2).isEnabled());

        dots.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());
        // tapping the current dot again changes nothing
        dots.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(dots.getChildAt(1).isEnabled());
        // setCurrentItem alone also moves the disabled dot, so the dots follow the pager itself
        // and not only dot clicks.
        pager.setCurrentItem(0); // a swipe back
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());

        dots.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(dots.getChildAt(2).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
        guide.findViewById(R.id.guide_done).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        LauncherActivity again = start(LauncherActivity.class);
        // Back on the guide finishes it without starting any screen.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    /** Job 2: the five tabs, back to the job tab, the option list closed first, back twice exits. */
    @Test
    public void job02_tabsAndBack() {
        MainActivity main = start(MainActivity.class);
        assertTrue(((RadioButton) main.findViewById(R.id.jzdd_job)).isChecked());
        assertEquals(PartTimeActivity.class, child(main).getClass());

        // buttons and screens are parallel arrays. The last pair returns to the job tab, so the
        // loop ends where it started.
        int[] buttons = {R.id.jzdd_message, R.id.jzdd_search, R.id.jzdd_discovery, R.id.jzdd_account, R.id.jzdd_job};
        Class<?>[] screens = {MessageActivity.class, SearchActivity.class, DiscoveryActivity.class,
                AccountActivity.class, PartTimeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            idleFor(100);
            assertEquals(screens[i], child(main).getClass());
            // The container must hold the current tab's decor view as its first child, so the tab
            // on screen is the one the manager reports.
            assertTrue(((ViewGroup) main.findViewById(R.id.containerBody)).getChildAt(0)
                    == child(main).getWindow().getDecorView());
        }

        main.findViewById(R.id.jzdd_account).performClick();
        // From any other tab, back returns to the job tab and checks its radio button.
        back(main);
        assertEquals(PartTimeActivity.class, child(main).getClass());
        assertTrue(((RadioButton) main.findViewById(R.id.jzdd_job)).isChecked());

        // on the search tab an open option list is closed first
        main.findViewById(R.id.jzdd_search).performClick();
        Activity search = child(main);
        View options = search.findViewById(R.id.sort_list_layout);
        search.findViewById(R.id.location_search).performClick();
        assertEquals(View.VISIBLE, options.getVisibility());
        // The first back only closes the open list and stays on search; the second goes to the job
        // tab.
        back(main);
        assertEquals(View.GONE, options.getVisibility());
        assertEquals(SearchActivity.class, child(main).getClass());
        back(main);
        assertEquals(PartTimeActivity.class, child(main).getClass());

        // On the job tab the first back only shows a toast; only a second back finishes
        // MainActivity.
        back(main);
        assertEquals("再按一次返回键退出程序 !", toast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    static Activity child(MainActivity main) {
        // The tab on screen is the LocalActivityManager's current activity, so its views are
        // looked up here and not in MainActivity.
        return main.getLocalActivityManager().getCurrentActivity();
    }

    static void back(Activity a) {
        // Only an ACTION_DOWN event is sent; idleFor(50) then lets the work it posts run before
        // the caller checks anything.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleFor(50);
    }
}

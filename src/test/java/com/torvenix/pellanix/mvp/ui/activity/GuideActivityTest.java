/*
 * Builds the guide screen with the first-start flag cleared and pages through its three pages. The
 * enter view shows only on the last page, where the indicator hides, and the two swap back on page
 * two. Two taps on enter set the flag and start exactly one main screen, after which the guide is
 * finishing.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.virtual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guide: its pages, the enter button on the last one, and the main screen it opens (no caller in the program starts it: opened by its manifest entry). */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void theLastPageOffersTheEntryWhichOpensTheMainScreenOnce() {
        // Clears the flag so the guide runs as on a first start; the enter tap is then checked to
        // set it to true.
        PreferenceUtils.putBoolean("isNotFirstStart", false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        View enter = guide.findViewById(R.id.tv_enter);
        View indicator = guide.findViewById(R.id.indicator);
        assertEquals(3, pager.getAdapter().getCount());

        // Index 2 is the last of the three pages.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(View.GONE, indicator.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, enter.getVisibility());
        assertEquals(View.VISIBLE, indicator.getVisibility());

        pager.setCurrentItem(2);
        enter.performClick();
        // The second tap checks that no second main screen is started: the later
        // getNextStartedActivity must return null.
        enter.performClick();
        assertTrue(PreferenceUtils.getBoolean("isNotFirstStart"));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so this call sees only a start
        // made after the first.
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());
    }
}

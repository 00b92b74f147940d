package com.eldefen.rjxq.ykt;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.eldefen.rjxq.ykt.view.ui.activity.L2MainActivity;
import com.eldefen.rjxq.ykt.view.ui.activity.LeadActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void guidePagesEveryThreeSecondsThenOpensMainScreen() {
        Activity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        ViewPager pager = lead.findViewById(R.id.lead_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        idleFor(3000);
        assertEquals(1, pager.getCurrentItem());
        idleFor(3000);
        assertEquals(2, pager.getCurrentItem());
        assertNull(shadowOf(lead).getNextStartedActivity());
        idleFor(3000);
        Intent next = shadowOf(lead).getNextStartedActivity();
        assertEquals(L2MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(lead.isFinishing());
    }

    private static void swipe(ViewPager pager, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void longLeftSwipeOnLastPageOpensMainScreen() {
        Activity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        ViewPager pager = lead.findViewById(R.id.lead_viewPager);
        // before the timer reaches the last page a swipe only pages
        swipe(pager, 300, 20);
        assertFalse(lead.isFinishing());
        // the timer reaches the last page at 6 s; nothing draws here, so each frame's scroll step
        // is run by hand until the page has settled
        for (int frame = 0; frame < 7000 / 20; frame++) {
            idleFor(20);
            pager.computeScroll();
        }
        // a short swipe on the last page stays
        swipe(pager, 300, 260);
        assertFalse(lead.isFinishing());
        swipe(pager, 300, 20);
        assertTrue(lead.isFinishing());
        assertEquals(L2MainActivity.class.getName(), shadowOf(lead).getNextStartedActivity().getComponent().getClassName());
    }
}

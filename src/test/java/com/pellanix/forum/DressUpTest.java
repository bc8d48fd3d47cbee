/*
 * Exercises the dress-up screen against the server replacement. setUp signs a user in and gives
 * them two head frames, while a third belongs to another user. The tests tap rows and compare what
 * the server records as worn with what the screen shows. Every screen is reached through open(),
 * which follows the ARouter route and builds the activity from the started intent. Each check
 * waits with waitFor, which runs the main looper's queued work between short sleeps. The static
 * helpers wear, dressUp and assertDressed let other tests dress a user and check forum rows.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.forum.event.HeadUpdateEvent;
import com.pellanix.forum.ui.DressUpActivity;
import com.pellanix.forum.ui.adapter.HeadAdapter;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Moderation job: the user wears a head frame and a title from the dress-up screen; another user's own stay in the shop. */
@RunWith(RobolectricTestRunner.class)
public class DressUpTest {
    /** A dress-up's picture: a small PNG of its own. */
    public static final String PICTURE = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4f4ABiBggFAA07gb9+8LqrwAAAABJRU5ErkJggg==";
    private AppServer server;
    /**
     * The signed-in user's id, used as the owner in addDressUp and to ask the server what is worn.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        server = ForumServer.start();
        me = UserAccountTestSupport.signIn(server, "wearer");
        long other = server.userAccount.addUser("别人", "secret", null);
        // Type "1" items are head frames; ids 1 and 2 belong to this user and 3 to the other, so
        // the owned list should have two rows and the shop list one.
        server.forum.addDressUp("1", 1, "金框", "http://127.0.0.1:18080/img/1.png", 100, me);
        server.forum.addDressUp("1", 2, "银框", "http://127.0.0.1:18080/img/2.png", 100, me);
        server.forum.addDressUp("1", 3, "铜框", "http://127.0.0.1:18080/img/3.png", 100, other);
    }

    @After
    public void tearDown() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void tappingAnOwnedFrameWearsIt() {
        DressUpActivity activity = open();

        RecyclerView own = activity.findViewById(R.id.recycler_head_own_pendant);
        RecyclerView more = activity.findViewById(R.id.recycler_head_new_pendant);
        // The child counts of 2 and 1 match the ownership split made in setUp.
        waitFor(() -> own.getChildCount() == 2 && more.getChildCount() == 1);
        assertEquals("银框", ((TextView) own.getChildAt(1).findViewById(R.id.tv_head_item_name)).getText().toString());
        assertEquals("铜框", ((TextView) more.getChildAt(0).findViewById(R.id.tv_head_item_name)).getText().toString());

        // Taps the second owned frame, id 2, so the server should record ["2"] as worn for type
        // "1".
        own.getChildAt(1).findViewById(R.id.layout_head_item_image).performClick();
        // Waits for both the server record and the row's checkbox, because either may settle after
        // the other.
        waitFor(() -> server.forum.worn(me, "1").equals(Collections.singletonList("2"))
                && ((CheckBox) own.getChildAt(1).findViewById(R.id.cb_head_item_image)).isChecked());

        assertEquals(Collections.singletonList("2"), server.forum.worn(me, "1"));
        assertEquals(true, ((CheckBox) own.getChildAt(1).findViewById(R.id.cb_head_item_image)).isChecked());
        // The preview's frame address has to be the tapped frame's picture.
        assertEquals("http://127.0.0.1:18080/img/2.png", activity.getPreviewFrameUrl());
    }

    @Test
    public void theWornFrameStaysCheckedWhenTheListsReload() {
        DressUpActivity activity = open();
        RecyclerView own = activity.findViewById(R.id.recycler_head_own_pendant);
        waitFor(() -> own.getChildCount() == 2);
        own.getChildAt(1).findViewById(R.id.layout_head_item_image).performClick();
        waitFor(() -> server.forum.worn(me, "1").equals(Collections.singletonList("2")));

        // The dress-up changed: the lists load again and show what the user wears.
        List<?> frames = ((HeadAdapter) own.getAdapter()).getDataList();
        Object tapped = frames.get(1);
        // Posting HeadUpdateEvent(1) is meant to make the screen reload its lists, as a change of
        // dress-up would.
        EventBus.getDefault().post(new HeadUpdateEvent(1));
        // A new object at position 1 shows the reload happened; !isLayoutRequested makes sure the
        // rebound rows are laid out before their checkboxes are read.
        waitFor(() -> frames.size() == 2 && frames.get(1) != tapped && !own.isLayoutRequested());

        assertNotSame(tapped, frames.get(1));
        // Row 1 stays checked and row 0 does not, although the item is a new object, so the worn
        // mark follows the frame and not the tapped object.
        assertEquals(true, ((CheckBox) own.getChildAt(1).findViewById(R.id.cb_head_item_image)).isChecked());
        assertEquals(false, ((CheckBox) own.getChildAt(0).findViewById(R.id.cb_head_item_image)).isChecked());
    }

    @Test
    public void aFrameNoLongerOwnedIsRefused() {
        DressUpActivity activity = open();
        RecyclerView own = activity.findViewById(R.id.recycler_head_own_pendant);
        waitFor(() -> own.getChildCount() == 2);
        // The screen still lists frame 2 as owned while the server no longer does, so the tap gets
        // a refusal.
        server.forum.takeBack(me, "1", 2);

        own.getChildAt(1).findViewById(R.id.layout_head_item_image).performClick();
        waitFor(() -> "尚未拥有".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("尚未拥有", ShadowToast.getTextOfLatestToast());
        // After the refusal nothing is recorded as worn.
        assertEquals(Collections.emptyList(), server.forum.worn(me, "1"));
    }

    @Test
    public void tappingAnOwnedTitleWearsItOnThePreview() {
        // Type "0" is a title, listed on the title tab.
        server.forum.addDressUp("0", 5, "先锋", "http://127.0.0.1:18080/img/5.png", 100, me);
        DressUpActivity activity = open();
        // Titles are on their own tab, so the title list is read only after switching to it.
        activity.findViewById(R.id.tv_dress_up_tab_title).performClick();
        RecyclerView own = activity.findViewById(R.id.recycler_title_own_pendant);
        waitFor(() -> own.getChildCount() == 1);
        assertEquals("先锋", ((TextView) own.getChildAt(0).findViewById(R.id.tv_title_item_name)).getText().toString());

        own.getChildAt(0).findViewById(R.id.layout_title_item_image).performClick();
        // The title container is expected to hold one view per worn title, so one child means the
        // title reached the preview.
        waitFor(() -> server.forum.worn(me, "0").equals(Collections.singletonList("5"))
                && ((ViewGroup) activity.findViewById(R.id.layout_dress_up_titles)).getChildCount() == 1);

        assertEquals(Collections.singletonList("5"), server.forum.worn(me, "0"));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.layout_dress_up_titles)).getChildCount());
    }

    /** The signed-in user wears the first of the head frames (type "1") or titles ("0") the dress-up screen shows as owned. */
    public static void wear(AppServer server, long user, String type) {
        // The caller must already be signed in as user; wear only taps and waits, without checking
        // the lists.
        DressUpActivity activity = open();
        boolean frame = "1".equals(type);
        if (!frame) {
            activity.findViewById(R.id.tv_dress_up_tab_title).performClick();
        }
        RecyclerView own = activity.findViewById(frame ? R.id.recycler_head_own_pendant : R.id.recycler_title_own_pendant);
        // If no row shows up within waitFor's limit, getChildAt(0) is null and the call below
        // throws.
        waitFor(() -> own.getChildCount() > 0);
        own.getChildAt(0).findViewById(frame ? R.id.layout_head_item_image : R.id.layout_title_item_image).performClick();
        // Returns once the server records any worn item of this type.
        waitFor(() -> !server.forum.worn(user, type).isEmpty());
    }

    /** The user signs in and wears a head frame (id 1) and a title (id 2) of their own. */
    public static void dressUp(AppServer server, long user, String username, String password) {
        // Both items belong to user: id 1 as a head frame, id 2 as a title.
        server.forum.addDressUp("1", 1, "金框", PICTURE, 100, user);
        server.forum.addDressUp("0", 2, "先锋", PICTURE, 100, user);
        // Unlike setUp's signIn(server, name), this signs in with given credentials, so the user
        // must already exist on the server.
        UserAccountTestSupport.signIn(username, password);
        wear(server, user, "1");
        wear(server, user, "0");
    }

    /** The forum row shows the head frame and the title dressUp wears, or neither for a user who wears none. */
    public static void assertDressed(boolean worn, View row) {
        // With nothing worn the frame view is expected INVISIBLE rather than GONE.
        assertEquals(worn ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.iv_head_frame).getVisibility());
        // dressUp wears one title, so a dressed row's title container holds exactly one child.
        assertEquals(worn ? 1 : 0, ((ViewGroup) row.findViewById(R.id.iv_board_touxian)).getChildCount());
    }

    private static DressUpActivity open() {
        // The user page opens it by its route.
        ARouter.getInstance().build("/ui/DressUpActivity").navigation();
        // navigation() on an activity route starts it from the application context, so the intent
        // comes from the application's shadow and Robolectric builds a live activity from it.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DressUpActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DressUpActivity.class, started).setup().get();
    }

    private static void waitFor(BooleanSupplier done) {
        // At most 200 rounds of 50 ms, about 10 s, ending early once done holds; a timeout returns
        // without failing, leaving the caller's assertion to report it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early; the caller's assertions decide the outcome.
                return;
            }
        }
        // One last idle runs work queued after the final check.
        ShadowLooper.idleMainLooper();
    }
}

/*
 * Binds single items to the personal post, reply and collect adapters and checks the row views
 * they produce. It also swaps the fragment list of PersonalFragmentAdapter on a live ViewPager. No
 * server is used: items are built in memory, and row() lays out a one-item RecyclerView so the
 * adapter creates and binds exactly one row. Page is a minimal fragment that shows its name, used
 * to tell the pager's pages apart.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellanix.forum.http.bean.forum.MyReplyItem;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.ui.adapter.PersonalCollectAdapter;
import com.pellanix.forum.ui.adapter.PersonalOfferAdapter;
import com.pellanix.forum.ui.adapter.PersonalPostAdapter;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.forum.ui.base.PersonalFragmentAdapter;
import com.pellanix.virtual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

/** The user's posted and collected posts' and replies' rows and the pager of those lists (their screens are not in the app). */
@RunWith(RobolectricTestRunner.class)
public class PersonalListsTest {

    /**
     * Sets only the fields the row checks read; audit state, beans and introduction vary per test,
     * and the fixed values are the ones the assertions compare against.
     */
    private static TopicInfo topic(String auditState, int beans, String intro) {
        TopicInfo topic = new TopicInfo();
        topic.id = "501";
        topic.post_name = "新手指南";
        topic.user_nick = "作者";
        topic.audit_state = auditState;
        topic.bamen_dou_num = beans;
        topic.post_content_introduction = intro;
        topic.browse_num = "12";
        topic.comment_num = "3";
        return topic;
    }

    /**
     * Each call makes its own host and list; setData comes before setAdapter so the first layout
     * already binds the item.
     */
    private static <T> View row(BaseListAdapter<T> adapter, T item) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        adapter.setData(Collections.singletonList(item));
        list.setAdapter(adapter);
        // EXACTLY specs at 1080x2000 give the list a real size; an unmeasured RecyclerView creates
        // no children and getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.getChildAt(0);
    }

    @Test
    public void aDeletedPostWithTipsShowsItsMarkAndBeans() {
        FragmentActivity context = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The empty anonymous PostActions serves only as the adapter's listener; the test clicks
        // nothing in the row.
        View row = row(new PersonalPostAdapter(context, new com.pellanix.forum.ui.mvp.view.PostActions() {
        }), topic("3", 5, "先看这里"));
        assertEquals("新手指南", ((TextView) row.findViewById(R.id.tv_mypost_posttitle)).getText().toString());
        // audit_state "3" is expected to show the deletion mark, and 5 beans to show the reward
        // count.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_del_state).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.rtv_reward_number).getVisibility());
        assertEquals("12", ((TextView) row.findViewById(R.id.tv_mypost_looknumb)).getText().toString());
    }

    @Test
    public void aReplyToADeletedPostSaysSoAndShowsNoLinks() {
        FragmentActivity context = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyReplyItem reply = new MyReplyItem();
        reply.user_nick = "读者";
        // The reply content carries an HTML link; the row is expected to show its text with no
        // URLSpan.
        reply.reply_content = "看<a href=\"http://x\">这里</a>";
        reply.post_name = "新手指南";
        // post_audit_state "3" should swap the post name for the deleted message, while
        // comment_audit_state "0" keeps the reply's own deletion mark hidden.
        reply.post_audit_state = "3";
        reply.comment_audit_state = "0";
        View row = row(new PersonalOfferAdapter(context), reply);
        assertEquals("读者回复了帖子", ((TextView) row.findViewById(R.id.tv_myoffer_usernick)).getText().toString());
        assertEquals("抱歉, 该条帖子已被删除!", ((TextView) row.findViewById(R.id.tv_myoffer_postname)).getText().toString());
        CharSequence content = ((TextView) row.findViewById(R.id.tv_myoffer_replycontent)).getText();
        assertEquals("看这里", content.toString());
        // No URLSpan means the link is shown as plain text and cannot be clicked.
        assertEquals(0, ((Spanned) content).getSpans(0, content.length(), URLSpan.class).length);
        assertEquals(View.GONE, row.findViewById(R.id.iv_del_state).getVisibility());
    }

    @Test
    public void aCollectedPostWithABlankIntroductionHidesIt() {
        FragmentActivity context = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // This adapter takes the PostActions from the contract.view package, a different interface
        // from the one the post adapter takes.
        View row = row(new PersonalCollectAdapter(context, new com.pellanix.forum.ui.contract.view.PostActions() {
        }), topic("0", 0, "   "));
        assertEquals("作者", ((TextView) row.findViewById(R.id.tv_mycollect_postname)).getText().toString());
        // An introduction of only spaces counts as blank, so its view is GONE; 0 beans hides the
        // reward count.
        assertEquals(View.GONE, row.findViewById(R.id.tv_mycollect_postcontent).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rtv_reward_number).getVisibility());
    }

    /** A page of the personal pager, showing its name. */
    public static class Page extends Fragment {
        /**
         * The name goes into the arguments rather than a field, so it survives the FragmentManager
         * recreating the fragment.
         */
        static Page named(String name) {
            Page page = new Page();
            Bundle args = new Bundle();
            args.putString("name", name);
            page.setArguments(args);
            return page;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The page's whole view is one TextView, so the test can read the name straight from
            // getView.
            TextView text = new TextView(getContext());
            text.setText(getArguments().getString("name"));
            return text;
        }
    }

    @Test
    public void aNewListOfPagesReplacesTheShownOnes() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        // A pager needs an id for its fragment adapter to tag its fragments; generateViewId
        // supplies a unique one.
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        PersonalFragmentAdapter adapter = new PersonalFragmentAdapter(host.getSupportFragmentManager());
        Page posts = Page.named("帖子");
        adapter.setFragments(Arrays.asList(posts, Page.named("回复")));
        pager.setAdapter(adapter);
        // Idling runs the pager's pending fragment transaction, so the first page is attached and
        // visible.
        ShadowLooper.idleMainLooper();
        assertTrue(posts.isVisible());

        Page collects = Page.named("收藏");
        // The list is replaced while the old pages are shown; the test expects the adapter to drop
        // the old fragments for the new ones.
        adapter.setFragments(Arrays.asList(collects, Page.named("关注")));
        ShadowLooper.idleMainLooper();

        assertTrue(collects.isVisible());
        // The old first page is no longer visible, so the old fragments were removed rather than
        // kept next to the new ones.
        assertFalse(posts.isVisible());
        assertEquals("收藏", ((TextView) collects.getView()).getText().toString());
    }
}

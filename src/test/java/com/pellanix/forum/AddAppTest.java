/*
 * Checks that the post editor's app button starts AddAppActivity for a result, that typing part of
 * a name lists the matching apps from the server, and that the picked app comes back as an app
 * link in the editor's HTML. Setup starts the forum server, signs in and seeds three app names.
 * Each activity is built separately, so the search screen's result is handed to the editor by hand
 * with receiveResult.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.forum.richeditor.RichEditor;
import com.pellanix.forum.ui.AddAppActivity;
import com.pellanix.forum.ui.AddDiscussActivity;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Posting job: an app found by name is added to the post being written. */
@RunWith(RobolectricTestRunner.class)
public class AddAppTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = ForumServer.start();
        UserAccountTestSupport.signIn(server, "reader");
        // Two of the three names contain 星际, so the search below expects two rows.
        server.storeHome.addAppNames("王国纪元", "星际远征", "星际争锋");
    }

    @After
    public void tearDown() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void anAppPickedFromTheSearchIsLinkedInThePost() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddDiscussActivity.class);
        start.putExtra("forumId", "3");
        start.putExtra("forumName", "攻略区");
        AddDiscussActivity editor = Robolectric.buildActivity(AddDiscussActivity.class, start).setup().get();
        editor.findViewById(R.id.add_discuss_apps).performClick();
        // Taken from the for-result queue so that the same intent can serve as the request when
        // the result is fed back.
        Intent search = Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(AddAppActivity.class.getName(), search.getComponent().getClassName());

        AddAppActivity activity = Robolectric.buildActivity(AddAppActivity.class, search).setup().get();
        ((EditText) activity.findViewById(R.id.et_addapps_search)).setText("星际");
        RecyclerView[] list = new RecyclerView[1];
        // Finding the list inside the wait covers its view not existing at first; measure(0, 0)
        // passes UNSPECIFIED specs, and the layout call turns the search results into children.
        AddDiscussTest.waitFor(() -> {
            list[0] = activity.findViewById(R.id.id_ptrr_fragment_searchKey_searchKeyContainer);
            if (list[0] == null) {
                return false;
            }
            list[0].measure(0, 0);
            list[0].layout(0, 0, 1080, 1920);
            return list[0].getChildCount() == 2;
        });
        assertEquals(2, list[0].getChildCount());
        assertEquals("星际争锋", ((TextView) list[0].getChildAt(1).findViewById(R.id.tv_search_key_text)).getText().toString());
        // The first row, 星际远征, is picked; the screen returns it with id "2" and finishes.
        list[0].getChildAt(0).performClick();

        assertTrue(activity.isFinishing());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("星际远征", result.getStringExtra("app_name"));
        assertEquals("2", result.getStringExtra("app_id"));

        // Delivers the result to the editor; the editor then inserts the app as bbcode-app markup
        // carrying its id and name.
        Shadows.shadowOf(editor).receiveResult(search, Activity.RESULT_OK, result);
        String html = ((RichEditor) editor.findViewById(R.id.add_discuss_content)).getHtml();
        assertTrue(html, html.contains("data-type=\"bbcode-app\"") && html.contains("data-app-id=\"2\"")
                && html.contains("data-app-name=\"星际远征\""));
    }
}

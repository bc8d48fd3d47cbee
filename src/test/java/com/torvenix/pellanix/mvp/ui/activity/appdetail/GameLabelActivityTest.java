/*
 * Checks that the label screen puts one text view per tag, in list order, into its flow layout,
 * and that tapping a label starts the common list screen for that tag. The tags are built with
 * Gson from JSON and passed as a serializable list extra. No server is involved, and the started
 * Intent is read from Robolectric's record instead of being launched.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AppCommonIndicatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A game's labels (GameLabelActivity), as the detail tab's "more tags" button opens it. */
@RunWith(RobolectricTestRunner.class)
public class GameLabelActivityTest {

    @Test
    public void theLabelsShowInOrderAndALabelOpensItsList() {
        ArrayList<TagsEntity> tags = new ArrayList<>();
        tags.add(new Gson().fromJson("{\"id\":3,\"name\":\"策略\"}", TagsEntity.class));
        tags.add(new Gson().fromJson("{\"id\":8,\"name\":\"太空\"}", TagsEntity.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameLabelActivity.class)
                .putExtra("title", "星际").putExtra("tagList", tags);
        GameLabelActivity labels = Robolectric.buildActivity(GameLabelActivity.class, intent).setup().get();
        ViewGroup flow = labels.findViewById(R.id.flow_layout);
        assertEquals(2, flow.getChildCount());
        assertEquals("策略", ((TextView) flow.getChildAt(0)).getText().toString());
        assertEquals("太空", ((TextView) flow.getChildAt(1)).getText().toString());

        // Tapping the second label, id 8, must carry its name as the title, its id under
        // jump_common_list_detaid and the page code tagname.
        flow.getChildAt(1).performClick();
        Intent list = shadowOf(labels).getNextStartedActivity();
        assertEquals(AppCommonIndicatorActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("太空", list.getStringExtra("title"));
        assertEquals(8, list.getIntExtra("jump_common_list_detaid", 0));
        assertEquals("tagname", list.getStringExtra("pageCode"));
    }
}

package com.pellanix.forum;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellanix.forum.ui.ChoosePostClassifyActivity;
import com.pellanix.virtual.R;
import com.torvenix.forum.bean.ClassListInfo;
import com.torvenix.pellanix.widget.BamenActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Boards job: a post classify is chosen from the board's list and handed back. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePostClassifyTest {

    @Test
    public void choosingAClassifyReturnsIt() {
        Gson gson = new Gson();
        List<ClassListInfo> classes = new ArrayList<>();
        classes.add(gson.fromJson("{\"class_id\":\"1\",\"class_name\":\"攻略\"}", ClassListInfo.class));
        classes.add(gson.fromJson("{\"class_id\":\"2\",\"class_name\":\"闲聊\"}", ClassListInfo.class));
        // As AddDiscussActivity starts it.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChoosePostClassifyActivity.class);
        intent.putExtra("classId", "1");
        intent.putExtra("className", "攻略");
        intent.putExtra("postClass", (Serializable) classes);
        Activity activity = Robolectric.buildActivity(ChoosePostClassifyActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("闲聊", ((TextView) list.getChildAt(1).findViewById(R.id.radio_title)).getText().toString());
        list.getChildAt(1).performClick();
        ((BamenActionBar) activity.findViewById(R.id.id_bab_activity_actionBar)).getRightTitle().performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("2", shadow.getResultIntent().getStringExtra("classId"));
        assertEquals("闲聊", shadow.getResultIntent().getStringExtra("className"));
    }
}

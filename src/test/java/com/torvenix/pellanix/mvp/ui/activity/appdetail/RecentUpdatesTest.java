/*
 * Gives RecentUpdatesActivity one Intent that carries both a store version list and a shared-app
 * version list. The test checks that the appShare flag decides which list is shown and how each
 * row's version line is built. Records are parsed from JSON with Gson and passed as serializable
 * extras, and rows are read after forcing a layout of the RecyclerView.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.appdetails.AppVersionRecordsEntity;
import com.torvenix.pellanix.data.appdetails.BiuAppUpgradeRecordEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;

/** The version history (RecentUpdatesActivity) of a store app and of a shared app. */
@RunWith(RobolectricTestRunner.class)
public class RecentUpdatesTest {

    /**
     * Takes a TypeToken so that Gson knows the element type. Given only a bare ArrayList class,
     * type erasure would leave Gson building maps instead of entity objects.
     */
    private static <T> ArrayList<T> records(String json, TypeToken<ArrayList<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    /**
     * Measures and lays out the list at 1080 × 1920 first, because rows only exist after layout.
     * It then reads the text of one view in the row at that position.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    @Test
    public void theVersionListShowsTheStoreOrTheSharedRecordsByTheAppShareFlag() {
        ArrayList<AppVersionRecordsEntity> store = records(
                "[{\"version\":\"2.0\",\"publishTime\":\"2026-12-01 10:00:00\",\"content\":\"<b>新关卡</b>\"},"
                        + "{\"version\":\"1.0\"}]", new TypeToken<ArrayList<AppVersionRecordsEntity>>() { });
        ArrayList<BiuAppUpgradeRecordEntity> shared = records(
                "[{\"version\":\"3.1\",\"createTime\":\"2026-11-02 08:00:00\",\"stateStr\":\"审核中\"}]",
                new TypeToken<ArrayList<BiuAppUpgradeRecordEntity>>() { });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecentUpdatesActivity.class)
                .putExtra("versionRecords", (Serializable) store)
                .putExtra("shareVersionRecords", (Serializable) shared);

        RecentUpdatesActivity plain = Robolectric.buildActivity(RecentUpdatesActivity.class, intent).setup().get();
        RecyclerView list = plain.findViewById(R.id.update_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Only the date part of publishTime is shown, three spaces after the version. The HTML
        // markup in content is reduced to plain text.
        assertEquals("版本2.0   2026-12-01", rowText(list, 0, R.id.tv_versionCode));
        assertEquals("新关卡", rowText(list, 0, R.id.tv_content));
        // The record with no publishTime shows the version alone, with no trailing spaces.
        assertEquals("版本1.0", rowText(list, 1, R.id.tv_versionCode));

        // Copies the first Intent with its extras and only adds appShare=true, so the two screens
        // differ by that flag alone.
        RecentUpdatesActivity share = Robolectric.buildActivity(RecentUpdatesActivity.class,
                new Intent(intent).putExtra("appShare", true)).setup().get();
        RecyclerView shareList = share.findViewById(R.id.update_recyclerView);
        assertEquals(1, shareList.getAdapter().getItemCount());
        // A shared record appends the date part of createTime and then its stateStr, each after
        // three spaces.
        assertEquals("版本3.1   2026-11-02   审核中", rowText(shareList, 0, R.id.tv_versionCode));
    }
}

package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.appdetails.AppVersionRecordsEntity;
import com.torvenix.pellanix.data.appdetails.BiuAppUpgradeRecordEntity;
import com.torvenix.pellanix.mvp.ui.dialog.BmModDialog;
import com.torvenix.pellanix.mvp.ui.dialog.ShareAppDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The version history (RecentUpdatesActivity) of a store app and of a shared app, and the share
 * screens' dialogs (ShareAppDialog, BmModDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class RecentUpdatesAndDialogsTest {

    private static <T> ArrayList<T> records(String json, TypeToken<ArrayList<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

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
        assertEquals("版本2.0   2026-12-01", rowText(list, 0, R.id.tv_versionCode));
        assertEquals("新关卡", rowText(list, 0, R.id.tv_content));
        assertEquals("版本1.0", rowText(list, 1, R.id.tv_versionCode));

        RecentUpdatesActivity share = Robolectric.buildActivity(RecentUpdatesActivity.class,
                new Intent(intent).putExtra("appShare", true)).setup().get();
        RecyclerView shareList = share.findViewById(R.id.update_recyclerView);
        assertEquals(1, shareList.getAdapter().getItemCount());
        assertEquals("版本3.1   2026-11-02   审核中", rowText(shareList, 0, R.id.tv_versionCode));
    }

    @Test
    public void theModSwitchFlipsOnEachTapAndIsHiddenWhenAskedVisible() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> confirmed = new ArrayList<>();
        BmModDialog dialog = BmModDialog.create(host, false)
                .setTitle("提示").setContent("内容").setRightButton("确定")
                .setSwitchVisible(false)
                .setRightButtonListener((d, v) -> confirmed.add(d.isSelected()));
        dialog.show();
        View switchRow = dialog.findViewById(R.id.linear_switch);
        assertEquals(View.VISIBLE, switchRow.getVisibility());
        dialog.findViewById(R.id.img_select).performClick();
        dialog.findViewById(R.id.id_tv_dialog_common_bottomRightButton).performClick();
        dialog.findViewById(R.id.img_select).performClick();
        dialog.findViewById(R.id.id_tv_dialog_common_bottomRightButton).performClick();
        assertEquals(2, confirmed.size());
        assertTrue(confirmed.get(0));
        assertFalse(confirmed.get(1));

        dialog.setSwitchVisible(true).hideTitle();
        assertEquals(View.GONE, switchRow.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.divider).getVisibility());

        List<Integer> clicked = new ArrayList<>();
        ShareAppDialog share = new ShareAppDialog(host, v -> clicked.add(v.getId()));
        share.show();
        share.findViewById(R.id.ll_save_draft).performClick();
        share.findViewById(R.id.tv_not_preserved).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, clicked.size());
        assertEquals(R.id.ll_save_draft, (int) clicked.get(0));
        assertEquals(R.id.tv_not_preserved, (int) clicked.get(1));
    }
}

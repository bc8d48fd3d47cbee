/*
 * Robolectric tests of the app-update dialogs, shown over a bare FragmentActivity or, in the last
 * test, opened by the course tab. version parses a server-shaped JSON answer into the version info
 * that UpdateInfoDialogFragment takes, with the force flag given as a string. The tests check the
 * version and size texts, the forced-update label, whether the dialog can be cancelled, and the
 * clicks that are handed to a listener. The last test starts its own stub server and sets its
 * switches to a forced update. It waits for the course tab to show an UpdateInfoDialog tagged
 * "update", then presses the dialog's wait control and checks that the host is closing.
 */
package com.torvenix.pellanix.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.cyrebex.bean.MJBDataInfo;
import com.google.gson.Gson;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.mvp.ui.fragment.user.UpdateInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The version update dialogs shown over a screen, as the settings screen and the start show them. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogsTest {

    private static UpdateVersion.VersionInfo version(String force) {
        // Status 1 makes isRequestSuccess true, which the next line asserts before the content is
        // used.
        UpdateVersion answer = new Gson().fromJson("{\"status\":1,\"content\":{\"versionName\":\"2.1.0\","
                + "\"updateLog\":\"修复问题\",\"fileSize\":\"12MB\",\"fileDownloadUrl\":\"http://127.0.0.1:18080/app.apk\","
                + "\"isForceUpdate\":\"" + force + "\"}}", UpdateVersion.class);
        assertTrue(answer.isRequestSuccess());
        return answer.getContent();
    }

    @Test
    public void theUpdateInfoDialogShowsTheVersionAndHandsOnTheChoice() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        // A force value of "0" gives an optional update, with the forced label hidden and the
        // dialog cancelable.
        UpdateInfoDialogFragment dialog = UpdateInfoDialogFragment.newInstance3(version("0"));
        dialog.setActionListener(new UpdateInfoDialogFragment.UpdateActionListener() {
            @Override
            public void onUpdateClick(View view) {
                clicks.add("update");
            }

            @Override
            public void onNextTimeClick(View view) {
                clicks.add("next");
                dialog.dismiss();
            }
        });
        dialog.show(host.getSupportFragmentManager(), "update");
        ShadowLooper.idleMainLooper();

        View root = dialog.getView();
        // The version name is shown with a leading space and a "V": "2.1.0" becomes " V2.1.0".
        assertEquals(" V2.1.0", ((TextView) root.findViewById(R.id.tv_app_version_code)).getText().toString());
        assertEquals("更新大小：12MB", ((TextView) root.findViewById(R.id.tv_app_size)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.tv_stronger_update).getVisibility());
        assertTrue(dialog.isCancelable());

        // Pressing update hides the button row and shows the id_iv_fragment_update_rl view,
        // besides telling the listener.
        root.findViewById(R.id.tv_update_immediately).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.linear_update).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.id_iv_fragment_update_rl).getVisibility());
        // performClick still reaches the now hidden next-time button, so the listener records both
        // choices in order.
        root.findViewById(R.id.tv_next_time).performClick();
        assertEquals(List.of("update", "next"), clicks);
    }

    @Test
    public void aForcedUpdateOffersOnlyTheUpdate() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A force value of "1" shows the forced label and hides the row that holds the next-time
        // choice.
        UpdateInfoDialogFragment forced = UpdateInfoDialogFragment.newInstance3(version("1"));
        forced.show(host.getSupportFragmentManager(), "update");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, forced.getView().findViewById(R.id.tv_stronger_update).getVisibility());
        assertEquals(View.GONE, forced.getView().findViewById(R.id.linear_update).getVisibility());
    }

    @Test
    public void anOptionalUpdateInfoDialogCanBeLeft() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The older dialog takes MJBDataInfo parsed from its own field names; force_update "0"
        // leaves it cancelable.
        MJBDataInfo info = new Gson().fromJson("{\"force_update\":\"0\",\"download_url\":\"http://127.0.0.1:18080/app.apk\"}", MJBDataInfo.class);
        UpdateInfoDialog optional = UpdateInfoDialog.newInstance(info);
        optional.show(host.getSupportFragmentManager(), "update");
        ShadowLooper.idleMainLooper();
        assertTrue(optional.isCancelable());
    }

    @Test
    public void theCourseTabOffersAForcedUpdateWhoseWaitClosesAClosedApp() throws Exception {
        com.pellanix.stubserver.AppServer server = new com.pellanix.stubserver.AppServer();
        server.start();
        try {
            // These server switches set a forced update, which the course tab reads when it
            // starts.
            server.shell.setSwitch("force_update", "1");
            server.shell.setSwitch("full_open", "0");
            org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
            // The theme is set before setup so that it applies when the activity and the fragment
            // create their views.
            controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            FragmentActivity host = controller.setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new com.torvenix.pellanix.mvp.ui.fragment.home.CourseFragment()).commitNow();
            // Polls at most 200 times at 50 ms, about 10 seconds, until the fragment manager holds
            // the "update" dialog.
            for (int i = 0; i < 200 && host.getSupportFragmentManager().findFragmentByTag("update") == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            UpdateInfoDialog update = (UpdateInfoDialog) host.getSupportFragmentManager().findFragmentByTag("update");
            // A forced dialog cannot be cancelled; only the wait control below closes it, by
            // finishing the host.
            assertFalse(update.isCancelable());
            update.getView().findViewById(R.id.id_iv_fragment_update_wait).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(host.isFinishing());
        } finally {
            // This test starts its own server, with no @After method, so stopping it in finally
            // frees it even when an assertion fails.
            server.stop();
        }
    }
}

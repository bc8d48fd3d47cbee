package com.pellanix.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellanix.forum.ui.adapter.BoradDetailAdapter;
import com.pellanix.forum.widget.recyclerview.FooterStatusView;
import com.pellanix.virtual.R;
import com.pellanix.stubserver.AppServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The board tests' server, waits and list rows. */
final class BoardTestSupport {
    private BoardTestSupport() {
    }

    static AppServer startServer() throws Exception {
        // The board lists keep their display mode in static fields; each test starts in list mode.
        BoradDetailAdapter.viewMode = 1;
        BoradDetailAdapter.isImageLoadEnabled = false;
        return ForumServer.start();
    }

    /** Two boards: "b1" (three posts, a moderator) and "b2" (one post), by accounts; returns the moderator's id. */
    static long addBoards(AppServer server) {
        server.forumboard.addBoard("b1", "攻略区", "攻略交流", "g1");
        server.forumboard.addBoard("b2", "闲聊区", "随便聊聊", "g1");
        long moderator = server.userAccount.addUser("版主甲", "secret", null);
        server.forumboard.addModerator("b1", moderator);
        server.forumboard.addPost("p1", "b1", "新手必读", moderator, "2026-12-01 10:00:00", "2026-12-03 10:00:00", true, false, true);
        server.forumboard.addPost("p2", "b1", "通关心得", server.userAccount.addUser("玩家乙", "secret", null),
                "2026-12-02 10:00:00", "2026-12-02 11:00:00", false, true, true);
        server.forumboard.addPost("p3", "b1", "求组队", server.userAccount.addUser("玩家丙", "secret", null),
                "2026-12-04 10:00:00", "2026-12-04 10:00:00", false, false, false);
        server.forumboard.addPost("p4", "b2", "今天天气", server.userAccount.addUser("玩家丁", "secret", null),
                "2026-12-05 10:00:00", "2026-12-05 10:00:00", false, false, false);
        return moderator;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until a paged list has asked for its next page and shows its end in the footer. */
    static void awaitEnd(RecyclerView list) throws InterruptedException {
        await(() -> {
            int last = list.getAdapter().getItemCount() - 1;
            View footer = last < 0 ? null : row(list, last);
            return footer instanceof FooterStatusView && footer.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE;
        });
    }

    /** Lays out a list so its rows exist, then gives the row at the position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}

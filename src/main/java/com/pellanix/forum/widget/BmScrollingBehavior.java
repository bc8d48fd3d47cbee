package com.pellanix.forum.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Ties a list's bars to its scrolling: scrolling down hides the top and bottom bars, scrolling up
 * shows them again; the back-to-top button shows once the first row has left the screen.
 */
public class BmScrollingBehavior {

    public static void compactRecyclerView(RecyclerView list, final View topBar, final View bottomBar,
                                           final View backToTop) {
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    show(topBar, false);
                    show(bottomBar, false);
                } else if (dy < 0) {
                    show(topBar, true);
                    show(bottomBar, true);
                }
                if (backToTop != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    backToTop.setVisibility(first > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private static void show(View bar, boolean shown) {
        if (bar != null) {
            bar.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}

package com.pellanix.forum.widget.recyclerview.paging;

import android.view.View;

import com.pellanix.forum.widget.recyclerview.ContentStatusView;
import com.pellanix.forum.widget.recyclerview.FooterStatusView;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerAdapter;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.forum.widget.recyclerview.refresh.Refreshable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Pages a list: keeps each loaded page's rows and shows them in page order in the adapter, asks
 * its callback for the next page when the footer row comes into view, for a fresh load on a pull
 * to refresh, and shows the loading, failed and end states in the footer (or, while the list is
 * empty, in the content status view).
 */
public class PagingAdapter<T, VH extends BaseRecyclerViewHolder> {
    private BaseRecyclerAdapter<T, VH> adapter;
    private ContentStatusView statusView;
    private Refreshable refreshable;
    private FooterStatusView footer;
    private PageLoadCallback<Integer> callback;

    private final TreeMap<Integer, List<T>> pages = new TreeMap<>();
    private int lastPage;
    private int loadingPage = -1;
    private boolean loadMoreEnabled = true;
    private boolean ended;
    private int failedPage = -1;
    private int hintFromPage = 1;
    private String loadingHint = "";
    private String loadingMoreHint = "";
    private String failedHint = "";
    private String endHint = "";
    private String errorMessage;

    public void setup(BaseRecyclerAdapter<T, VH> adapter, ContentStatusView statusView, Refreshable refreshable,
                      FooterStatusView footer, PageLoadCallback<Integer> callback) {
        this.adapter = adapter;
        this.statusView = statusView;
        this.refreshable = refreshable;
        this.footer = footer;
        this.callback = callback;
        if (refreshable != null) {
            refreshable.setListener(() -> {
                loadingPage = 1;
                failedPage = -1;
                callback.loadPage(null);
            });
        }
        if (footer != null) {
            adapter.addFooterView(new BaseRecyclerViewHolder(footer));
            footer.setOnClickListener(v -> {
                if (failedPage > 0) {
                    requestPage(failedPage);
                }
            });
            footer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.post(() -> loadNextPage());
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /** The texts of the states, shown in the footer once page fromPage is loaded. */
    public void setFooterHints(int fromPage, String loading, String loadingMore, String failed, String end) {
        this.hintFromPage = fromPage;
        this.loadingHint = loading;
        this.loadingMoreHint = loadingMore;
        this.failedHint = failed;
        this.endHint = end;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        if (enabled) {
            ended = false;
        }
    }

    /** Asks for the page after the last one loaded, unless one is loading or the list ended. */
    public void loadNextPage() {
        if (lastPage < 1 || ended || !loadMoreEnabled || loadingPage > 0 || failedPage > 0 || callback == null) {
            return;
        }
        requestPage(lastPage + 1);
    }

    private void requestPage(int page) {
        startLoading(page);
        callback.loadPage(page);
    }

    public void startLoading(int page) {
        loadingPage = page;
        failedPage = -1;
        if (pages.isEmpty() && statusView != null) {
            statusView.showLoading();
        } else if (footer != null && page >= hintFromPage) {
            footer.showLoading();
        }
    }

    /** The rows of a page, after which the list ends when they are none. */
    public void appendPageData(int page, List<T> rows) {
        pages.tailMap(page, false).clear();
        pages.put(page, new ArrayList<>(rows));
        lastPage = page;
        ended = rows.isEmpty() && page > 1;
        showPages();
        finishLoading(page);
        if (footer != null && footer.isAttachedToWindow()) {
            footer.post(this::loadNextPage);
        }
    }

    /** The rows of a page, dropping the pages after it (a fresh first page replaces the list). */
    public void replacePageData(int page, List<T> rows) {
        pages.tailMap(page, true).clear();
        ended = false;
        appendPageData(page, rows);
    }

    /** Shows the end of the list in the footer. */
    public void showLoadEnd(int page, String hint, String end) {
        ended = true;
        if (end != null) {
            endHint = end;
        }
        finishLoading(page);
    }

    /** The page was not had: tapping the footer asks for it again. */
    public void markPageFailed(int page) {
        failedPage = page;
        errorMessage = null;
        if (page <= 1) {
            pages.clear();
            lastPage = 0;
            showPages();
        }
    }

    public void setErrorMessage(String msg) {
        this.errorMessage = msg;
    }

    /** Shows again the rows of the pages kept, as after a refresh that failed. */
    public void restoreCache() {
        showPages();
        finishLoading(lastPage);
    }

    /** Ends the loading state of the page: the refresh spinner stops and the footer tells the state. */
    public void finishLoading(int page) {
        if (loadingPage == page || page <= 1) {
            loadingPage = -1;
        }
        if (refreshable != null) {
            refreshable.setRefreshingState(false);
        }
        if (statusView != null) {
            if (pages.isEmpty() && failedPage > 0) {
                statusView.showFailed(errorMessage != null ? errorMessage : failedHint);
            } else {
                statusView.hide();
            }
        }
        if (footer == null) {
            return;
        }
        if (pages.isEmpty() || lastPage < hintFromPage - 1) {
            footer.hide();
        } else if (failedPage > 0) {
            footer.showFailed(errorMessage != null ? errorMessage : failedHint);
        } else if (ended) {
            footer.showEmpty(endHint);
        } else if (loadingPage > 0) {
            footer.showLoading();
        } else {
            footer.hide();
        }
    }


    private void showPages() {
        List<T> data = adapter.getDataList();
        data.clear();
        for (Map.Entry<Integer, List<T>> page : pages.entrySet()) {
            data.addAll(page.getValue());
        }
        adapter.notifyDataSetChanged();
    }
}

/*
 * Wraps a BaseListAdapter and adds one footer row after its items, so the inner positions stay
 * unchanged and only the last position is special. Loading goes through a LoadListener that
 * receives an offset and PAGE_SIZE and reports back through a LoadCallback. Each outcome sets a
 * State, and each state change redraws the list. The first page starts when the adapter is
 * attached; later pages start when the idle footer is bound with items present, and a failed
 * footer retries on tap. The inner adapter's observer forwards only onChanged, so the inner
 * adapter must use notifyDataSetChanged for its changes to show.
 */
package com.pellanix.forum.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pellanix.forum.widget.recyclerview.FooterStatusView;

/**
 * Pages a BaseListAdapter: asks its loader for the first page when the list shows, and for the
 * next page (from the number of items held) when the footer row comes into view. The footer
 * shows loading, a failure (tap to retry), an empty list or the end.
 */
public class PagedAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int PAGE_SIZE = 10;
    /**
     * The footer's view type must differ from every type the inner adapter returns, because
     * getItemViewType and onCreateViewHolder both route by it.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 7;

    public interface LoadListener {
        void load(int offset, int count, LoadCallback callback);
    }

    /** How a page's load ended; each one has its footer state. */
    public interface LoadCallback {
        default void onStart() {
        }

        default void onSuccess() {
        }

        default void onFailure() {
        }

        /**
         * The other-named defaults forward to the core ones, so a callback only needs to override
         * onStart, onSuccess, onFailure, onEmpty and onNoMore.
         */
        default void onError() {
            onFailure();
        }

        default void onEmpty() {
        }

        default void onNoMore() {
        }

        default void onComplete() {
            onNoMore();
        }

        default void onLoadSuccess() {
            onSuccess();
        }

        default void onLoadFailed() {
            onFailure();
        }

        default void onLoadEmpty() {
            onEmpty();
        }

        default void onLoadEnd() {
            onNoMore();
        }
    }

    /**
     * In loadNext, LOADING, END and EMPTY block a new request, while IDLE and FAILED let one
     * start.
     */
    private enum State { IDLE, LOADING, FAILED, EMPTY, END }

    private final BaseListAdapter<?> inner;
    private final String style;
    private LoadListener loadListener;
    private State state = State.IDLE;
    /**
     * The inner item count when the current load began, used to measure how many items that load
     * added.
     */
    private int countBeforeLoad;

    public PagedAdapter(BaseListAdapter<?> inner, String style) {
        this.inner = inner;
        this.style = style;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public void setDataLoader(LoadListener listener) {
        setLoadListener(listener);
    }

    public LoadListener getLoadListener() {
        return loadListener;
    }

    public LoadListener getDataLoader() {
        return loadListener;
    }

    public LoadListener getLoader() {
        return loadListener;
    }

    public void setLoading() {
        setState(State.LOADING);
    }

    public void setLoadSuccess() {
        // A page that adds fewer than PAGE_SIZE items ends the list. With 20 held before and 25
        // after, 5 < 10 gives END; with 30 after, 10 is not less, so the state is IDLE.
        setState(inner.getItemCount() - countBeforeLoad < PAGE_SIZE ? State.END : State.IDLE);
    }

    public void finishLoad() {
        setLoadSuccess();
    }

    public void setLoadFailure() {
        setState(State.FAILED);
    }

    public void showError() {
        setLoadFailure();
    }

    public void setLoadEmpty() {
        setState(State.EMPTY);
    }

    public void showEmpty() {
        setLoadEmpty();
    }

    public void showNoMore() {
        setState(State.END);
    }

    /** A page arrived: the footer shows the end when it was short, else nothing. */
    public void showContent() {
        setLoadSuccess();
    }

    public void loadSuccess() {
        setLoadSuccess();
    }

    public void loadFailure() {
        setLoadFailure();
    }

    public void setLoadFailed() {
        setLoadFailure();
    }

    public void loadEmpty() {
        setLoadEmpty();
    }

    public void loadComplete() {
        showNoMore();
    }

    public void setLoadEnd() {
        showNoMore();
    }

    private void setState(State state) {
        this.state = state;
        // Redrawing all rows rebinds the footer, and that rebind is where the new state takes
        // effect.
        notifyDataSetChanged();
    }

    /** Loads the page after the items held, unless one is loading or the list has ended. */
    private void loadNext(int offset) {
        // This early return stops the footer's repeated binds from starting overlapping requests.
        if (loadListener == null || state == State.LOADING || state == State.END || state == State.EMPTY) {
            return;
        }
        countBeforeLoad = offset;
        // state changes here without a redraw, so the footer keeps its old look until the loader
        // calls onStart.
        state = State.LOADING;
        loadListener.load(offset, PAGE_SIZE, new LoadCallback() {
            @Override
            public void onStart() {
                setLoading();
            }

            @Override
            public void onSuccess() {
                setLoadSuccess();
            }

            @Override
            public void onFailure() {
                setLoadFailure();
            }

            @Override
            public void onEmpty() {
                setLoadEmpty();
            }

            @Override
            public void onNoMore() {
                showNoMore();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Attaching starts loading at offset 0, unless the current state blocks it.
        loadNext(0);
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, always last, even when the inner list is empty.
        return inner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(new FooterStatusView(parent.getContext())) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            ((RecyclerView.Adapter<RecyclerView.ViewHolder>) inner).onBindViewHolder(holder, position);
            return;
        }
        FooterStatusView footer = (FooterStatusView) holder.itemView;
        // Footer holders are reused, so the listener is cleared first and only the failed state
        // sets a tap to retry.
        footer.setOnClickListener(null);
        switch (state) {
            case LOADING:
                footer.showLoading();
                break;
            case FAILED:
                footer.showFailed(null);
                // A tap retries from the current item count, so a failed later page is requested
                // again at the same offset.
                footer.setOnClickListener(v -> {
                    state = State.IDLE;
                    loadNext(inner.getItemCount());
                });
                break;
            case EMPTY:
                footer.showEmpty(null);
                break;
            case END:
                footer.showEmpty(footer.getContext().getString(com.pellanix.virtual.R.string.forum_no_more));
                break;
            default:
                footer.hide();
                // An empty inner list never starts a load from here, so the first page comes only
                // from the attach or from a loader called elsewhere.
                if (inner.getItemCount() > 0) {
                    // The call is posted instead of run directly, so the state change it causes
                    // does not notify RecyclerView while it is binding.
                    footer.post(() -> loadNext(inner.getItemCount()));
                }
                break;
        }
    }
}

// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): base of the header and footer wrappers.
package com.scwang.smartrefresh.layout.internal;

import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

/**
 * Wraps a plain view so that it can serve as a header or footer. The wrapped view is what the
 * layout shows; when it is itself a header or footer part, it is kept as {@link #mWrappedInternal}
 * so that the wrapper can pass calls on.
 */
public abstract class InternalAbstract extends RelativeLayout implements RefreshInternal {

    protected View mWrappedView;
    protected RefreshInternal mWrappedInternal;

    protected InternalAbstract(View wrapped) {
        super(wrapped.getContext());
        mWrappedView = wrapped;
        mWrappedInternal = wrapped instanceof RefreshInternal ? (RefreshInternal) wrapped : null;
    }

    @Override
    public View getView() {
        return mWrappedView == null ? this : mWrappedView;
    }
}

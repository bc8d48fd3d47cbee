// Stand-in for ExpandableTextView (not served by Maven Central): a TextView that shows a few lines and expands or collapses on click.
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ExpandableTextView extends TextView {

    /** Lines shown when collapsed unless the layout gives android:maxLines. */
    private static final int DEFAULT_COLLAPSED_LINES = 3;

    private final int collapsedLines;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int fromLayout = getMaxLines();
        collapsedLines = fromLayout > 0 && fromLayout < Integer.MAX_VALUE ? fromLayout : DEFAULT_COLLAPSED_LINES;
        applyState();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                applyState();
            }
        });
    }

    /** Collapsed: at most the collapsed line count, ending in an ellipsis; expanded: every line. */
    private void applyState() {
        setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
        setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
    }
}

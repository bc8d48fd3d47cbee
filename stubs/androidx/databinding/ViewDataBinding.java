// Stand-in for AndroidX Data Binding (not served by Maven Central): base of a layout's binding class, holding the layout's root view.
package androidx.databinding;

import android.view.View;

/**
 * Optional base for a binding class: keeps the root view of the bound layout.
 */
public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return root;
    }
}

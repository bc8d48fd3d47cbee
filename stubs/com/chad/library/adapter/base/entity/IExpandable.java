// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by Maven Central): an item whose sub items the adapter can expand and collapse.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}

/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served at the 2.x API):
 * an item that names its own view type (BaseMultiItemQuickAdapter).
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): an item that is either a section header
// or a row.
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

public abstract class SectionMultiEntity<T> implements Serializable, MultiItemEntity {
    public boolean isHeader;

    public SectionMultiEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
    }

    public SectionMultiEntity(T t) {
    }
}

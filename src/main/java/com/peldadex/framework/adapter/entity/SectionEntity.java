/*
 * Wraps one list row that is either a header holding h or an item holding t; the other field stays
 * null.
 */
package com.peldadex.framework.adapter.entity;

/**
 * 分区列表实体Item
 */
public class SectionEntity<H, T> {

    public boolean isHeader;
    public H h;
    public T t;

    public SectionEntity(boolean isHeader, H header) {
        this.isHeader = isHeader;
        this.h = header;
        t = null;
    }

    public SectionEntity(T t) {
        isHeader = false;
        h = null;
        this.t = t;
    }
}

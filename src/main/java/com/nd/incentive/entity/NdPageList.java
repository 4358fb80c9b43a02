/*
 * A generic page of results holding the items, the pagination settings and a total count that
 * starts at zero.
 */
package com.nd.incentive.entity;

import java.util.List;

/**
 * 分页对象
 * @param <T> 分页列表的类型
 */
public class NdPageList<T> {
    private List<T> list;
    private NdPagination pagination;
    private int     totalCount;

    public NdPageList() {
        totalCount = 0;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * @return 返回 pagination
     */
    public NdPagination getPagination() {
        return pagination;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * The first non-null list passed in is adopted itself. Later calls with a different list clear
     * that first list and copy the new items into it, so the caller's original list object is
     * changed. Passing the same list again does nothing, and passing null once a list is held
     * throws from addAll.
     */
    public void setList(List<T> list) {
        if (this.list == null) {
            this.list = list;
        } else if (this.list != list) {
            this.list.clear();
            this.list.addAll(list);
        }
    }

    /**
     * @param pagination 设置 pagination
     */
    public void setPagination(NdPagination pagination) {
        this.pagination = pagination;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}

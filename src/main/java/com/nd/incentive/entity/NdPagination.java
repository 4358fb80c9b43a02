/*
 * Page index and page size for paged queries, parcelable on Android by writing the index and then
 * the size. The instance setters clamp their input, while the static assign methods write the
 * fields raw with no checks.
 */
package com.nd.incentive.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.incentivewall.internal.NdPaginationCreator;

/*
 * 分页信息，用于分页查询
 * @see android.os.Parcelable
 */
public class NdPagination implements Parcelable {

    public static final Parcelable.Creator<NdPagination> CREATOR = new NdPaginationCreator();
    public static final int  PAGE_START_INEDX = 1;
    public static final int  PAGE_SIZE_FACTOR = 5;

    /**
     * Bypasses the clamping in setPageIndex, so an index of 0 or below can be stored.
     */
    public static void assignPageIndex(NdPagination pagination, int pageIndex) {
        pagination.pageIndex = pageIndex;
    }

    /**
     * Bypasses setPageSize, so a size that is not a multiple of 5, or is not positive, can be
     * stored.
     */
    public static void assignPageSize(NdPagination pagination, int pageSize) {
        pagination.pageSize = pageSize;
    }

    /**
     * The defaults give the first page with 5 items per page.
     */
    private int pageIndex = PAGE_START_INEDX;

    private int pageSize = PAGE_SIZE_FACTOR;

    public NdPagination() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * 设置页码，页码从1开始，小于1时按第一页处理。
     * 
     * @param pageIndex
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        if (this.pageIndex < PAGE_START_INEDX) {
            this.pageIndex = PAGE_START_INEDX;
        }
    }

    /**
     * 设置每页的记录数。
     * 
     * @param pageSize
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;

        // A size of zero or below resets to 5 before any rounding.
        if (this.pageSize <= 0) {
            this.pageSize = PAGE_SIZE_FACTOR;
        }

        // 修复pageSize。
        if (this.pageSize % PAGE_SIZE_FACTOR != 0) {
            // Rounds up to the next multiple of 5: 7 becomes 7 - 2 + 5 = 10, and 12 becomes 15.
            this.pageSize = this.pageSize - this.pageSize % PAGE_SIZE_FACTOR
                    + PAGE_SIZE_FACTOR;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any Parcel read must take the index first and then the size, matching this write order.
        dest.writeInt(pageIndex);
        dest.writeInt(pageSize);
    }
}

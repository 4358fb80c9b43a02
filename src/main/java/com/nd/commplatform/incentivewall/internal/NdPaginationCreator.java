/*
 * Rebuilds NdPagination objects from a Parcel, as the counterpart of NdPagination's writing side.
 */
package com.nd.commplatform.incentivewall.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.incentive.entity.NdPagination;

/**
 * Reads an NdPagination back in the order writeToParcel wrote it: index, then size. The values
 * are assigned as they are, without the setters' bounds.
 */
public class NdPaginationCreator implements Parcelable.Creator<NdPagination> {

    @Override
    public NdPagination createFromParcel(Parcel source) {
        NdPagination pagination = new NdPagination();
        // These two reads must stay in this order; swapping them would put the size into the
        // index.
        NdPagination.assignPageIndex(pagination, source.readInt());
        NdPagination.assignPageSize(pagination, source.readInt());
        return pagination;
    }

    @Override
    public NdPagination[] newArray(int size) {
        // Parcel uses this for arrays; every slot starts null.
        return new NdPagination[size];
    }
}

/*
 * Rebuilds a DXBitmapDescriptor from a Parcel, reading id, bitmap, width and height in the order
 * writeToParcel writes them.
 */
package com.velsanix.map.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable.Creator;

public class DXBitmapDescriptorCreator implements Creator<DXBitmapDescriptor> {
    @Override
    public DXBitmapDescriptor createFromParcel(Parcel source) {
        String id = source.readString();
        // A null image skips copying, so the bitmap read next is stored as is and the size is
        // filled from the parcel.
        DXBitmapDescriptor descriptor = new DXBitmapDescriptor(null,id);
        descriptor.bitmap = source.readParcelable(Bitmap.class
                .getClassLoader());
        descriptor.width = source.readInt();
        descriptor.height = source.readInt();
        return descriptor;
    }

    @Override
    public DXBitmapDescriptor[] newArray(int size) {
        return new DXBitmapDescriptor[size];
    }
}

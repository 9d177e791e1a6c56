/*
 * Wraps a Bitmap with an id and its pixel size so it can be parcelled, cloned and compared. The
 * package-private constructor takes a mutable copy of the given image, while clone and the Creator
 * hand a ready bitmap straight to the fields. equals matches on size and pixel content, hashCode
 * on size only, and recycle drops the bitmap reference.
 */
package com.velsanix.map.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public final class DXBitmapDescriptor implements Parcelable, Cloneable {
    private String mId;
    /**
     * Package-private so DXBitmapDescriptorCreator can fill them in after building an empty
     * descriptor.
     */
    Bitmap bitmap;
    int width = 0;
    int height = 0;

    /**
     * 构造函数
     *
     * @param image 矢量图描述
     * @param id 图片唯一标识符
     */
    DXBitmapDescriptor(Bitmap image, String id) {
        // A null image leaves bitmap null and the size 0 by 0; a bitmap with no config is copied
        // as ARGB_8888, and any error thrown while copying is swallowed.
        try {
            if (image != null) {
                this.width = image.getWidth();
                this.height = image.getHeight();

                if (image.getConfig() == null) {
                    bitmap = image.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    bitmap = image.copy(image.getConfig(), true);
                }
            }
            this.mId = id;
        } catch (Throwable e) {
        }
    }

    /**
     * Stores the bitmap without copying it; clone passes in a copy it has already made.
     */
    private DXBitmapDescriptor(Bitmap image, int width, int height, String id) {
        this.width = width;
        this.height = height;

        this.bitmap = image;
        this.mId = id;
    }

    /**
     * 获取矢量图唯一标识符
     *
     * @return 图片的唯一标识符
     */
    public String getId() {
        return this.mId;
    }

    /**
     * 克隆矢量图
     *
     * @return 克隆后的矢量图，克隆失败时返回空
     */
    @Override
    public DXBitmapDescriptor clone() {
        try {
            // With no bitmap the copy call throws, so clone prints the trace and returns null.
            return new DXBitmapDescriptor(this.bitmap.copy(this.bitmap.getConfig(), true), width, height, this.mId);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取矢量图对应的Bitmap对象
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 获取图像宽度
     *
     * @return 图片宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 获取图像高度
     *
     * @return 图片高度
     */
    public int getHeight() {
        return height;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Written as id, bitmap, width, height; the Creator reads them back in this same order.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.mId);
        out.writeParcelable(this.bitmap, flags);
        out.writeInt(width);
        out.writeInt(height);
    }

    /**
     * 释放BitmapDescriptor对应的Bitmap对象引用，置为空
     */
    public final void recycle() {
        // Only clears this field; the Bitmap object itself is not recycled here.
        try {
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap = null;
            }
        } catch (Throwable e) {
        }

    }

    @Override
    public final boolean equals(Object obj) {
        // While this descriptor's bitmap is null or recycled it equals nothing, itself included,
        // since this check comes before the identity check.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            if (obj == null) {
                return false;
            } else if (this == obj) {
                return true;
            } else if (getClass() != obj.getClass()) {
                return false;
            } else {
                DXBitmapDescriptor other = (DXBitmapDescriptor)obj;
                if (other.bitmap != null && !other.bitmap.isRecycled()) {
                    if (width == other.getWidth() && this.height == other.getHeight()) {
                        try {
                            // sameAs compares the two bitmaps' configuration and pixels, after the
                            // sizes have already matched.
                            return this.bitmap.sameAs(other.bitmap);
                        } catch (Throwable e) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * From the size only, which equal descriptors share.
     */
    @Override
    public final int hashCode() {
        // A 64 by 32 descriptor hashes to 31*64+32 = 2016.
        return 31 * width + height;
    }

    /**
     * Parcelable lookup needs this public static field named CREATOR.
     */
    public static final DXBitmapDescriptorCreator CREATOR = new DXBitmapDescriptorCreator();
}

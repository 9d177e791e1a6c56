/*
 * Checks that a camera position folds its bearing into 0 to 360. It also checks that a bitmap
 * descriptor copies its image, survives a parcel round trip, clones, and compares by id and pixel
 * content. Robolectric supplies Bitmap and Parcel.
 */
package com.velsanix.map.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PartsModelTest {
    @Test
    public void bearingIsNormalisedIntoZeroTo360() {
        // Pairs of given and expected bearing: 725 is two full turns plus 5, and -450 ends at 270.
        float[][] cases = {{-90, 270}, {0, 0}, {360, 0}, {450, 90}, {-450, 270}, {725, 5}};
        for (float[] c : cases) {
            assertEquals(c[0] + "", c[1], new DXCameraPosition(null, 14, 0, c[0]).bearing, 0);
        }
    }

    @Test
    public void bitmapDescriptorParcelsAndClones() {
        Bitmap image = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        image.setPixel(1, 1, Color.RED);
        DXBitmapDescriptor d = new DXBitmapDescriptor(image, "icon");
        // The descriptor keeps its own copy of the bitmap, not the one passed in.
        assertNotSame(image, d.getBitmap());

        Parcel parcel = Parcel.obtain();
        d.writeToParcel(parcel, 0);
        // Rewinds so the creator reads from the start of what was written.
        parcel.setDataPosition(0);
        DXBitmapDescriptor back = DXBitmapDescriptor.CREATOR.createFromParcel(parcel);
        assertEquals("icon 3x2", back.getId() + " " + back.getWidth() + "x" + back.getHeight());
        assertTrue(d.equals(back));

        DXBitmapDescriptor copy = d.clone();
        assertNotSame(d.getBitmap(), copy.getBitmap());
        assertTrue(copy.equals(d));
        assertTrue(new HashSet<>(Arrays.asList(d, back)).contains(copy)); // equal ones hash alike
        // Same id and size but blank pixels is not equal, so equality looks at image content.
        assertFalse(d.equals(new DXBitmapDescriptor(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888), "icon")));

        d.recycle();
        // Once recycled, a descriptor is not even equal to itself.
        assertFalse(d.equals(d));
    }
}

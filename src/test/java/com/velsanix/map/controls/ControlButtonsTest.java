/*
 * Checks the text and image button controls that DXMap's control factory creates: both are placed
 * in the map controls view, show their text or bitmap in their first child, and pass a tap on that
 * child to their click event with the control itself as the view. DensityUtils keeps a static time
 * of the last click to drop fast repeats, so it is reset around each test and the looper is
 * advanced between taps.
 */
package com.velsanix.map.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsanix.foundation.utils.AppEnvironment;
import com.velsanix.foundation.utils.DensityUtils;
import com.velsanix.map.api.DXMap;
import com.velsanix.testing.MapHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlButtonsTest {
    /** DensityUtils' fast-click clock outlives each test's clock: forget the last click. */
    @Before
    @After
    public void forgetLastClick() throws Exception {
        // The field is private and static, so it is reached by reflection and set with a null
        // instance; -500 replaces whatever time an earlier test's click left behind.
        Field last = DensityUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
    }

    @Test
    public void textAndImageButtonsShowTheirContentAndTapsReachTheListeners() {
        DXMap map = new MapHarness().map();
        final List<View> clicks = new ArrayList<>();
        DXTextButtonControl text = map.getControlFactory().createTextButtonControl("TextButton");
        text.setText("Go");
        text.mOnClickEvent.addListener(clicks::add);
        DXImageButtonControl image = map.getControlFactory().createImageButtonControl("ImageButton");
        // The image is named, not given as a bitmap; the check below compares pixels with what
        // AppEnvironment loads for the same name.
        image.setImagePath("zoom_in_2x.png");
        image.mOnClickEvent.addListener(clicks::add);

        assertEquals(map.getMapView().getMapControlsView(), text.getParent());
        assertEquals(map.getMapView().getMapControlsView(), image.getParent());
        assertEquals("Go", ((TextView) text.getChildAt(0)).getText().toString());
        assertTrue(((BitmapDrawable) ((ImageView) image.getChildAt(0)).getDrawable()).getBitmap()
                .sameAs(AppEnvironment.getInstance().loadBitmap("zoom_in_2x.png")));

        text.getChildAt(0).performClick();
        // Moving the looper clock one second on keeps the second tap from being dropped as a fast
        // repeat of the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        image.getChildAt(0).performClick();
        // Listeners receive the control, not the child view that was tapped.
        assertEquals(Arrays.asList(text, image), clicks);
    }
}

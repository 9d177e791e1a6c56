/*
 * An Android widget that lists floor names top to bottom in rows of equal height and keeps at most
 * one row highlighted. setFloorNames rebuilds the rows and clears the highlight. A tap or
 * setSelectedFloor sets the highlight, but only a tap notifies the listener. select is the only
 * method that recolours rows, so each row's selected flag and its colours always agree.
 */
package com.velsanix.map.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A vertical list of floor names. Tapping a name selects it and reports its index; the selected
 * name is shown white on blue, the others dark on white.
 */
public class DXIndoorFloorSwitchView extends LinearLayout {
    protected OnFloorSelectedListener mListener = null;

    public DXIndoorFloorSwitchView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnFloorSelectedListener(OnFloorSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the names; nothing is selected until setSelectedFloor or a tap.
     */
    public void setFloorNames(List<String> names) {
        removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            // Copied into a final local so each click handler keeps its own row index.
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(names.get(i));
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is highlighted before the listener runs, so the listener finds it
                    // already selected.
                    select(index);
                    // With no listener set, a tap only highlights the row.
                    if (mListener != null) {
                        mListener.onSelected(index);
                    }
                }
            });
            // Height 0 with weight 1 gives every row an equal share of the view's height.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        // -1 matches no row, so every row gets the unselected colours.
        select(-1);
    }

    /**
     * Selects the first item showing this name; an unknown name clears the selection.
     */
    public void setSelectedFloor(String name) {
        int found = -1;
        // found < 0 stops the loop at the first match, so a name that appears twice selects its
        // earlier row.
        for (int i = 0; i < getChildCount() && found < 0; i++) {
            if (((TextView) getChildAt(i)).getText().toString().equals(name)) {
                found = i;
            }
        }
        select(found);
    }

    /**
     * Any index outside 0 to the child count minus one, such as -1, leaves every row unselected.
     */
    protected void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            item.setSelected(i == index);
            item.setBackgroundColor(i == index ? Color.rgb(33, 110, 220) : Color.WHITE);
            item.setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
        }
    }
}

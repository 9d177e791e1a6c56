/*
 * View factory whose newView builds a DXDualMapView on the context held by the ViewFactory base.
 */
package com.velsanix.map.container;

import android.view.View;

import com.velsanix.map.api.DXDualMapView;
import com.velsanix.map.core.ViewFactory;

public class DualMapViewFactory extends ViewFactory
{
    @Override
    public View newView()
    {
        return new DXDualMapView(this.context);
    }
}

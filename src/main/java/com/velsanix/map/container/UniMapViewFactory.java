/*
 * View factory whose newView builds a DXUniMapView on the context held by the ViewFactory base.
 */
package com.velsanix.map.container;

import android.view.View;

import com.velsanix.map.api.DXUniMapView;
import com.velsanix.map.core.ViewFactory;

public class UniMapViewFactory extends ViewFactory
{
    @Override
    public View newView()
    {
        return new DXUniMapView(this.context);
    }
}

package com.velsanix.map.fragment;

/**
 * Event passed to DXBaseViewController.onEventStart and onEventEnd.
 */
public class FragmentEvent {
}

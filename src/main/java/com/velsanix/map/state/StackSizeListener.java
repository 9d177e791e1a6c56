package com.velsanix.map.state;

/**
 * Told only by goBackInternal when back is asked with a single state left or none, so stackSize
 * is 1 or 0.
 */
public interface StackSizeListener {
	public void onStackSizeChanged( int stackSize );
}

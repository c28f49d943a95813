package com.mm.android.ui.widget.wheel;

/**
 * Supplies the items shown by a WheelView.
 */
public interface WheelAdapter
{
	/** Number of items. */
	int getItemsCount();

	/** Text of the item at index, or null when index is out of range. */
	String getItem(int index);
}

package com.mm.android.ui.widget.wheel;

import java.util.List;

/**
 * Shows the items of a list as text. The list is kept by reference, so later changes to it
 * are seen by the wheel.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter
{
	private List<T> items;

	public ArrayWheelAdapter(List<T> items)
	{
		this.items = items;
	}

	@Override
	public int getItemsCount()
	{
		return items.size();
	}

	@Override
	public String getItem(int index)
	{
		if (index < 0 || index >= items.size())
		{
			return null;
		}
		return String.valueOf(items.get(index));
	}
}

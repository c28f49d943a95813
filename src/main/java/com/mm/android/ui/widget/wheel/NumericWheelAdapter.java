package com.mm.android.ui.widget.wheel;

/**
 * Shows the numbers from min to max inclusive.
 */
public class NumericWheelAdapter implements WheelAdapter
{
	private int min;
	private int max;

	public NumericWheelAdapter(int min, int max)
	{
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount()
	{
		return max - min + 1;
	}

	@Override
	public String getItem(int index)
	{
		if (index < 0 || index >= getItemsCount())
		{
			return null;
		}
		return Integer.toString(min + index);
	}
}

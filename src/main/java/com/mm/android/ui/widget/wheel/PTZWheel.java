/*
 * Builds a three-digit number picker from ones, tens and hundreds wheels found in the given view.
 * The hundreds and tens listeners swap in narrower adapters: once hundreds is nonzero the tens
 * wheel uses adapterM2, and with tens at 2 or more the ones wheel uses adapterL2. Settings of 1, 2
 * and 8 read as 128.
 */
package com.mm.android.ui.widget.wheel;

import android.content.Context;
import android.view.View;

import com.mm.android.direct.aDMSSLite.R;

public class PTZWheel
{
	private WheelView wv_l;
	private WheelView wv_m;
	private WheelView wv_h;
	private NumericWheelAdapter adapterL1;
	private NumericWheelAdapter adapterL2;
	private NumericWheelAdapter adapterM1;
	private NumericWheelAdapter adapterM2;
	private NumericWheelAdapter adapterH;
	private View view;
	/**
	 * One quarter of the ptz_view_height dimension, in pixels.
	 */
	private int textSize;

	public PTZWheel(Context context, View view)
	{
		this.adapterL1 = new NumericWheelAdapter(0, 9);
		this.adapterL2 = new NumericWheelAdapter(0, 8);
		this.adapterM1 = new NumericWheelAdapter(0, 9);
		this.adapterM2 = new NumericWheelAdapter(0, 2);
		this.adapterH = new NumericWheelAdapter(0, 1);
		this.view = view;
		this.textSize = context.getResources().getDimensionPixelOffset(
		        R.dimen.ptz_view_height) / 4;
		initNumWheel();
	}
	
	public View getView()
	{
		return view;
	}
	
	public int getHeigh()
	{
		return wv_h.getHeight();
	}
	
	public int getCurrentNum()
	{
		// Each wheel's index is its digit, so ones 3, tens 2 and hundreds 1 give 3 + 20 + 100 =
		// 123.
		return wv_l.getCurrentItem() + wv_m.getCurrentItem() * 10
		        + wv_h.getCurrentItem() * 100;
	}

	private void initNumWheel()
	{
		wv_l = view
		        .findViewById(R.id.wheel1);
		wv_m = view
		        .findViewById(R.id.wheel10);
		wv_h = view
		        .findViewById(R.id.wheel100);
		wv_l.setBgRes(R.drawable.wheel_bg);
		wv_m.setBgRes(R.drawable.wheel_bg);
		wv_h.setBgRes(R.drawable.wheel_bg);
		wv_l.setAdapter(adapterL1);
		wv_m.setAdapter(adapterM1);
		wv_h.setAdapter(adapterH);
		wv_l.setCyclic(true);
		wv_m.setCyclic(true);
		wv_h.setCyclic(true);
		wv_l.setTextSize(textSize);
		wv_m.setTextSize(textSize);
		wv_h.setTextSize(textSize);
		wv_m.setChangeListener(new WheelView.ChangeListener()
		{

			@Override
			public void onChanged(int currentItem)
			{
				// The ones limit applies only when hundreds is nonzero and tens is 2 or more. A
				// ones digit of 9 is moved to 8 after the smaller adapter is set.
				if (currentItem >= 2 && wv_h.getCurrentItem() > 0)
				{
					wv_l.setAdapter(adapterL2);
					if (wv_l.getCurrentItem() == 9)
					{
						wv_l.setCurrentItem(8);
					}
				}
				else
				{
					wv_l.setAdapter(adapterL1);
				}
			}
		});
		wv_h.setChangeListener(new WheelView.ChangeListener()
		{

			@Override
			public void onChanged(int currentItem)
			{
				// A nonzero hundreds digit limits tens to 2 and, at that point, ones to 8. Going
				// back to 0 restores both full adapters.
				if (currentItem > 0)
				{
					wv_m.setAdapter(adapterM2);
					if (wv_m.getCurrentItem() >= 2)
					{
						wv_m.setCurrentItem(2);
						wv_l.setAdapter(adapterL2);
						// adapterL2 only goes up to 8
						if (wv_l.getCurrentItem() >= 9)
						{
							wv_l.setCurrentItem(8);
						}
					}
				}
				else
				{
					wv_m.setAdapter(adapterM1);
					wv_l.setAdapter(adapterL1);
				}
			}
		});
	}
}

/*
 * Robolectric tests that turn the app's wheel pickers by real touch drags and check what the
 * wheels hold or write. One test covers the stream wheels of FreamSettingView against an Encode
 * read back through AVNetSDK, one the three digit wheels of PTZWheel, and one a bare WheelView's
 * ends and its listener. All three share the turn helper, which takes the pixel height of one
 * item; each test derives that height from a dimension or a text size. The stream test reads
 * TeleConfigListActivity.DEVICE only after AppDriver.start.
 */
package com.mm.android.direct.aDMSSLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_NewConfigEx;
import com.mm.android.avnetsdk.param.AV_OUT_NewConfigEx;
import com.mm.android.avnetsdk.protocolstack.entity.config.Encode;
import com.mm.android.avnetsdk.protocolstack.entity.config.EncodeOption;
import com.mm.android.net.EncodeManger;
import com.mm.android.net.SimpleEncodeAbility;
import com.mm.android.ui.widget.FreamSettingView;
import com.mm.android.ui.widget.wheel.NumericWheelAdapter;
import com.mm.android.ui.widget.wheel.PTZWheel;
import com.mm.android.ui.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The wheel widgets, turned by dragging as the user does. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Drags a wheel by whole items (one item is twice its text size high): up turns to the next ones. */
	private static void turn(View wheel, int items, int itemHeight) {
		// A y of 1000 leaves room to drag either way: with items 2 and itemHeight 20 the finger
		// moves up from 1000 to 960, and a negative items moves it down, which turns the wheel
		// back.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1000, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000 - items * itemHeight, 0));
		// UP lands where the MOVE ended, so the release adds no further drag.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000 - items * itemHeight, 0));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void streamWheelsWriteTheEncodeAndFollowTheNewAbilities() {
		AppDriver.resetRecorders();
		AppDriver.start(AppDriver.saveDevice("nvr", "admin", "nvr-pass"));
		AV_HANDLE device = TeleConfigListActivity.DEVICE;
		AV_IN_NewConfigEx in = new AV_IN_NewConfigEx();
		in.nChannelID = 0;
		in.strCfgName = "Encode";
		AV_OUT_NewConfigEx out = new AV_OUT_NewConfigEx();
		assertTrue(AVNetSDK.AV_GetNewDeviceConfigEx(device, in, out));
		List<Encode> encodes = (List<Encode>) out.retBuffer;
		View view = LayoutInflater.from(context).inflate(R.layout.stream_setting, null);
		FreamSettingView stream = new FreamSettingView(context, device, 0, 0, view);
		SimpleEncodeAbility ability = new SimpleEncodeAbility();
		assertTrue(EncodeManger.getCapOption(device, 0, 0, encodes, ability));
		stream.setData(ability, encodes, 0);
		// Integer division runs first, so the item height is always even: a height of 301 px gives
		// 2 * 50 = 100, the same as 300.
		int item = 2 * (context.getResources().getDimensionPixelOffset(R.dimen.stream_view_height) / 6);
		// This option is read once and checked after every turn, so the test needs the wheels to
		// change this same EncodeOption in place.
		EncodeOption main = stream.getEncodes().get(0).mainFormat[0];

		turn(view.findViewById(R.id.wheel_resolution), -1, item);
		assertEquals("1080P to 720P", 1280 * 720, main.VideoWidth * main.VideoHeight);
		// 720P allows 30 fps where 1080P allowed 15, so the rebuilt wheel turns on from 15 to 30.
		turn(view.findViewById(R.id.wheel_fream_rate), 15, item);
		assertEquals(30, main.VideoFPS);
		turn(view.findViewById(R.id.wheel_bit_rate), 1, item);
		assertEquals(8192, main.VideoBitRate);
	}

	@Test
	public void ptzWheelDialsANumberAndCapsAt128() {
		View view = LayoutInflater.from(context).inflate(R.layout.ptz_wheel, null);
		PTZWheel ptz = new PTZWheel(context, view);
		int item = 2 * (context.getResources().getDimensionPixelOffset(R.dimen.ptz_view_height) / 4);
		turn(view.findViewById(R.id.wheel10), 5, item);
		turn(view.findViewById(R.id.wheel1), -1, item);
		assertEquals(59, ptz.getCurrentNum());
		// With the hundreds wheel on 1 the digits would read 159; the assert expects the number
		// held at 128 instead.
		turn(view.findViewById(R.id.wheel100), 1, item);
		assertEquals(128, ptz.getCurrentNum());
	}

	@Test
	public void wheelStopsAtItsEndsUnlessCyclic() {
		WheelView wheel = new WheelView(context);
		wheel.setAdapter(new NumericWheelAdapter(0, 4));
		wheel.setTextSize(10);
		List<Integer> heard = new ArrayList<Integer>();
		wheel.setChangeListener(heard::add);
		// An item height of 20 is twice the text size of 10. A turn back from item 0 stops at the
		// end, so the wheel stays on 0 and nothing is heard; ten items on then stop at 4.
		turn(wheel, -1, 20);
		turn(wheel, 10, 20);
		assertEquals(4, wheel.getCurrentItem());
		wheel.setCyclic(true);
		// Once cyclic, two items on from 4 wrap past 0 to 1.
		turn(wheel, 2, 20);
		assertEquals(1, wheel.getCurrentItem());
		assertEquals("once a turn that ends elsewhere", List.of(4, 1), heard);
	}
}

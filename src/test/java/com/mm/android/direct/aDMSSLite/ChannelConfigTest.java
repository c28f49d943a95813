package com.mm.android.direct.aDMSSLite;

import static com.mm.android.direct.aDMSSLite.AppDriver.choose;
import static com.mm.android.direct.aDMSSLite.AppDriver.click;
import static com.mm.android.direct.aDMSSLite.AppDriver.open;
import static com.mm.android.direct.aDMSSLite.AppDriver.saveDevice;
import static com.mm.android.direct.aDMSSLite.AppDriver.selected;
import static com.mm.android.direct.aDMSSLite.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The channel screen's jobs, from the start screen on a saved device to the simulated recorders. */
@RunWith(RobolectricTestRunner.class)
public class ChannelConfigTest {
	private ChannelConfigActivityOld screen;

	@Before
	public void freshRecorders() {
		AppDriver.resetRecorders();
	}

	private ChannelConfigActivityOld openDvr() {
		return screen = open(saveDevice("dvr", "admin", "admin")).get();
	}

	private ChannelConfigActivityOld openNvr() {
		return screen = open(saveDevice("nvr", "admin", "nvr-pass")).get();
	}

	/** name, encode mode, resolution, frame rate, bit rate type, bit rate */
	private String values() {
		return text(screen, R.id.channel_config_name) + "|" + selected(screen, R.id.spinner_encode_type) + "|"
				+ selected(screen, R.id.spinner_resolution) + "|" + selected(screen, R.id.spinner_frame_rate) + "|"
				+ selected(screen, R.id.spinner_bit_rate_type) + "|" + text(screen, R.id.channel_bit_rate);
	}

	private static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	private String string(int id) {
		return screen.getString(id);
	}

	@Test
	public void opensDvrOnChannelOneWithItsValues() {
		openDvr();
		assertEquals("Front door|H.264|CIF|15|CBR|384", values());
		assertEquals(5, ((Spinner) screen.findViewById(R.id.spinner_channel)).getCount());
	}

	@Test
	public void choosingChannelTwoShowsItsValues() {
		openDvr();
		choose(screen, R.id.spinner_channel, "Channel 02");
		assertEquals("Yard|MJPEG|QCIF|10|CBR|96", values());
		openNvr();
		choose(screen, R.id.spinner_channel, "Channel 02");
		assertEquals("Stairs|H.264|VGA|20|VBR|768", values());
	}

	@Test
	public void mainStreamShowsMainValues() {
		openDvr();
		click(screen, R.id.video_main);
		assertEquals("Front door|H.264H|D1|25|VBR|2048", values());
		assertTrue(screen.findViewById(R.id.audio_enable_btn).isSelected());
	}

	@Test
	public void newModeResolutionOrFrameRateRequeriesCapabilities() {
		openDvr();
		choose(screen, R.id.spinner_encode_type, "MJPEG");
		// The recorder is asked about MJPG, its own name, and MJPEG is held to CBR.
		assertFalse(screen.findViewById(R.id.spinner_bit_rate_type).isEnabled());
		openNvr();
		click(screen, R.id.video_main);
		Spinner frameRate = screen.findViewById(R.id.spinner_frame_rate);
		assertEquals(15, frameRate.getCount());
		choose(screen, R.id.spinner_resolution, "720P");
		assertEquals(30, frameRate.getCount());
		assertEquals("6144", text(screen, R.id.channel_bit_rate));
		choose(screen, R.id.spinner_frame_rate, 1);
		// At 1 fps 720P allows less than the stored rate, which is shown at the new maximum.
		assertNotEquals("6144", text(screen, R.id.channel_bit_rate));
	}

	@Test
	public void videoOffTurnsAudioOffAndCbrHidesImageQuality() {
		openDvr();
		click(screen, R.id.video_main);
		View quality = screen.findViewById(R.id.channel_img_quality_row);
		assertEquals(View.VISIBLE, quality.getVisibility());
		click(screen, R.id.video_enable_row);
		assertFalse(screen.findViewById(R.id.video_enable_btn).isSelected());
		assertFalse(screen.findViewById(R.id.audio_enable_btn).isSelected());
		assertFalse(screen.findViewById(R.id.audio_enable_btn).isEnabled());
		choose(screen, R.id.spinner_bit_rate_type, "CBR");
		assertEquals(View.GONE, quality.getVisibility());
	}

	@Test
	public void saveRefusesBadInputThenSendsNameAndBitRate() {
		int id = saveDevice("dvr", "admin", "admin");
		screen = open(id).get();
		EditText name = screen.findViewById(R.id.channel_config_name);
		EditText bitRate = screen.findViewById(R.id.channel_bit_rate);
		ShadowDialog.reset();
		name.setText(" ");
		click(screen, R.id.title_right_image);
		assertEquals(string(R.string.remote_chn_chn_name_null), String.valueOf(name.getError()));
		name.setText("Porch");
		bitRate.setText("99999");
		click(screen, R.id.title_right_image);
		assertTrue(String.valueOf(bitRate.getError()).startsWith(string(R.string.remote_chn_bit_rate_range)));
		assertNull("nothing sent", ShadowDialog.getLatestDialog());

		bitRate.setText("300");
		click(screen, R.id.title_right_image);
		AppDriver.waitFor(() -> alert() != null);
		assertEquals(string(R.string.common_msg_save_cfg_success), alert());
		screen = open(id).get();
		assertEquals("Porch|H.264|CIF|15|CBR|300", values());
	}

	@Test
	public void loadErrorsAreTold() {
		screen = open(saveDevice("dvr", "guest", "guest")).get();
		assertEquals(string(R.string.common_msg_no_permission), alert());

		openNvr();
		choose(screen, R.id.spinner_channel, "Channel 03");
		assertEquals("Spare", text(screen, R.id.channel_config_name));
		assertEquals("", text(screen, R.id.channel_bit_rate));
		assertEquals(0, ((Spinner) screen.findViewById(R.id.spinner_encode_type)).getCount());
		assertEquals(string(R.string.common_msg_get_cfg_failed), ShadowToast.getTextOfLatestToast());
		openDvr();
		choose(screen, R.id.spinner_channel, "Channel 05");
		assertEquals(string(R.string.common_msg_get_cfg_failed), alert());

		assertTrue(AppDriver.start(999).isFinishing());
		assertEquals(string(R.string.common_msg_no_device), ShadowToast.getTextOfLatestToast());
		screen = Robolectric.buildActivity(ChannelConfigActivityOld.class, new Intent().putExtra("id", 999)).setup().get();
		AppDriver.waitForLoad();
		assertEquals(string(R.string.common_msg_connect_timeout), alert());
		TeleConfigListActivity.DEVICE = null;
		Robolectric.buildActivity(ChannelConfigActivityOld.class, new Intent().putExtra("id", saveDevice("dvr", "admin", "admin"))).setup();
		AppDriver.waitForLoad();
		assertEquals(string(R.string.common_msg_connect_timeout), alert());

		TeleConfigListActivity start = AppDriver.start(saveDevice("dvr", "admin", "wrong"));
		assertNull(shadowOf(start).getNextStartedActivity());
		assertEquals(string(R.string.login_password_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recorderGoingAwayIsTold() {
		openDvr();
		AppDriver.disconnect("dvr");
		AppDriver.waitFor(() -> alert() != null);
		assertEquals(string(R.string.dev_state_disconnected), alert());
	}

	@Test
	public void disconnectWhilePausedWaitsForResume() {
		ActivityController<ChannelConfigActivityOld> controller = open(saveDevice("dvr", "admin", "admin"));
		screen = controller.get();
		controller.pause();
		AppDriver.disconnect("dvr");
		AppDriver.waitFor(() -> true);
		assertNull(alert());
		controller.resume();
		AppDriver.waitFor(() -> alert() != null);
		assertEquals(string(R.string.dev_state_disconnected), alert());
	}

	@Test
	public void backFinishesTheScreen() {
		openDvr();
		click(screen, R.id.title_left_image);
		assertTrue(screen.isFinishing());
	}
}

package com.mm.android.direct.aDMSSLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.protocolstack.entity.config.Encode;
import com.mm.android.avnetsdk.protocolstack.entity.config.EncodeOption;
import com.mm.android.net.EncodeManger;
import com.mm.android.net.SimpleEncodeAbility;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules that the jobs rest on. */
public class RulesTest {
	private static EncodeOption option(int width, int height, int fps) {
		EncodeOption option = new EncodeOption();
		option.VideoWidth = width;
		option.VideoHeight = height;
		option.VideoFPS = fps;
		option.VideoCompression = "H.264";
		return option;
	}

	@Test
	public void capOptionFillsTheAskedStreamInPlace() {
		AVNetSDK.AV_Startup();
		AV_HANDLE dvr = AVNetSDK.AV_Login(AppDriver.RECORDERS.getProperty("dvr.address"), AppDriver.port("dvr"), "admin", "admin", null);
		Encode encode = new Encode();
		encode.mainFormat[0] = option(704, 576, 25);
		encode.extraFormat[0] = option(176, 144, 10);
		List<Encode> encodes = new ArrayList<Encode>(Arrays.asList(encode));
		SimpleEncodeAbility ability = new SimpleEncodeAbility();
		ability.freamRate.add("stale");

		assertTrue(EncodeManger.getCapOption(dvr, 0, 0, encodes, ability));
		assertEquals(Arrays.asList("CIF", "D1", "HD1", "720"), ability.resolutions);
		assertEquals(25, ability.freamRate.size());
		assertEquals("1", ability.freamRate.get(0));
		assertEquals("25", ability.freamRate.get(24));
		int mainMax = ability.maxBitRate;
		assertTrue(0 < ability.minBitRate && ability.minBitRate < mainMax);

		assertTrue(EncodeManger.getCapOption(dvr, 0, 1, encodes, ability));
		assertEquals(Arrays.asList("QCIF", "CIF"), ability.resolutions);
		assertNotEquals(mainMax, ability.maxBitRate);

		List<String> before = new ArrayList<String>(ability.resolutions);
		assertFalse(EncodeManger.getCapOption(dvr, 0, 1, new ArrayList<Encode>(), ability));
		assertEquals("unchanged after a failed query", before, ability.resolutions);
	}

	@Test
	public void errorCodesGetTheirMessages() {
		MsgHelper msg = MsgHelper.instance();
		assertEquals(R.string.common_msg_request_timeout, msg.getMsg(AVNetSDK.AV_NET_WAIT_TIMEOUT));
		assertEquals(R.string.login_password_error, msg.getMsg(AVNetSDK.AV_NET_PASSWORD_ERROR));
		assertEquals(R.string.login_user_error, msg.getMsg(AVNetSDK.AV_NET_USER_NOT_EXIST));
		assertEquals(R.string.login_connect_failed, msg.getMsg(AVNetSDK.AV_NET_CONNECT_FAILED));
		assertEquals(R.string.common_msg_unknown_error, msg.getMsg(AVNetSDK.AV_NET_ERROR));
	}

	@Test
	public void channelNamesTakeLettersDigitsAndPlainMarks() {
		for (String good : new String[] {"Front door 2", "Cam_01-(east).b", "前门"}) {
			assertTrue(good, UIUtility.stringFilter(good));
		}
		for (String bad : new String[] {"a/b", "x<y>", "it's", "semi;colon", "tab\there"}) {
			assertFalse(bad, UIUtility.stringFilter(bad));
		}
	}
}

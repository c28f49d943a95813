// Stand-in for the recorder maker's network SDK (com.mm.android.avnetsdk), which can't be had here.
// It serves the simulated recorders of stubs/recorders.properties (another file through the system
// property avnetsdk.recorders), kept in memory: a set changes what the next get returns.
package com.mm.android.avnetsdk;

import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_Config;
import com.mm.android.avnetsdk.param.AV_IN_ConfigCaps;
import com.mm.android.avnetsdk.param.AV_IN_NewConfigEx;
import com.mm.android.avnetsdk.param.AV_IN_QueryUserInfo;
import com.mm.android.avnetsdk.param.AV_OUT_Config;
import com.mm.android.avnetsdk.param.AV_OUT_ConfigCaps;
import com.mm.android.avnetsdk.param.AV_OUT_NewConfigEx;
import com.mm.android.avnetsdk.param.AV_OUT_QueryUserInfo;
import com.mm.android.avnetsdk.param.E_ConfigType;
import com.mm.android.avnetsdk.protocolstack.AuthType;
import com.mm.android.avnetsdk.protocolstack.entity.config.Encode;
import com.mm.android.avnetsdk.protocolstack.entity.config.EncodeCapabilities;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AVNetSDK {
	public static final int AV_NET_NOERROR = 0;
	/** The recorder refused the call: unknown config, bad value or a channel without camera. */
	public static final int AV_NET_ERROR = 1;
	public static final int AV_NET_WAIT_TIMEOUT = 2;
	public static final int AV_NET_PASSWORD_ERROR = 3;
	public static final int AV_NET_USER_NOT_EXIST = 4;
	public static final int AV_NET_CONNECT_FAILED = 5;

	/** Hears that a logged-in recorder went away. */
	public interface DisconnectListener {
		void onDisconnect(AV_HANDLE device);
	}

	private static List<Recorder> sRecorders = new ArrayList<Recorder>();

	/** Starts the SDK: (re)reads the recorders. */
	public static synchronized boolean AV_Startup() {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("avnetsdk.recorders", "stubs/recorders.properties"))) {
			settings.load(in);
		} catch (IOException e) {
			return fail(AV_NET_ERROR);
		}
		List<Recorder> recorders = new ArrayList<Recorder>();
		for (String key : settings.getProperty("recorders").split(",")) {
			recorders.add(new Recorder(settings, key.trim()));
		}
		sRecorders = recorders;
		return true;
	}

	/** Logs in; gives the handle, or null with the reason left in CManager. */
	public static AV_HANDLE AV_Login(String address, int port, String user, String password, DisconnectListener listener) {
		Recorder recorder = find(address, port);
		if (recorder == null) {
			fail(AV_NET_CONNECT_FAILED);
			return null;
		}
		synchronized (recorder) {
			String[] account = recorder.users.get(user);
			if (recorder.gone) {
				fail(AV_NET_WAIT_TIMEOUT);
			} else if (account == null) {
				fail(AV_NET_USER_NOT_EXIST);
			} else if (!account[0].equals(password)) {
				fail(AV_NET_PASSWORD_ERROR);
			} else {
				CDevice device = new CDevice(recorder, user);
				recorder.logins.put(device, listener);
				return device;
			}
			return null;
		}
	}

	/** Stand-in only: plays the recorder at address and port going away. Its listeners hear it, and every later call times out. */
	public static void simulateDisconnect(String address, int port) {
		Recorder recorder = find(address, port);
		if (recorder == null) {
			return;
		}
		Map<CDevice, DisconnectListener> logins;
		synchronized (recorder) {
			recorder.gone = true;
			logins = new LinkedHashMap<CDevice, DisconnectListener>(recorder.logins);
		}
		for (Map.Entry<CDevice, DisconnectListener> login : logins.entrySet()) {
			if (login.getValue() != null) {
				login.getValue().onDisconnect(login.getKey());
			}
		}
	}

	private static synchronized Recorder find(String address, int port) {
		for (Recorder recorder : sRecorders) {
			if (recorder.address.equals(address) && recorder.port == port) {
				return recorder;
			}
		}
		return null;
	}

	public static boolean AV_GetDeviceConfig(AV_HANDLE device, AV_IN_Config in, AV_OUT_Config out) {
		Recorder recorder = reach(device);
		if (recorder == null) {
			return false;
		}
		if (in.type != E_ConfigType.CHANNEL_NAME) {
			return fail(AV_NET_ERROR);
		}
		synchronized (recorder) {
			out.value = recorder.names.clone();
		}
		return true;
	}

	public static boolean AV_SetDeviceConfig(AV_HANDLE device, AV_IN_Config in, AV_OUT_Config out) {
		Recorder recorder = reach(device);
		if (recorder == null) {
			return false;
		}
		synchronized (recorder) {
			if (in.type != E_ConfigType.CHANNEL_NAME || !(in.value instanceof String[])
					|| ((String[]) in.value).length != recorder.names.length) {
				return fail(AV_NET_ERROR);
			}
			recorder.names = ((String[]) in.value).clone();
		}
		return true;
	}

	public static boolean AV_QuerryUserInfo(AV_HANDLE device, AV_IN_QueryUserInfo in, AV_OUT_QueryUserInfo out) {
		Recorder recorder = reach(device);
		if (recorder == null) {
			return false;
		}
		String[] account = recorder.users.get(((CDevice) device).user);
		out.bHasPermission = in.authTpe == AuthType.ENCODECONF && account.length > 1 && account[1].equals("encode");
		return true;
	}

	/** "Encode": channel -1 gives every channel, one entry each; a channel number gives that channel alone. */
	public static boolean AV_GetNewDeviceConfigEx(AV_HANDLE device, AV_IN_NewConfigEx in, AV_OUT_NewConfigEx out) {
		Recorder recorder = reach(device);
		if (recorder == null) {
			return false;
		}
		synchronized (recorder) {
			if (!"Encode".equals(in.strCfgName) || in.nChannelID < -1 || in.nChannelID >= recorder.encodes.size()) {
				return fail(AV_NET_ERROR);
			}
			if (in.nChannelID == -1) {
				out.retBuffer = Recorder.copy(new ArrayList<Encode>(recorder.encodes));
			} else if (recorder.encodes.get(in.nChannelID) == null) {
				return fail(AV_NET_ERROR);
			} else {
				out.retBuffer = Recorder.copy(new ArrayList<Encode>(Collections.singletonList(recorder.encodes.get(in.nChannelID))));
			}
		}
		return true;
	}

	/** "Encode": a list with an entry per channel sets them all; a one-entry list sets channel nChannelID. */
	@SuppressWarnings("unchecked")
	public static boolean AV_SetNewDeviceConfigEx(AV_HANDLE device, AV_IN_NewConfigEx in, AV_OUT_NewConfigEx out) {
		Recorder recorder = reach(device);
		if (recorder == null) {
			return false;
		}
		synchronized (recorder) {
			if (!"Encode".equals(in.strCfgName) || !(in.setBuffer instanceof List)) {
				return fail(AV_NET_ERROR);
			}
			List<Encode> encodes = Recorder.copy(new ArrayList<Encode>((List<Encode>) in.setBuffer));
			if (encodes.size() == recorder.encodes.size()) {
				for (int i = 0; i < encodes.size(); i++) {
					if (recorder.encodes.get(i) != null && encodes.get(i) != null) {
						recorder.encodes.set(i, encodes.get(i));
					}
				}
			} else if (encodes.size() == 1 && in.nChannelID >= 0 && in.nChannelID < recorder.encodes.size()
					&& recorder.encodes.get(in.nChannelID) != null) {
				recorder.encodes.set(in.nChannelID, encodes.get(0));
			} else {
				return fail(AV_NET_ERROR);
			}
		}
		return true;
	}

	/** Capabilities of the encode entry at channelId, or of the only entry, as entry 0. */
	public static boolean AV_GetConfigCaps(AV_HANDLE device, AV_IN_ConfigCaps in, AV_OUT_ConfigCaps out) {
		Recorder recorder = reach(device);
		if (recorder == null) {
			return false;
		}
		List<Encode> encodes = in.encodeArray;
		int index = encodes != null && encodes.size() == 1 ? 0 : in.channelId;
		if (encodes == null || index < 0 || index >= encodes.size() || encodes.get(index) == null
				|| encodes.get(index).mainFormat[0] == null || encodes.get(index).extraFormat[0] == null) {
			return fail(AV_NET_ERROR);
		}
		EncodeCapabilities caps = recorder.capabilities(encodes.get(index));
		if (caps == null) {
			return fail(AV_NET_ERROR);
		}
		out.Capabilities = new ArrayList<>(Collections.singletonList(caps));
		return true;
	}

	/** The recorder behind a handle, or null with AV_NET_WAIT_TIMEOUT once it went away. */
	private static Recorder reach(AV_HANDLE device) {
		Recorder recorder = ((CDevice) device).recorder;
		synchronized (recorder) {
			if (recorder.gone) {
				fail(AV_NET_WAIT_TIMEOUT);
				return null;
			}
		}
		return recorder;
	}

	private static boolean fail(int error) {
		CManager.instance().setLastError(error);
		return false;
	}
}

// Stand-in for a DVR or NVR behind the maker's network SDK: one simulated recorder, kept in memory
// from its settings in stubs/recorders.properties. No socket is opened.
package com.mm.android.avnetsdk;

import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.protocolstack.entity.config.Encode;
import com.mm.android.avnetsdk.protocolstack.entity.config.EncodeCapOption;
import com.mm.android.avnetsdk.protocolstack.entity.config.EncodeCapabilities;
import com.mm.android.avnetsdk.protocolstack.entity.config.EncodeOption;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Recorder {
	public final String address;
	public final int port;
	public final String type;
	public final boolean pal;
	String[] names;
	/** One entry per channel; null for a channel without camera. */
	final List<Encode> encodes = new ArrayList<Encode>();
	/** User name to password and right: "password" or "password:encode". */
	final Map<String, String[]> users = new HashMap<String, String[]>();
	final List<String> mainResolutions, extraResolutions;
	/** Each login's handle, with the listener that hears the recorder go away (or null). */
	final Map<CDevice, AVNetSDK.DisconnectListener> logins = new LinkedHashMap<CDevice, AVNetSDK.DisconnectListener>();
	boolean gone;

	/** Reads the recorder whose keys start with key + "." (see stubs/recorders.properties). */
	Recorder(Properties settings, String key) {
		address = settings.getProperty(key + ".address");
		port = Integer.parseInt(settings.getProperty(key + ".port"));
		type = settings.getProperty(key + ".type");
		pal = Boolean.parseBoolean(settings.getProperty(key + ".pal"));
		for (String user : settings.getProperty(key + ".users").split(",")) {
			String[] parts = user.split(":");
			users.put(parts[0], Arrays.copyOfRange(parts, 1, parts.length));
		}
		mainResolutions = Arrays.asList(settings.getProperty(key + ".main.resolutions").split(","));
		extraResolutions = Arrays.asList(settings.getProperty(key + ".extra.resolutions").split(","));
		List<String> channelNames = new ArrayList<String>();
		for (int i = 0; settings.getProperty(key + ".ch" + i) != null; i++) {
			channelNames.add(settings.getProperty(key + ".ch" + i));
			String main = settings.getProperty(key + ".ch" + i + ".main");
			Encode encode = null;
			if (main != null) {
				encode = new Encode();
				encode.mainFormat[0] = option(main);
				encode.extraFormat[0] = option(settings.getProperty(key + ".ch" + i + ".extra"));
			}
			encodes.add(encode);
		}
		names = channelNames.toArray(new String[0]);
	}

	/** Parses "compression profile WIDTHxHEIGHT fps kbps CBR|VBR quality [video] [audio]"; profile "-" for none. */
	private static EncodeOption option(String line) {
		String[] words = line.trim().split("\\s+");
		EncodeOption option = new EncodeOption();
		option.VideoCompression = words[0];
		option.VideoProfile = words[1].equals("-") ? null : words[1];
		String[] size = words[2].split("x");
		option.VideoWidth = Integer.parseInt(size[0]);
		option.VideoHeight = Integer.parseInt(size[1]);
		option.VideoFPS = Integer.parseInt(words[3]);
		option.VideoGOP = option.VideoFPS * 2;
		option.VideoBitRate = Integer.parseInt(words[4]);
		option.VideoBitRateControl = words[5];
		option.VideoQuality = Integer.parseInt(words[6]);
		List<String> flags = Arrays.asList(words);
		option.VideoEnable = flags.contains("video");
		option.AudioEnable = flags.contains("audio");
		return option;
	}

	/**
	 * What a stream can be set to, given the settings asked for: bigger pictures allow fewer frames, and more pixels per
	 * second more bits. Null when a stream asks for a compression that it doesn't offer.
	 */
	EncodeCapabilities capabilities(Encode encode) {
		EncodeCapabilities caps = new EncodeCapabilities();
		caps.mainFormat[0] = capOption(encode.mainFormat[0], mainResolutions, Arrays.asList("H.264"));
		caps.extraFormat[0] = capOption(encode.extraFormat[0], extraResolutions, Arrays.asList("H.264", "MJPG"));
		boolean offered = caps.mainFormat[0].VideoCompressionTypes.contains(encode.mainFormat[0].VideoCompression)
				&& caps.extraFormat[0].VideoCompressionTypes.contains(encode.extraFormat[0].VideoCompression);
		return offered ? caps : null;
	}

	private EncodeCapOption capOption(EncodeOption asked, List<String> resolutions, List<String> compressions) {
		EncodeCapOption cap = new EncodeCapOption();
		cap.VideoCompressionTypes.addAll(compressions);
		cap.H264Profile.addAll(Arrays.asList("Baseline", "Main", "High"));
		cap.VideoResolutionTypes.addAll(resolutions);
		int pixels = asked.VideoWidth * asked.VideoHeight;
		int fullRate = pal ? 25 : 30;
		cap.FPSMax = pixels > 1280 * 720 ? fullRate / 2 : fullRate;
		int fps = Math.max(1, Math.min(asked.VideoFPS, cap.FPSMax));
		cap.BitRateMax = Math.max(64, pixels / 1000 * fps / 2);
		cap.BitRateMin = Math.max(16, cap.BitRateMax / 20);
		return cap;
	}

	@SuppressWarnings("unchecked")
	static <T> T copy(T value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new ObjectOutputStream(bytes).writeObject(value);
			return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}

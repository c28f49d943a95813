package com.mm.android.net;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_ConfigCaps;
import com.mm.android.avnetsdk.param.AV_OUT_ConfigCaps;
import com.mm.android.avnetsdk.protocolstack.entity.config.Encode;
import com.mm.android.avnetsdk.protocolstack.entity.config.EncodeCapOption;
import com.mm.android.avnetsdk.protocolstack.entity.config.EncodeCapabilities;

import java.util.List;

public class EncodeManger {
	/** The bit rates (kbps, ascending) that the bit-rate wheel offers. */
	public static final int[] BITRATE = {32, 48, 64, 80, 96, 128, 160, 192, 224, 256, 320, 384, 448, 512, 640,
			768, 896, 1024, 1280, 1536, 1792, 2048, 3072, 4096, 6144, 8192, 10240, 12288, 16384, 20480};

	/**
	 * Asks the device what the given encodes allow and fills ability in place from the main
	 * (subType 0) or extra stream. Returns false, leaving ability unchanged, when the query fails.
	 */
	public static boolean getCapOption(AV_HANDLE device, int channelId, int subType, List<Encode> encodes,
			SimpleEncodeAbility ability) {
		AV_IN_ConfigCaps inParam = new AV_IN_ConfigCaps();
		AV_OUT_ConfigCaps outParam = new AV_OUT_ConfigCaps();
		inParam.channelId = channelId;
		inParam.encodeArray = encodes;
		if (!AVNetSDK.AV_GetConfigCaps(device, inParam, outParam)) {
			return false;
		}
		EncodeCapabilities caps = outParam.Capabilities.get(0);
		EncodeCapOption option = subType == 0 ? caps.mainFormat[0] : caps.extraFormat[0];
		ability.resolutions.clear();
		ability.resolutions.addAll(option.VideoResolutionTypes);
		ability.freamRate.clear();
		for (int i = 1; i <= option.FPSMax; i++) {
			ability.freamRate.add(String.valueOf(i));
		}
		ability.minBitRate = option.BitRateMin;
		ability.maxBitRate = option.BitRateMax;
		return true;
	}
}

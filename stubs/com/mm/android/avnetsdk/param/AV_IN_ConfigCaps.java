// Stand-in for the recorder maker's network SDK: input of AV_GetConfigCaps.
package com.mm.android.avnetsdk.param;

import com.mm.android.avnetsdk.protocolstack.entity.config.Encode;

import java.util.List;

public class AV_IN_ConfigCaps {
	public int channelId;
	public List<Encode> encodeArray;
}

// Stand-in for the recorder maker's network SDK: output of AV_GetDeviceConfig.
package com.mm.android.avnetsdk.param;

public class AV_OUT_Config {
	/** For CHANNEL_NAME a String[], one name per channel. */
	public Object value;
}

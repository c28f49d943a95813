// Stand-in for the recorder maker's network SDK: input of AV_GetDeviceConfig / AV_SetDeviceConfig.
package com.mm.android.avnetsdk.param;

public class AV_IN_Config {
	public E_ConfigType type;
	/** The value to set; for CHANNEL_NAME a String[]. */
	public Object value;
}

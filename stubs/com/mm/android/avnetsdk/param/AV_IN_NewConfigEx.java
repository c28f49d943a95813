// Stand-in for the recorder maker's network SDK: input of AV_GetNewDeviceConfigEx / AV_SetNewDeviceConfigEx.
package com.mm.android.avnetsdk.param;

public class AV_IN_NewConfigEx {
	/** A channel number, or -1 for every channel. */
	public int nChannelID;
	public String strCfgName;
	/** For "Encode" a List of Encode. */
	public Object setBuffer;
}

// Stand-in for the recorder maker's network SDK: output of AV_GetNewDeviceConfigEx.
package com.mm.android.avnetsdk.param;

public class AV_OUT_NewConfigEx {
	/** For "Encode" a List of Encode. */
	public Object retBuffer;
}

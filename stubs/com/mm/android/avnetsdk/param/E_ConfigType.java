// Stand-in for the recorder maker's network SDK: the kinds of plain device config.
package com.mm.android.avnetsdk.param;

public enum E_ConfigType {
	CHANNEL_NAME
}

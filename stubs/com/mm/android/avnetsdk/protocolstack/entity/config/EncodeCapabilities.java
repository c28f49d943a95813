// Stand-in for the recorder maker's network SDK: what a channel's streams can be set to.
package com.mm.android.avnetsdk.protocolstack.entity.config;

public class EncodeCapabilities {
	public EncodeCapOption[] mainFormat = new EncodeCapOption[1];
	public EncodeCapOption[] extraFormat = new EncodeCapOption[1];
}

// Stand-in for the recorder maker's network SDK: one channel's encode config.
package com.mm.android.avnetsdk.protocolstack.entity.config;

import java.io.Serializable;

public class Encode implements Serializable {
	public EncodeOption[] mainFormat = new EncodeOption[3];
	public EncodeOption[] extraFormat = new EncodeOption[3];
	public EncodeOption[] snapFormat = new EncodeOption[3];
}

// Stand-in for the recorder maker's network SDK: what one stream can be set to.
package com.mm.android.avnetsdk.protocolstack.entity.config;

import java.util.ArrayList;
import java.util.List;

public class EncodeCapOption {
	public List<String> VideoCompressionTypes = new ArrayList<String>();
	public List<String> H264Profile = new ArrayList<String>();
	public List<String> VideoResolutionTypes = new ArrayList<String>();
	public int FPSMax;
	/** kbps */
	public int BitRateMin;
	public int BitRateMax;
}

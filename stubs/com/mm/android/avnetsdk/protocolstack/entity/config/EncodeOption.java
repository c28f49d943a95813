// Stand-in for the recorder maker's network SDK: the settings of one stream.
package com.mm.android.avnetsdk.protocolstack.entity.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EncodeOption implements Serializable {
	public int AudioBitRate;
	public String AudioCompression;
	public int AudioDepth;
	public boolean AudioEnable;
	public int AudioFrequency;
	public int AudioMode;
	public String AudioPack;
	public int AudioPacketPeriod;
	public List<Integer> Channels = new ArrayList<Integer>();
	public String Region;
	/** kbps */
	public int VideoBitRate;
	/** "CBR" or "VBR" */
	public String VideoBitRateControl;
	/** "H.264", "MJPG", ... */
	public String VideoCompression;
	public boolean VideoEnable;
	public int VideoFPS;
	public int VideoGOP;
	public int VideoHeight;
	public String VideoPack;
	/** H.264 profile: "Baseline", "Main", "Extended" or "High" */
	public String VideoProfile;
	/** 1 (worst) to 6 (best) */
	public int VideoQuality;
	public int VideoQualityRange;
	public String VideoSize;
	public int VideoWidth;
}

package com.mm.android.net;

import java.util.ArrayList;
import java.util.List;

/**
 * What one stream of a channel may be set to, as the wheels of FreamSettingView offer it.
 */
public class SimpleEncodeAbility {
	/** Resolution names, as the recorder gives them. */
	public List<String> resolutions = new ArrayList<String>();
	/** Frame rates "1" to the highest allowed. */
	public List<String> freamRate = new ArrayList<String>();
	/** kbps */
	public int minBitRate;
	public int maxBitRate;
}

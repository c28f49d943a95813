// Stand-in for the recorder maker's network SDK: the handle of one login to a simulated recorder.
package com.mm.android.avnetsdk.module.device;

import com.mm.android.avnetsdk.Recorder;
import com.mm.android.avnetsdk.param.AV_HANDLE;

public class CDevice extends AV_HANDLE {
	public static class DevInfo {
		public String szDevType;
		/** true for PAL, false for NTSC */
		public boolean ispal;
	}

	public final Recorder recorder;
	public final String user;
	private final DevInfo mDevInfo = new DevInfo();

	public CDevice(Recorder recorder, String user) {
		this.recorder = recorder;
		this.user = user;
		mDevInfo.szDevType = recorder.type;
		mDevInfo.ispal = recorder.pal;
	}

	public DevInfo getDevInfo() {
		return mDevInfo;
	}
}

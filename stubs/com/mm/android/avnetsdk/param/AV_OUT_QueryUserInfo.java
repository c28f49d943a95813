// Stand-in for the recorder maker's network SDK: output of AV_QuerryUserInfo.
package com.mm.android.avnetsdk.param;

public class AV_OUT_QueryUserInfo {
	public boolean bHasPermission;
}

// Stand-in for the recorder maker's network SDK: input of AV_QuerryUserInfo.
package com.mm.android.avnetsdk.param;

import com.mm.android.avnetsdk.protocolstack.AuthType;

public class AV_IN_QueryUserInfo {
	public AuthType authTpe;
}

// Stand-in for the recorder maker's network SDK: the user rights that can be queried.
package com.mm.android.avnetsdk.protocolstack;

public enum AuthType {
	ENCODECONF
}

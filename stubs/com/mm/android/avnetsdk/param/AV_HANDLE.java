// Stand-in for the recorder maker's network SDK: a logged-in connection to a recorder.
package com.mm.android.avnetsdk.param;

public abstract class AV_HANDLE {
}

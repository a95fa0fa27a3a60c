/* Stand-in for the vendor's AVNetSDK (see AVNetSDK). */
package com.mm.android.avnetsdk.param;

public class AV_OUT_Pause {
}

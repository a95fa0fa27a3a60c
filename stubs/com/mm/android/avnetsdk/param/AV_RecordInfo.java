/* Stand-in for the vendor's AVNetSDK (see AVNetSDK). */
package com.mm.android.avnetsdk.param;

public class AV_RecordInfo {
    public int nChannelID;
    public AV_Time stuStartTime, stuEndTime;
}

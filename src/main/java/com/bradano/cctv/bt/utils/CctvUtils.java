/*
 * Helpers that log out every known equipment and convert between Calendar and the SDK's AV_Time.
 */
package com.bradano.cctv.bt.utils;

import com.bradano.cctv.bt.CctvApp;
import com.bradano.cctv.bt.models.Equipment;
import com.mm.android.avnetsdk.param.AV_Time;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CctvUtils {

    public static void disconnectEquipments() {
        // Each equipment passes its own token, which is null if it never connected.
        for (Equipment e : CctvApp.sEquipmentList) {
            e.disconnect();
        }
    }

    public static AV_Time toAVTime(Calendar date) {
        AV_Time time = new AV_Time();
        time.nYear = date.get(Calendar.YEAR);
        // Calendar months start at 0 and AV_Time months at 1, so March is 2 here and 3 in AV_Time;
        // toCalendar subtracts the 1 again.
        time.nMonth = date.get(Calendar.MONTH) + 1;
        time.nDay = date.get(Calendar.DAY_OF_MONTH);
        time.nHour = date.get(Calendar.HOUR_OF_DAY);
        time.nMinute = date.get(Calendar.MINUTE);
        time.nSecond = date.get(Calendar.SECOND);
        return time;
    }

    public static Calendar toCalendar(AV_Time time) {
        return new GregorianCalendar(time.nYear, time.nMonth - 1, time.nDay, time.nHour, time.nMinute, time.nSecond);
    }
}

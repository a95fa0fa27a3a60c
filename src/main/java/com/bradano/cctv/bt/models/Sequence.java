/*
 * A recorded span from start to end; the Calendars are stored as given, not copied.
 */
package com.bradano.cctv.bt.models;

import java.util.Calendar;

public class Sequence {

    private Calendar mStart;
    private Calendar mEnd;

    public Sequence(Calendar start, Calendar end) {
        mStart = start;
        mEnd = end;
    }

    public Calendar getStart() {
        return mStart;
    }

    public Calendar getEnd() {
        return mEnd;
    }
}

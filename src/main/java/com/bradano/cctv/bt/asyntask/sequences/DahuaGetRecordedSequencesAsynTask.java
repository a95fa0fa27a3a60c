/*
 * Asks the DVR which recordings a channel holds for one calendar day and turns each one into a
 * Sequence of two Calendars. The query runs in doInBackground, and onPostExecute hands the list,
 * or null, and the caller's opaque tag to a SequenceListener on the main thread. Only the date
 * fields of the given day matter, since the times are overwritten.
 */
package com.bradano.cctv.bt.asyntask.sequences;

import android.os.AsyncTask;

import com.bradano.cctv.bt.activities.interfaces.SequenceListener;
import com.bradano.cctv.bt.models.Sequence;
import com.bradano.cctv.bt.utils.CctvUtils;
import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_RecordInfo;
import com.mm.android.avnetsdk.param.AV_Time;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class DahuaGetRecordedSequencesAsynTask extends AsyncTask<Void, Void, List<Sequence>> {

    private GregorianCalendar mDay;
    private int mChannelId;
    private Object mConnectionHandler;
    private SequenceListener mListener;
    private Object mTag;

    public DahuaGetRecordedSequencesAsynTask(GregorianCalendar day, int channelId, Object connectionHandler, SequenceListener listener, Object tag) {
        mDay = day;
        mChannelId = channelId;
        mConnectionHandler = connectionHandler;
        mListener = listener;
        mTag = tag;
    }

    // The whole day, 00:00:00 to 23:59:59; null when the DVR could not be asked.
    @Override
    protected List<Sequence> doInBackground(Void... params) {
        AV_Time start = CctvUtils.toAVTime(mDay);
        start.nHour = start.nMinute = start.nSecond = 0;
        // This is a second conversion rather than a copy, because start was changed in place and
        // end must carry the same date with its own time.
        AV_Time end = CctvUtils.toAVTime(mDay);
        end.nHour = 23;
        end.nMinute = end.nSecond = 59;
        AV_RecordInfo[] records = AVNetSDK.AV_QueryRecordFile((AV_HANDLE) mConnectionHandler, mChannelId, start, end);
        if (records == null)
            return null;
        // An empty array gives an empty list, not null, so a listener can tell a day with no
        // recordings from a query that failed.
        List<Sequence> sequences = new ArrayList<Sequence>();
        for (AV_RecordInfo r : records)
            sequences.add(new Sequence(CctvUtils.toCalendar(r.stuStartTime), CctvUtils.toCalendar(r.stuEndTime)));
        return sequences;
    }

    @Override
    protected void onPostExecute(List<Sequence> sequences) {
        if (mListener != null)
            mListener.onSequencesFound(sequences, mTag);
    }
}

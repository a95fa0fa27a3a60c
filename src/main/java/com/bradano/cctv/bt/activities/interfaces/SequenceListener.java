/*
 * Receives the recordings found for a day, or null, plus the caller's tag.
 */
package com.bradano.cctv.bt.activities.interfaces;

import com.bradano.cctv.bt.models.Sequence;

import java.util.List;

public interface SequenceListener {
    void onSequencesFound(List<Sequence> sequences, Object tag);
}

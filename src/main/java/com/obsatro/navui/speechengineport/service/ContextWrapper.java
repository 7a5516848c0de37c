/*
 * Holds the Java-side record of one native context so its state can be read back and printed.
 * ContextManager creates it when a context is opened and calls its setters only after the matching
 * native call succeeds. Slot fills and guest merges are kept as lists that only grow until
 * cleared, and toString writes out the whole state.
 */
package com.obsatro.navui.speechengineport.service;

import android.os.Messenger;

import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper class to manage the state of a context, such as its slot fills and merges.
 */
public class ContextWrapper {

    private static final String TAG = "ContextWrapper";

    private final String mName;

    private final String mPath;

    /**
     * Holds the id given to the constructor. ContextManager keeps only wrappers with a positive id
     * and uses that id as their registry key.
     */
    private int mId = 0;

    protected Messenger mClientMessenger;

    /**
     * Tells levels never set apart from levels set to 0, so toString prints confLow and confHigh
     * only after setConfidenceLevels has run.
     */
    private boolean mConfidenceValuesSet = false;

    private int mConfidenceLevelLow;

    private int mConfidenceLevelHigh;

    /**
     * These defaults hold until the first accepted setMaxNBest or setAccuracy call; the n-best
     * value given at creation is not copied in here.
     */
    private int mMaxNBest = 4;

    private boolean mForwardDecoding = true;

    private int mAccuracy = 2500;

    /**
     * mLoad and mClientMessenger change only through load(), and isLoaded reports whether load has
     * been called.
     */
    private boolean mLoad = false;

    private final List<SlotFill> mSlotFills = new ArrayList<SlotFill>();
    private final List<Integer> mGuestMerges = new ArrayList<Integer>();

    public ContextWrapper(final int id, final String name, final String path) {
        mId = id;
        mName = name;
        mPath = path;
        if (Log.V) {
            new StringBuilder("Context wrapper: ").append(mName).append(" path:").append(mPath);
        }
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Appends without checking for duplicates, so filling the same slot twice leaves two entries
     * until clearSlots runs.
     */
    public void fillSlot(String slotName, int guestId) {
        mSlotFills.add(new SlotFill(slotName, guestId));
    }

    public void clearSlots() {
        mSlotFills.clear();
    }

    /**
     * Guest ids are kept in call order and repeats are kept; clearMerges empties the list.
     */
    public void merge(int guestId) {
        mGuestMerges.add(guestId);
    }

    public void clearMerges() {
        mGuestMerges.clear();
    }

    public void load(Messenger clientMessenger) {
        mLoad = true;
        mClientMessenger = clientMessenger;
    }

    public boolean isLoaded() {
        return mLoad;
    }

    public Messenger getClientMessanger() {
        return mClientMessenger;
    }

    public void setMaxNBest(int maxNBest) {
        mMaxNBest = maxNBest;
    }

    public void setAccuracy(int accuracy) {
        mAccuracy = accuracy;
    }

    public void setForwardDecoding(boolean forwardDecoding) {
        mForwardDecoding = forwardDecoding;
    }

    public void setConfidenceLevels(int confidenceLevelLow, int confidenceLevelHigh) {
        mConfidenceLevelLow = confidenceLevelLow;
        mConfidenceLevelHigh = confidenceLevelHigh;
        mConfidenceValuesSet = true;
    }

    @Override
    public String toString() {
        final StringBuilder contextStatus = new StringBuilder("ContextWrapper");
        contextStatus.append('{');
        contextStatus.append("id=").append(mId).append(",");
        contextStatus.append("name=").append(mName).append(",");
        contextStatus.append("forwardDecoding=").append(mForwardDecoding).append(",");
        contextStatus.append("load=").append(Boolean.toString(mLoad)).append(",");
        contextStatus.append("maxnbest=").append(mMaxNBest).append(",");
        contextStatus.append("accuracy=").append(mAccuracy).append(",");
        // Example output:
        // ContextWrapper{id=7,name=poi,forwardDecoding=true,load=false,maxnbest=4,accuracy=2500,mergeGuests=[3
        // ],slotFills[{city,5},]} when no confidence levels are set and there is one merge and one
        // fill.
        if (mConfidenceValuesSet) {
            contextStatus.append("confLow=").append(mConfidenceLevelLow).append(",");
            contextStatus.append("confHigh=").append(mConfidenceLevelHigh).append(",");
        }
        contextStatus.append("mergeGuests=[");
        for (Integer merge : mGuestMerges) {
            contextStatus.append(merge).append(" ");
        }
        contextStatus.append("],");
        contextStatus.append("slotFills[");
        for (SlotFill slotFill : mSlotFills) {
            contextStatus.append('{').append(slotFill.getSlotName()).append(',');
            contextStatus.append(slotFill.getGuestId()).append("},");
        }
        contextStatus.append("]}");
        return contextStatus.toString();
    }
}

/*
 * Serializable holder for one refractor's offset range, pairing the minimum and maximum offsets
 * with the time at each, read back through getters. The constructor reads the static flag of
 * BranchAssignmentLocation before storing its arguments. When that flag reports initialized, it
 * replaces ExceptionMonitor's shared values with a new three-element int array.
 */
package com.SoldeBex.Refraction;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.Serializable;

/**
 * This class allows for the storage of a information in the BranchAssignmentLocation object
 * that can be saved and retrieved.
 */
public class BranchAssignmentEntry implements Serializable
{
    int refractor; double minOffset;
    double maxOffset; double timeAtMinOffset;
    double timeAtMaxOffset;
    /**
     * Constructor for BranchAssignmentEntry Object.
     */
    public BranchAssignmentEntry(int refractor, double minOffset, double maxOffset, double timeAtMinOffset, double timeAtMaxOffset)
    {
        // The flag is read before any field is set, and only this value decides the shared-values
        // update below.
        boolean uninitialized = BranchAssignmentLocation.isUninitialized();
        this.refractor = refractor;
        this.minOffset = minOffset;
        this.maxOffset = maxOffset;
        this.timeAtMinOffset = timeAtMinOffset;
        this.timeAtMaxOffset = timeAtMaxOffset;
        if (!uninitialized)
        {
            ExceptionMonitor.setSharedValues(new int[3]);
        }
    }
    public int getRefractor(){return refractor;}
    public double getMinOffset(){return minOffset;}
    public double getMaxOffset(){return maxOffset;}
    public double getTimeAtMinOffset(){return timeAtMinOffset;}
    public double getTimeAtMaxOffset(){return timeAtMaxOffset;}
}

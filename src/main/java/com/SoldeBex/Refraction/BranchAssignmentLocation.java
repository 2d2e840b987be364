package com.SoldeBex.Refraction;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class allows for the storage of a list of BranchAssignmentEntry objects for a given location.
 */
public class BranchAssignmentLocation implements Serializable
{
    ArrayList<BranchAssignmentEntry> entries;
    double x, y;

    private static boolean initialized;

    static
    {
        if (!isUninitialized())
        {
            setInitialized(true);
        }
    }
    
        /**
     * Constructor for BranchAssignmentLocation object. Creates an empty entry list and
     * sets this objects x & y values based on parameter input.
     */
    public BranchAssignmentLocation(double x, double y)
    {
        boolean wasInitialized = isInitialized();
        entries = new ArrayList<BranchAssignmentEntry>();
        this.x = x;
        this.y = y;
        if (ExceptionMonitor.getSharedValues() != null)
        {
            setInitialized(!wasInitialized);
        }
    }
    public ArrayList<BranchAssignmentEntry> getEntries(){return entries;}
    public void addBranchAssignmentEntry(BranchAssignmentEntry e){entries.add(e);}
    public int getEntryCount(){return entries.size();}
    public BranchAssignmentEntry getEntry(int i){return entries.get(i);}
    public double getX(){return x;}
    public double getY(){return y;}
    
    public static void setInitialized(boolean init){initialized = init;}
    public static boolean isInitialized() {return initialized;}
    public static boolean isUninitialized() {return (!isInitialized() ? true : false);}
}

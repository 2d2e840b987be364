/*
 * Keeps three parallel lists, so position i of groups, names and types describes one entry, and
 * that position is the index used in every trace header. Lookups scan linearly for an exact group
 * and name match. addEntry returns an existing index instead of adding a duplicate, while
 * getEntryIndex and getPreferredType log and throw when the entry is absent.
 */
package com.SoldeBex.Ensemble;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.util.ArrayList;

/** The header entries of an ensemble's traces, each named by group and name; entry i is index i of every trace header. */
public class EnsembleHeaderDictionary
{
    protected ArrayList<String> groups = new ArrayList<>();
    protected ArrayList<String> names = new ArrayList<>();
    protected ArrayList<DataType> types = new ArrayList<>();

    //===================================================
    public int addEntry(                // Index of the entry, added when missing
            String group,
            String name,
            DataType type )
    {
        // A repeated group and name return the first index and the new type is ignored: adding
        // (TRACE, OFFSET, Double) and then (TRACE, OFFSET, Int) gives 0 both times, and the type
        // stays Double.
        int index = findEntry( group, name );
        if ( index >= 0 ) return index;
        groups.add( group );
        names.add( name );
        types.add( type );
        return groups.size() - 1;
    }

    //===================================================
    public boolean containsEntry( String group, String name )
    {
        return findEntry( group, name ) >= 0;
    }

    //===================================================
    public int getEntryIndex( String group, String name ) throws Exception
    {
        try {
            int index = findEntry( group, name );
            if ( index < 0 ) throw new Exception( "No header entry " + group + " " + name );
            return index;
        } catch ( Exception e ) { ExceptionMonitor.add(e); throw e; }
    }

    //===================================================
    public DataType getPreferredType( String group, String name ) throws Exception
    {
        try {
            return types.get( getEntryIndex( group, name ) );
        } catch ( Exception e ) { ExceptionMonitor.add(e); throw e; }
    }

    //===================================================
    public ArrayList<String> getEntryNames( String group )     // Names of the group's entries in entry order
    {
        // Returns an empty list, never null, for a group with no entries.
        ArrayList<String> found = new ArrayList<>();
        for ( int i = 0; i < groups.size(); i++ )
            if ( group.equals( groups.get(i) ) ) found.add( names.get(i) );
        return found;
    }

    //===================================================
    protected int findEntry( String group, String name )
    {
        // The first match wins; -1 means absent, which containsEntry and getEntryIndex test for.
        for ( int i = 0; i < groups.size(); i++ )
            if ( group.equals( groups.get(i) ) && name.equals( names.get(i) ) ) return i;
        return -1;
    }
}

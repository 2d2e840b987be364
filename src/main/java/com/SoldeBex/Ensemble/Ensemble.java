/*
 * Holds an ordered list of traces and one header dictionary whose entry indices address every
 * trace header. Traces are appended with addTrace and read by position. removeKilledTraces drops
 * the traces whose TRACE/KILL Bool entry is true and keeps the rest in their order.
 */
package com.SoldeBex.Ensemble;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.util.ArrayList;

/** A set of traces sharing one header dictionary. */
public class Ensemble
{
    // The kill flag (Bool) of a trace: removeKilledTraces drops the traces where it is set
    public static final String TRACE_GROUP = "TRACE";
    public static final String KILL_NAME = "KILL";

    protected EnsembleHeaderDictionary dictionary = new EnsembleHeaderDictionary();
    protected ArrayList<EnsembleTrace> traces = new ArrayList<>();

    public EnsembleHeaderDictionary dictionary() { return dictionary; }
    public EnsembleTrace trace( int index ) { return traces.get( index ); }
    public int traceCount() { return traces.size(); }

    //===================================================
    public EnsembleTrace addTrace()             // Append an empty trace
    {
        EnsembleTrace trace = new EnsembleTrace();
        traces.add( trace );
        return trace;
    }

    //===================================================
    public void clearTraces(                    // Drop every trace
            boolean clearDictionary )           // and the header entries too
    {
        traces.clear();
        // When clearDictionary is false the entries survive, so traces added later keep the same
        // header indices. A replaced dictionary is a new object, so references taken earlier from
        // dictionary() still point at the old one.
        if ( clearDictionary ) dictionary = new EnsembleHeaderDictionary();
    }

    //===================================================
    public void removeKilledTraces() throws Exception
    {
        try {
            if ( !dictionary.containsEntry( TRACE_GROUP, KILL_NAME ) ) return;
            int killIndex = dictionary.getEntryIndex( TRACE_GROUP, KILL_NAME );
            // A new list replaces the old one, so the positions used with trace(index) shift after
            // removal. Without a kill entry the method returns before touching the list.
            ArrayList<EnsembleTrace> kept = new ArrayList<>();
            for ( EnsembleTrace trace : traces )
                if ( !trace.header().getBool( killIndex ) ) kept.add( trace );
            traces = kept;
        } catch ( Exception e ) { ExceptionMonitor.add(e); throw e; }
    }
}

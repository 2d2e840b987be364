/*
 * Routines that read or write per-trace header values through the ensemble's dictionary. Each one
 * first looks up or adds the entries it needs, then walks every trace by position and writes at
 * those indices. The geometry routines need SOURCE and RECEIVER X and Y entries and write TRACE
 * entries. computeNoiseLevel may set the kill flag that Ensemble.removeKilledTraces acts on, and
 * every failure is logged and rethrown.
 */
package com.SoldeBex.Ensemble;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.FloatArrayWrapper;
import com.SoldeBex.Math.Grid3D_Conversion;
import com.SoldeBex.Shared.ExceptionMonitor;

/** Header computations over the traces of an ensemble. */
public class Tools_Ensemble
{
    // Source and receiver positions read, trace values written (in Ensemble.TRACE_GROUP)
    public static final String SOURCE_GROUP = "SOURCE";
    public static final String RECEIVER_GROUP = "RECEIVER";
    public static final String X_NAME = "X";
    public static final String Y_NAME = "Y";
    public static final String OFFSET_NAME = "OFFSET";
    public static final String AZIMUTH_NAME = "AZIMUTH";
    public static final String INLINE_NAME = "INLINE";
    public static final String CROSSLINE_NAME = "CROSSLINE";
    public static final String NOISE_NAME = "NOISE_LEVEL";

    //===================================================
    public static void computeAzimuthAndOffset(     // Source to receiver distance, and its
            Ensemble ens ) throws Exception         // direction in degrees clockwise from north (+Y)
    {
        try {
            EnsembleHeaderDictionary dic = ens.dictionary();
            // Required entries are looked up before any new entry is added, so a missing
            // coordinate throws without leaving OFFSET or AZIMUTH behind in the dictionary.
            int sx = dic.getEntryIndex( SOURCE_GROUP, X_NAME );
            int sy = dic.getEntryIndex( SOURCE_GROUP, Y_NAME );
            int rx = dic.getEntryIndex( RECEIVER_GROUP, X_NAME );
            int ry = dic.getEntryIndex( RECEIVER_GROUP, Y_NAME );
            int offsetIndex = dic.addEntry( Ensemble.TRACE_GROUP, OFFSET_NAME, DataType.Double );
            int azimuthIndex = dic.addEntry( Ensemble.TRACE_GROUP, AZIMUTH_NAME, DataType.Double );
            for ( int t=0; t<ens.traceCount(); t++ ) {
                EnsembleTrace trace = ens.trace( t );
                double dx = trace.header().getDouble(rx) - trace.header().getDouble(sx);
                double dy = trace.header().getDouble(ry) - trace.header().getDouble(sy);
                // atan2(dx, dy) takes x first, so the angle runs from +Y toward +X. dx 1, dy 0
                // gives 90; dx 0, dy -1 gives 180; dx -1, dy 0 gives -90, which the next line
                // turns into 270. Results lie in [0, 360), and a source and receiver at the same
                // point give azimuth 0 and offset 0.
                double azimuth = Math.toDegrees( Math.atan2( dx, dy ) );
                if ( azimuth < 0 ) azimuth += 360;
                trace.header().putDouble( offsetIndex, Math.sqrt( dx*dx + dy*dy ) );
                trace.header().putDouble( azimuthIndex, azimuth );
            }
        } catch ( Exception e ) { ExceptionMonitor.add(e); throw e; }
    }

    //===================================================
    public static void computeInlineCrossline(      // Bin of the source-receiver midpoint
            Ensemble ens,
            Grid3D_Conversion grid ) throws Exception
    {
        try {
            EnsembleHeaderDictionary dic = ens.dictionary();
            int sx = dic.getEntryIndex( SOURCE_GROUP, X_NAME );
            int sy = dic.getEntryIndex( SOURCE_GROUP, Y_NAME );
            int rx = dic.getEntryIndex( RECEIVER_GROUP, X_NAME );
            int ry = dic.getEntryIndex( RECEIVER_GROUP, Y_NAME );
            int inlineIndex = dic.addEntry( Ensemble.TRACE_GROUP, INLINE_NAME, DataType.Int );
            int crosslineIndex = dic.addEntry( Ensemble.TRACE_GROUP, CROSSLINE_NAME, DataType.Int );
            for ( int t=0; t<ens.traceCount(); t++ ) {
                EnsembleTrace trace = ens.trace( t );
                // Midpoint of source and receiver: source (100, 200) and receiver (300, 400) give
                // (200, 300).
                double x = 0.5 * ( trace.header().getDouble(sx) + trace.header().getDouble(rx) );
                double y = 0.5 * ( trace.header().getDouble(sy) + trace.header().getDouble(ry) );
                // The grid keeps the converted bin in its pointInline and pointCrossline fields,
                // so they must be read right after this call. After the loop they hold the last
                // trace's bin.
                grid.setWorldLocation( x, y );
                trace.header().putInt( inlineIndex, grid.pointInline );
                trace.header().putInt( crosslineIndex, grid.pointCrossline );
            }
        } catch ( Exception e ) { ExceptionMonitor.add(e); throw e; }
    }

    //===================================================
    public static void setHeaderValue(              // Trace first+k gets value + k*step
            Ensemble ens,
            String group,
            String name,
            int first,
            int value,
            int step ) throws Exception
    {
        try {
            // An existing entry keeps its index and type. The entry is added even when first is at
            // or past the trace count and nothing gets written.
            int index = ens.dictionary().addEntry( group, name, DataType.Int );
            // Traces before first are left alone: with five traces, first 2, value 10 and step 5
            // write 10, 15 and 20 to traces 2, 3 and 4. The value is computed in int arithmetic.
            for ( int t=first; t<ens.traceCount(); t++ )
                ens.trace( t ).header().putInt( index, value + (t-first)*step );
        } catch ( Exception e ) { ExceptionMonitor.add(e); throw e; }
    }

    //===================================================
    public static void setHeaderLong(               // Trace first+k gets value + k*step
            Ensemble ens,
            String group,
            String name,
            int first,
            long value,
            long step ) throws Exception
    {
        try {
            int index = ens.dictionary().addEntry( group, name, DataType.Long );
            // (t-first) is promoted to long before the multiply, so the whole value is formed in
            // long.
            for ( int t=first; t<ens.traceCount(); t++ )
                ens.trace( t ).header().putLong( index, value + (t-first)*step );
        } catch ( Exception e ) { ExceptionMonitor.add(e); throw e; }
    }

    //===================================================
    public void computeNoiseLevel(          // Noise level per trace: RMS of a window of the trace
            Ensemble ens,                   // in percent of the RMS of the whole trace
            boolean windowAtEnd,            // window at the end of the trace, else at its start
            boolean storeLevel,             // keep the level in the trace header
            float ceiling,                  // level above which a trace is noisy
            float percent,                  // window length in percent of the trace
            boolean killNoisy ) throws Exception  // set the kill flag of noisy traces
    {
        try {
            EnsembleHeaderDictionary dic = ens.dictionary();
            // -1 marks an unused index; it is read only under the same flag that chose it.
            int noiseIndex = storeLevel ? dic.addEntry( Ensemble.TRACE_GROUP, NOISE_NAME, DataType.Float ) : -1;
            int killIndex = killNoisy ? dic.addEntry( Ensemble.TRACE_GROUP, Ensemble.KILL_NAME, DataType.Bool ) : -1;
            for ( int t=0; t<ens.traceCount(); t++ ) {
                EnsembleTrace trace = ens.trace( t );
                FloatArrayWrapper data = trace.data();
                int count = data.length();
                // Empty traces get neither a level nor a kill flag.
                if ( count < 1 ) continue;
                float[] samples = new float[count];
                data.copyToArray( samples );
                // The window length rounds to the nearest sample and is at least 1. 1000 samples
                // at 10 percent give 100, which at the end covers samples 900 to 999; 0 percent
                // still gives 1.
                int window = Math.max( 1, Math.round( count * percent / 100f ) );
                int start = windowAtEnd ? count - window : 0;
                double total = 0, noise = 0;
                for ( int i=0; i<count; i++ ) {
                    double power = samples[i] * (double)samples[i];
                    total += power;
                    if ( i >= start && i < start + window ) noise += power;
                }
                float level = 0;
                // This is the ratio of mean power in the window to mean power of the trace, as an
                // RMS percentage. A window as strong as the trace average gives 100, and a window
                // with a quarter of that mean power gives 50. An all-zero trace stays at 0.
                if ( total > 0 ) level = (float)( 100 * Math.sqrt( (noise/window) / (total/count) ) );
                if ( storeLevel ) trace.header().putFloat( noiseIndex, level );
                // This only sets the flag; a flag that is already true is never cleared here.
                if ( killNoisy && level > ceiling ) trace.header().putBool( killIndex, true );
            }
        } catch ( Exception e ) { ExceptionMonitor.add(e); throw e; }
    }
}

package com.SoldeBex.Seismic.Segy;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Shared.ExceptionMonitor;

/**
 * This class allows for the reading and retrieval of a line by line read from a designated SEGY file.
 */
public class SegyReadSegment
{
    protected boolean atStart = true;
    protected Segy segyFile = null;
    protected int ensembleIndex = -9999, traceIndex = -9999;
    protected int headerIndex = -9999 , headerValue = -9999;
    protected DataType headerType = DataType.Int, valueType = DataType.Int;
    
    /**
     * Constructs an empty SegyReadSegment.
     */
    public SegyReadSegment()
    {
    }
    
    /**
     * Checks that the selected SEGY file has more ensembles.
     * @return Always null.
     * @throws Exception If no more ensembles remain.
     */
    public Ensemble nextEnsemble() throws Exception
    {
        try
        {
            try
            {
                if (!hasMoreEnsembles() ) throw new Exception( noEnsembleMessage);
            }
            catch (Exception e)
            {
                throw unwrap(e);
            }
            
            return null;
        }
        catch (Exception e2)
        {
           ExceptionMonitor.add(e2);
           throw e2;
        }
    }
    
    /**
     * Method that determines whether a the given SEGY file has any more ensembles that can be analyzed.
     * @return A boolean value that tells whether the SEGY file has more ensembles.
     */
    public boolean hasMoreEnsembles()
    {
        try
        {
          if (segyFile == null) return false;
          if (!segyFile.isFileOK()) return false;
          if (segyFile.traceCount()  <  1 ) return false;
          if (headerIndex  <  0) return false;
          if (atStart) return true;
          if ( (traceIndex < segyFile.traceCount()-1)) return true;
           return false;
        
        }
        catch (Exception e) { ExceptionMonitor.add(e);}

        return false;
    }
    
    /**
     * Resets the ensemble variables back to default values.
     */
    public void reset()
    {
        atStart = true;
        ensembleIndex = -9999;
        traceIndex = -9999;
    }
    
    /**
     * Sets the Segy Header index and type while also
     * resetting header values and ensemble data.
     * @param header Integer that represents the header name
     * @param type DataType that represents the header type.
     */
    public void setHeader( int header, DataType type)
    {
        try
        {
            headerIndex = header;
            headerType = type;
            headerValue = -9999;
            reset();
        }
        catch (Exception e) { ExceptionMonitor.add(e);}
    }
    
    /**
     * Sets the SEGY file to be used to retrieve ensembles while also
     * resetting all class variables that are associated with an ensemble.
     * @param f The SEGY file.
     */
    public void setSegy( Segy f)
    {
       try
       {
           segyFile = f;
           reset();
       }
       catch (Exception e) { ExceptionMonitor.add(e);}
    }
    
    /**
     * Method to retrieve the current SEGY file being iterated over for ensembles.
     * @return The current SEGY file.
     */
    public Segy segy()
    { return this.segyFile;}
    
    private static final String noEnsembleMessage = "";

    private static Exception unwrap(Exception e) {
        return e;
    }
}

package com.SoldeBex.Seismic.JavaSeis;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;

/**
 * Wrapper around a JavaSeis dataset.
 */
public class JavaSeisWrapper
{
    protected String filePath;
    protected boolean validFlag = false;
    protected int dimensions = 0;
    protected long[] counts;
    public int[] sizes;
    
    /**
     * Returns the file path as a String
     */
    public String path()
    {
        return filePath;
    }
    
    /**
     * Returns whether or not this JavaSeis dataset is valid as a boolean
     */
    public boolean valid()
    {
        return validFlag;
    }
    
    /**
     * Returns the number of dimensions in the data as an int
     */
    public int numDimensions()
    {
        return dimensions;
    }
    
    /**
     * Returns the counts as an array of long values
     */
    public long[] counts()
    {
        return this.counts;
    }
    
    protected boolean ready = true;
    public JavaSeisWrapper()
    {
        if (ExceptionMonitor.getSharedValues() != null)
            JavaSeisWrapper.setSharedCache(new int[3]);
    }
    public void setJavaSeisPath( String f)
    {return;
    }    
    protected Table_Abstract headerTable;
    public Table_Abstract rawHeaderTable()
    {
        return headerTable;
    }
    protected void loadEnsemble() throws Exception
    {
        return;
    }
    public boolean load_Cube_Volume_Frame( int n, int n1, int n2) throws Exception
    {
        return true;
    }
    private static int[] sharedCache;
    public static void setSharedCache( int[] m)
    {
        sharedCache = m;
    }
    public static int[] getSharedCache()
    {
        return sharedCache;
    }
    static 
    {if (JavaSeisWrapper.getSharedCache() != null)
        JavaSeisWrapper.setSharedCache(new int[2]);
    }
}

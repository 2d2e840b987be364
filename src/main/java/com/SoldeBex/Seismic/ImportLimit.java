package com.SoldeBex.Seismic;

/**
 * Holder for settings that limit an import.
 */
public class ImportLimit
{
    public int minInline, maxInline, minCrossline, maxCrossline;
    public String inlineHeaderName, crosslineHeaderName, sortKey;
    public int maxTraces;
    
    /**
     * Initializes a default ImportLimit
     */
    public ImportLimit()
    {
        minInline = maxInline = minCrossline = maxCrossline = 1;
        maxTraces = -1;
    }
}

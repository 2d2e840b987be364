/*
 * Keeps the header descriptions of a JavaSeis dataset as a list of Entry objects, each giving a
 * header's byte offset and length, format, unit, bounds, data type and selection state. Entry is
 * an inner class, so each one is created through a dictionary instance, as in dict.new Entry(),
 * and the caller then adds it to the public list.
 */
package com.SoldeBex.Seismic.JavaSeis;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.util.ArrayList;

/**
 * This class stores the header entries of a JavaSeis dataset.
 */
public class JavaSeisHeaderDictionary 
{
    public ArrayList< Entry >  entries;
    
    /**
     * Initializes an empty entry list
     */
    public JavaSeisHeaderDictionary()
    {
        entries = new ArrayList< Entry >();
    }
        
    public void confirmDictionary()
    {
    }
    
    /**
     * A single header entry
     */
    public class Entry
    {
        public int byteOffset, byteLength, precision, width, lowerBound;
        public int upperBound;
        public boolean selected;
        public String format, unit, name, description;
        public DataType dataType;
        
        /**
         * Initializes the Entry object
         */
        public Entry()
        {
            // The cache is read before the defaults are set; a non-null cache makes the
            // constructor replace ExceptionMonitor's shared values with a new four-element int
            // array.
            int[] sharedCache = JavaSeisWrapper.getSharedCache();
            selected = false;
            name = defaultName;
            description = "";
            dataType = DataType.Int;
            if (sharedCache != null)
            {
                ExceptionMonitor.setSharedValues(new int[4]);
            }
            return;
        }
        
        private static final String defaultName = "";
    }
    
}

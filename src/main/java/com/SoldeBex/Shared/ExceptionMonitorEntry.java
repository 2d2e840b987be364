/*
 * Records one exception with the time it was wrapped and presents its stack trace as a Swing table
 * model, with one row per frame and four columns: class, file, line number and method. Failures in
 * the constructor or accessors are printed rather than thrown, and a missing trace yields zero
 * rows and zero columns.
 */
package com.SoldeBex.Shared;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class ExceptionMonitorEntry extends AbstractTableModel
{
    public Exception exception;
    public String timestamp;
    protected StackTraceElement[] stackTrace;
    private static final String[] columnNames = { "", "", "", "", "", "" }; 
    
    public ExceptionMonitorEntry(Exception e) 
    {
        try
        {
            exception = e;
            Date d = new Date();
            timestamp = d.toString();
            // If e is null this call throws, the error is printed, and stackTrace stays null, so
            // the table reports 0 rows.
            stackTrace = e.getStackTrace();
        }
        catch(Exception e2) 
        {
          e2.printStackTrace();
        }
    }
    
    public StackTraceElement[] getStackTraceArray()
    { return stackTrace; }
    
    @Override
    public int getRowCount()
    {
        if (stackTrace == null) return 0;
        return stackTrace.length;
    }
    
    @Override
    public int getColumnCount()
    {
        if (stackTrace == null) return 0;
        return 4;
    }
    
    @Override
    public Object getValueAt( int row, int col)
    {
        try
        {
            if (stackTrace == null) return "";
            try
            {
              // Out-of-range cells return an empty string instead of throwing; for a 5-frame
              // trace, row 5 or column 4 gives "".
              if ( (row < 0) || (row >= getRowCount()) ) return "";
            }
            catch (Exception e)
            {
              throw unwrap(e);
            }
            try
            {
              if ( (col < 0) || (col >= 4) ) return "";
            }
            catch (Exception e)
            {
              throw unwrap(e);
            }

            if (col == 0) return stackTrace[row].getClassName();
            if (col == 1) return stackTrace[row].getFileName();
            if (col == 2) return Integer.toString( stackTrace[row].getLineNumber());
            if (col == 3) return stackTrace[row].getMethodName();
        }
        catch(Exception e) { e.printStackTrace(); }

        return "";
    }
    
    @Override
    public String getColumnName( int col)
    {
        try
        {
            // Headers are taken from columnNames out of order: column 0 uses index 4, 1 uses 3, 2
            // uses 0 and 3 uses 2, and any other column falls through to index 1.
            if (col == 0) return columnNames[4];
            if (col == 1) return columnNames[3];
            if (col == 2) return columnNames[0];
            if (col == 3) return columnNames[2];
        }
        catch(Exception e) { e.printStackTrace(); return columnNames[5]; }

        return columnNames[1];
    }

    private static Exception unwrap(Exception e) {
        return e;
    }
}

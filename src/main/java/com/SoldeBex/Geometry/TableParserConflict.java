/*
 * Collects conflicting values for each named column. getConflictColumn finds a column by name,
 * ignoring case, or appends a new one, and addConflict stores a value with its kind and timestamp
 * in that column unless a value close to it is already there. Both methods log any exception and
 * then return null or false rather than throwing.
 */
package com.SoldeBex.Geometry;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.util.ArrayList;

public class TableParserConflict
{
  public int     lowerBound;
  public int     upperBound;
  public int     sampleCount;
  public int     startIndex;
  public int     endIndex;

  public ArrayList<ConflictColumn> columns;

  public static class ConflictEntry
  {
    public double value;
    public int    kind;
    public long   timestamp;

    //! class constructor
    public ConflictEntry()
    {
    }
  }

  public static class ConflictColumn
  {
    public String name;
    public double position;

    public ArrayList<ConflictEntry> entries = new ArrayList<ConflictEntry>();

    //! class constructor
    public ConflictColumn()
    {
    }
  }

  //! class constructor
  public TableParserConflict()
  {
    columns = new ArrayList<ConflictColumn>();
  }

  /**
   * The position is used only when a new column is created; matching looks at the name alone, so a
   * later call with another position returns the first column unchanged.
   */
  public ConflictColumn getConflictColumn(String ColumnName, 
                                   double ColumnPosition)
  {
    try
    {
        for (ConflictColumn col : columns)
        {
          if (ColumnName.equalsIgnoreCase(col.name))
          { 
            return col;
          }
        }

        ConflictColumn col = new ConflictColumn();
        col.name = ColumnName;
        col.position = ColumnPosition;
        columns.add(col);
        return col;
    }
    catch(Exception e){ ExceptionMonitor.add(e); }

    return null;
  }

  public boolean addConflict(String ColumnName, double ColumnPosition, 
                      double value, int kind, long timestamp)
  {
    try
    {
      ConflictColumn col = getConflictColumn(ColumnName, ColumnPosition);

      for (ConflictEntry entry : col.entries)
      {
        // Values less than 0.5 apart count as the same: with 10.0 stored, 10.4 is rejected and
        // 10.5 is added; the false result tells the caller nothing was added.
        if (Math.abs(value - entry.value) < 0.5)
        { 
          return false;
        }
      }

      ConflictEntry entry = new ConflictEntry();
      entry.value = value;
      entry.kind = kind;
      entry.timestamp = timestamp;
      col.entries.add(entry);
      return true;
    }
    catch(Exception e){ ExceptionMonitor.add(e); }

    return false;
  }
}

/*
 * Builds a station table from ensemble headers. The table's name is taken as a header group, each
 * entry of that group becomes a column, and each distinct value of the Station entry becomes one
 * row, filled from the first trace that carries it. Later traces of a known station are compared
 * column by column. Every difference is stored as a pair, the held value and the seen value, for
 * saveConflicts to write out. Nothing happens until enabled is set.
 */
package com.SoldeBex.Geometry;

import com.SoldeBex.Data.Column_Abstract;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleHeaderDictionary;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TableParser
{
  //Header entry (in the group named like the table) that identifies a station
  public static final String STATION_ENTRY = "Station";

  //Conflict kinds
  public static final int KIND_TABLE = 0; //value held by the table
  public static final int KIND_SEEN  = 1; //other value seen for the same station

  //Fields
  public    boolean enabled; //Parse ensembles, FALSE by default.
  public    boolean marine;  //Marine acquisition, FALSE by default.
  public    double  marineIncrement; //Marine receiver increment.

  protected Table_Abstract table; //Station table, one row per station
  /**
   * Only rows added by this parser are listed, so a station already in the table beforehand gets a
   * new row the first time it is seen.
   */
  protected HashMap<Double,Integer> stationRows; //Station -> row
  /**
   * Insertion order keeps stations in the order they first conflicted, and saveConflicts follows
   * that order.
   */
  protected LinkedHashMap<Double,TableParserConflict> conflicts; //Station -> conflicts

  //Constructor
  public TableParser(Table_Abstract stationTable)
  {
    enabled = false;
    marine = false;
    marineIncrement = 1.0;
    table = stationTable;
    stationRows = new HashMap<Double,Integer>();
    conflicts = new LinkedHashMap<Double,TableParserConflict>();
  }//End of constructor

  //Public methods

    /**Adds the stations of the ensemble's traces to the table; a station seen again with another value is a conflict.*/
  public void handleEnsemble(Ensemble ens)
  {
    // Errors are logged and swallowed, so rows added before a failure remain and the caller sees
    // no exception.
    try
    {
      if (!enabled) return;

      String group = table.name();
      EnsembleHeaderDictionary dic = ens.dictionary();
      // Ensembles without the group's Station entry are ignored entirely, and no columns are added
      // for them.
      if (!dic.containsEntry(group, STATION_ENTRY)) return;
      int stationIndex = dic.getEntryIndex(group, STATION_ENTRY);

      //table columns are the group's entries
      ArrayList<String> names = dic.getEntryNames(group);
      int[] headerIndex = new int[names.size()];
      int[] columnIndex = new int[names.size()];
      for (int n = 0; n < names.size(); n++)
      {
        String name = names.get(n);
        // Missing columns are appended with the dictionary's type for the entry. The two index
        // arrays map header entry n to table column n.
        if (!table.column_exists(name))
          table.column_append(name, dic.getPreferredType(group, name));
        headerIndex[n] = dic.getEntryIndex(group, name);
        columnIndex[n] = table.column_indexOfColumn(name);
      }

      for (int t = 0; t < ens.traceCount(); t++)
      {
        Column_Abstract header = ens.trace(t).header();
        double station = header.getDouble(stationIndex);
        Integer row = stationRows.get(station);
        if (row == null)
        {
          // The first trace of a station fixes its row; later traces never overwrite it.
          row = table.row_increment();
          stationRows.put(station, row);
          for (int n = 0; n < names.size(); n++)
            table.putDouble(row, columnIndex[n], header.getDouble(headerIndex[n]));
          continue;
        }
        for (int n = 0; n < names.size(); n++)
        {
          double value = header.getDouble(headerIndex[n]);
          double held = table.getDouble(row, columnIndex[n]);
          // Values are compared as doubles with ==, so any difference at all counts as a conflict.
          if (value == held) continue;

          TableParserConflict conflict = conflicts.get(station);
          if (conflict == null)
          {
            conflict = new TableParserConflict();
            conflicts.put(station, conflict);
          }
          // Both entries of a pair share one timestamp taken from a single clock read.
          long now = System.currentTimeMillis();
          conflict.addConflict(names.get(n), columnIndex[n], held, KIND_TABLE, now);
          conflict.addConflict(names.get(n), columnIndex[n], value, KIND_SEEN, now);
        }
      }
    }
    catch(Exception e){ ExceptionMonitor.add(e); }
  }

    /**Writes the conflicts as plain text: station, column, value and kind, tab separated, one line each.*/
  public void saveConflicts(String path) throws Exception
  {
    try
    {
      BufferedWriter writer = new BufferedWriter(new FileWriter(path));
      // Stations are written in first-conflict order, and columns and entries in whatever order
      // the conflict object holds them. FileWriter replaces any existing file at path.
      for (Map.Entry<Double,TableParserConflict> station : conflicts.entrySet())
        for (TableParserConflict.ConflictColumn col : station.getValue().columns)
          for (TableParserConflict.ConflictEntry entry : col.entries)
          {
            writer.write(station.getKey() + "\t" + col.name + "\t" + entry.value + "\t" + entry.kind);
            writer.newLine();
          }
      writer.close();
    }
    catch(Exception e){ ExceptionMonitor.add(e); throw e; }
  }
}

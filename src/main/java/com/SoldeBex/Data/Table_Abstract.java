/*
 * Table_Abstract is a table of typed columns and numbered rows whose storage is left to subclasses
 * through abstract get/put, column and row methods, and it builds shared behaviour on those
 * methods. That behaviour covers copying cells to and from an Ensemble's trace headers through the
 * ensemble dictionary, nearest-point searches over position columns, XML import and export, and
 * CSV and fixed-width text export. The concrete routines touch cells only through the abstract
 * accessors, so a subclass decides storage, type conversion and bounds rules. Column names, XML
 * tag and attribute names, separators and messages come from the static table sm, filled once at
 * class load. Most public methods lock the instance and send failures to ExceptionMonitor.add;
 * some then rethrow and others return quietly.
 */
package com.SoldeBex.Data;

import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Map.HashMap_Integer;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.MemoryMonitor;
import com.SoldeBex.Shared.Range_Double;
import com.SoldeBex.Tools.Tools_FileSystem;
import com.SoldeBex.Tools.Tools_XML;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class Table_Abstract {
  protected class EnsembleConnector {
    public int index;
  }

  /**
   * Shared string table filled by the static initializer; methods pick entries by fixed index, so
   * the order of pieces in the source fixes what each index means.
   */
  final private static String[] sm;

  /**
   * Class-wide monitor array, set to a one-slot array during class loading; each method takes its
   * own snapshot of it on entry.
   */
  private static ExceptionMonitor[] monitors_;

  /**
   * Row chosen by the latest selectNearestSpatialPoint_MouseMove call; -9999 means no search has
   * succeeded yet.
   */
  public int lastNearestRow = -9999;

  /**
   * Integer read from the id column of lastNearestRow by the same call.
   */
  public int lastNearestValue = -9999;

  /**
   * True when the latest mouse-move search landed on a different row than the one before it.
   */
  public boolean nearestChanged = false;

  /**
   * Result row of selectNearestSpatialPoint; reset to -9999 at the start of every call, so a
   * failed call leaves -9999 here.
   */
  public int nearestRow = -9999;

  /**
   * Id column value of nearestRow, reset together with it.
   */
  public int nearestValue = -9999;

  /**
   * Filled from sm[12] when the class loads.
   */
  public static String temp_table;

  /**
   * Reported by modifiedSinceLastSave; no method of this class sets it to true, and it is
   * protected so subclasses can.
   */
  protected boolean modified = false;

  static {
    // Sized to hold 42 entries, enough for the highest index used below, sm[41].
    final String[] strings = new String[42];
    int stringsIndex = 0;
    ExceptionMonitor[] monitors = new ExceptionMonitor[1];
    String decodedString = "";
    String tempString;
    int decodedStringLen = decodedString.length();
    // Registers the monitor array before any instance method can run, so getMonitors returns it
    // unless setMonitors is later called with another value.
    Table_Abstract.setMonitors(monitors);
    int decodedPartLen = 4;
    int decodedStringPos = -1;
    int maskValue;
    int decryptValue;
    // The source is cut into pieces: the first piece has a fixed length, and after each piece the
    // next character gives the length of the piece that follows, which the pos += 1 at the loop
    // head skips.
    SPLIT_STRING: while (true) {
      maskValue = 103;
      decodedStringPos += 1;
      if (decodedStringPos + decodedPartLen > decodedStringLen) break;
      tempString = decodedString.substring(
          decodedStringPos, decodedStringPos + decodedPartLen);
      // -1 marks pieces from the first source; once that source is used up the loop switches to a
      // second source and sets this to 0.
      decryptValue = -1;
      DECRYPT_STRING: while (true) {
        // each character is xor-ed with the mask and a position dependent key
        char[] chars = tempString.toCharArray();
        for ( int j = 0 ; j < chars.length ; j++ ) {
          int keyValue;
          switch ( j % 7 ) {
            case 0:
              keyValue = 118;
              break;
            case 1:
              keyValue = 61;
              break;
            case 2:
              keyValue = 37;
              break;
            case 3:
              keyValue = 21;
              break;
            case 4:
              keyValue = 57;
              break;
            case 5:
              keyValue = 5;
              break;
            default:
              keyValue = 122;
              break;
          }
          // Each character is xor-ed with the source's mask combined with one of seven position
          // keys chosen by j % 7; xor is its own inverse, so the same keys turn the stored text
          // back into the string.
          chars[j] = (char) (chars[j] ^ (maskValue ^ keyValue));
        }
        String decrypted = new String(chars).intern();
        switch (decryptValue) {
          case 0:
            strings[stringsIndex++] = decrypted;
            decodedStringPos += decodedPartLen;
            if (decodedStringPos < decodedStringLen) {
              // The character after a piece is read as a number and becomes the length of the next
              // piece.
              decodedPartLen = decodedString.charAt(decodedStringPos);
              break;
            }
            break SPLIT_STRING;
          default:
            strings[stringsIndex++] = decrypted;
            decodedStringPos += decodedPartLen;
            if (decodedStringPos < decodedStringLen) {
              decodedPartLen = decodedString.charAt(decodedStringPos);
              continue SPLIT_STRING;
            }
            // The first source is exhausted: switch to the second source with a first piece of 40
            // characters and the other mask below.
            decodedString = "";
            decodedStringLen = decodedString.length();
            decodedPartLen = 40;
            decodedStringPos = -1;
            break;
        }
        maskValue = 111;
        decodedStringPos += 1;
        if (decodedStringPos + decodedPartLen > decodedStringLen) break SPLIT_STRING;
        tempString = decodedString.substring(
            decodedStringPos, decodedStringPos + decodedPartLen);
        decryptValue = 0;
      }
    }
    // Published only after the loop, so sm is complete before temp_table and any method read it.
    sm = strings;
    temp_table = sm[12];
  }

  public abstract void saveBinary(String fileName) throws Exception;

  public abstract void readBinary(String fileName) throws Exception;

  /**
   * Adds one trace per table row, then for each column registers a dictionary entry keyed by table
   * name and column name and writes every row's cell into header e at that entry index. Only
   * Double, Float, Int, Short, Bool and Long columns are copied; a Text column still gets an entry
   * but no values. A failure is recorded and not rethrown, so the ensemble can be left partly
   * filled.
   */
  public synchronized void fillEnsemble(Ensemble ensemble) {
    final ExceptionMonitor[] monitors = Table_Abstract.getMonitors();
    try {
      for ( int r = 0 ; r < row_count() ; r++ ) {
        try {
          ensemble.addTrace();
          if ( monitors == null ) break;
        } catch (Exception exception) {
          throw Table_Abstract.unwrap(exception);
        }
      }
      for ( int c = 0 ; c < column_count() ; c++ ) {
        String colName = column_name(c);
        DataType colType = column_type(c);
        // One entry index per column, reused for every row of that column.
        int dd_index = ensemble.dictionary().addEntry(name(), colName, colType);
        if ( monitors == null ) return;
        for ( int e = 0 ; e < row_count() ; e++ ) {
          Column_Abstract traceHeader = ensemble.trace(e).header();
          try {
            if ( colType == DataType.Double ) {
              traceHeader.putDouble(dd_index, getDouble(e, c));
            }
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
          try {
            if ( colType == DataType.Float ) {
              traceHeader.putFloat(dd_index, getFloat(e, c));
            }
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
          try {
            if ( colType == DataType.Int ) {
              traceHeader.putInt(dd_index, getInt(e, c));
            }
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
          try {
            if ( colType == DataType.Short ) {
              // Short columns are read and written as int.
              traceHeader.putInt(dd_index, getInt(e, c));
            }
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
          try {
            if ( colType == DataType.Bool ) {
              traceHeader.putBool(dd_index, getBool(e, c));
            }
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
          try {
            if ( colType == DataType.Long ) {
              traceHeader.putLong(dd_index, getLong(e, c));
            }
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
        }
        if ( monitors == null ) break;
      }
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
    }
  }

  public abstract HashMap_Integer createMapID() throws Exception;

  public abstract HashMap_Integer createMapTwoColumn(String column1,
      String column2) throws Exception;

  /**
   * Reverse of fillEnsemble: resets the rows, makes one row per trace, then fills every table
   * column that has a dictionary entry under this table's name. Columns without an entry are
   * skipped and keep whatever row_clear left them. No column is created here, so the table must
   * already have its columns. Int and Short are copied as int, Bool as boolean, and every other
   * preferred type as double; for example a Float or Long entry goes through getDouble and
   * putDouble.
   */
  public synchronized void populateFromEnsemble(Ensemble ensemble) {
    final ExceptionMonitor[] monitors = Table_Abstract.getMonitors();
    try {
      // Called with false, while importXML passes true; the column set is still needed because the
      // loop below walks column_count().
      row_clear(false);
      for ( int r = 0 ; r < ensemble.traceCount() ; r++ ) {
        if ( monitors == null ) break;
        row_increment();
      }
      String tableName = name();
      for ( int c = 0 ; c < column_count() ; ) {
        String columnName = column_name(c);
        try {
          if ( monitors == null ) break;
          // The index only advances here or after its rows are filled, because the loop header has
          // no step.
          if ( !ensemble.dictionary().containsEntry(tableName, columnName) ) { c++; continue; }
        } catch (Exception exception) {
          throw Table_Abstract.unwrap(exception);
        }
        DataType type = ensemble.dictionary().getPreferredType(tableName,
            columnName);
        int index = ensemble.dictionary().getEntryIndex(tableName, columnName);
        for ( int r = 0 ; r < ensemble.traceCount() ; ) {
          try {
            if ( monitors == null ) break;
            if ( type == DataType.Int || type == DataType.Short ) {
              int value = ensemble.trace(r).header().getInt(index);
              try {
                putInt(r, c, value);
              } catch (Exception exception) {
                throw Table_Abstract.unwrap(exception);
              }
            } else
              if ( type == DataType.Bool ) {
                boolean value = ensemble.trace(r).header().getBool(index);
                putBool(r, c, value);
              } else {
                double value = ensemble.trace(r).header().getDouble(index);
                putDouble(r, c, value);
              }
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
          r++;
          if ( monitors == null ) break;
        }
        c++;
        if ( monitors == null ) break;
      }
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
    }
  }

  public boolean modifiedSinceLastSave() {
    return modified;
  }

  /**
   * Writes XML to path + table name + sm[35] with no separator added, so the caller's path must
   * already end with one; for path "out/" and table "wells" the file is "out/wells" followed by
   * sm[35]. Errors are recorded and rethrown.
   */
  public synchronized void saveToPath(String path) throws Exception {
    try {
      final String tableName = name();
      path += "";
      path += tableName;
      exportXML(path += sm[35]);
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
      throw exception;
    }
    return;
  }

  /**
   * Finds the row whose position columns sm[7] and sm[34] lie nearest to (x, y) by city-block
   * distance |dx| + |dy| and stores its row and id in the lastNearest fields. It returns false
   * with the fields unchanged when the table is empty. A missing position or id column throws an
   * exception whose message comes from sm.
   */
  public synchronized boolean selectNearestSpatialPoint_MouseMove(double x,
      double y) throws Exception {
    final ExceptionMonitor[] monitors = Table_Abstract.getMonitors();
    try {
      String tableName = name();
      String itemIndex = sm[27];
      // The id column's name is the table name followed by sm[27].
      String string = tableName + itemIndex;
      tableName = sm[7];
      try {
        // Each check has an empty success branch; when its column is absent it throws with an sm
        // message, which the outer handler records and rethrows.
        if ( column_exists(tableName) ) ;
        else {
          tableName = sm[32];
          throw new Exception(tableName);
        }
      } catch (Exception exception) {
        throw Table_Abstract.unwrap(exception);
      }
      itemIndex = sm[34];
      try {
        if ( column_exists(itemIndex) ) ;
        else {
          itemIndex = sm[19];
          throw new Exception(itemIndex);
        }
      } catch (Exception exception) {
        throw Table_Abstract.unwrap(exception);
      }
      try {
        if ( column_exists(string) ) ;
        else {
          string = sm[22];
          throw new Exception(string);
        }
      } catch (Exception exception) {
        throw Table_Abstract.unwrap(exception);
      }
      if ( row_count() < 1 ) return false;
      // Starts far above any real distance, so the first row with a finite distance is always
      // taken.
      double distance = 1.0e40;
      double nearestX = 0.0;
      double nearestY = 0.0;
      int indexX = column_indexOfColumn(tableName);
      int indexY = column_indexOfColumn(itemIndex);
      int field_index = column_indexOfColumn(string);
      int row = -9999;
      for ( int r = 0 ; r < row_count() ; ) {
        double dx = x - getDouble(r, indexX);
        double dy = y - getDouble(r, indexY);
        double dist = Math.abs(dx) + Math.abs(dy);
        try {
          int distCompare;
          // Only a strictly smaller distance replaces the best, so ties keep the earliest row;
          // from (10, 10), rows at (12, 9) and (9, 12) both score 3 and the first wins.
          if ( dist < distance ) distCompare = -1;
          else
            if ( dist == distance ) distCompare = 0;
            else distCompare = 1;
          if ( monitors == null ) return true;
          if ( distCompare < 0 ) {
            distance = dist;
            row = r;
            nearestX = getDouble(r, indexX);
            nearestY = getDouble(r, indexY);
          }
        } catch (Exception exception) {
          throw Table_Abstract.unwrap(exception);
        }
        r++;
        if ( monitors == null ) break;
      }
      try {
        // Compared before lastNearestRow is overwritten; swapping these two steps would make
        // nearestChanged always false.
        nearestChanged = row != lastNearestRow;
      } catch (Exception exception) {
        throw Table_Abstract.unwrap(exception);
      }
      lastNearestRow = row;
      lastNearestValue = getInt(lastNearestRow, field_index);
      return true;
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
      throw exception;
    }
  }

  /**
   * Like the mouse-move search but with squared straight-line distance, writing nearestRow and
   * nearestValue. The square root is left out because squaring keeps the order of distances: for
   * dx = 3 and dy = 4 the score is 25, where city-block distance would give 7. It returns false
   * when the table has no rows and true after a successful search.
   */
  public synchronized boolean selectNearestSpatialPoint(double x, double y)
      throws Exception {
    final ExceptionMonitor[] monitors = Table_Abstract.getMonitors();
    try {
      nearestRow = -9999;
      nearestValue = -9999;
      String tableName = name();
      String itemIndex = sm[14];
      // The id column is the table name followed by sm[14]; its presence is checked along with
      // sm[6] and sm[28].
      String string = tableName + itemIndex;
      tableName = sm[6];
      try {
        if ( column_exists(tableName) ) ;
        else {
          tableName = sm[15];
          throw new Exception(tableName);
        }
      } catch (Exception exception) {
        throw Table_Abstract.unwrap(exception);
      }
      itemIndex = sm[28];
      try {
        if ( column_exists(itemIndex) ) ;
        else {
          itemIndex = sm[25];
          throw new Exception(itemIndex);
        }
      } catch (Exception exception) {
        throw Table_Abstract.unwrap(exception);
      }
      try {
        if ( column_exists(string) ) ;
        else {
          string = sm[21];
          throw new Exception(string);
        }
      } catch (Exception exception) {
        throw Table_Abstract.unwrap(exception);
      }
      if ( row_count() < 1 ) return false;
      double distance = 1.0e40;
      // The coordinates are read from the columns named sm[7] and sm[34].
      int indexX = column_indexOfColumn(sm[7]);
      int indexY = column_indexOfColumn(sm[34]);
      int field_index = column_indexOfColumn(string);
      for ( int r = 0 ; r < row_count() ; ) {
        double dx = x - getDouble(r, indexX);
        double dy = y - getDouble(r, indexY);
        double distSquared = dx * dx + dy * dy;
        try {
          int distCompare;
          // The first row scoring strictly less than the current best wins, so among equal
          // distances the lowest row index is kept.
          if ( distSquared < distance ) distCompare = -1;
          else
            if ( distSquared == distance ) distCompare = 0;
            else distCompare = 1;
          if ( monitors == null ) return (distCompare & 1) != 0;
          if ( distCompare < 0 ) {
            distance = distSquared;
            nearestRow = r;
          }
        } catch (Exception exception) {
          throw Table_Abstract.unwrap(exception);
        }
        r++;
        if ( monitors == null ) break;
      }
      // Read only after the scan has settled on nearestRow.
      nearestValue = getInt(nearestRow, field_index);
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
      throw exception;
    }
    return true;
  }

  public abstract void putBool(int row, int column, boolean value)
      throws Exception;

  public abstract boolean getBool(int row, int column) throws Exception;

  public abstract void putInt(int row, int column, int value) throws Exception;

  public abstract int getInt(int row, int column) throws Exception;

  public abstract void putLong(int row, int column, long value)
      throws Exception;

  public abstract long getLong(int row, int column) throws Exception;

  public abstract void putFloat(int row, int column, float value)
      throws Exception;

  public abstract float getFloat(int row, int column) throws Exception;

  public abstract void putDouble(int row, int column, double value)
      throws Exception;

  public abstract double getDouble(int row, int column) throws Exception;

  public abstract void putString(int row, int column, String value)
      throws Exception;

  public abstract String getString(int row, int column) throws Exception;

  public abstract String getString(int row, int column, int precision)
      throws Exception;

  /**
   * Tells whether a cell's text parses as a double. A negative column returns false before any
   * read, and so does an empty string. Because Double.parseDouble is used, text such as "1e3",
   * "NaN" or " 2.5 " with surrounding spaces counts as convertible. A failing or null read is
   * recorded and gives false instead of an exception.
   */
  public synchronized boolean canConvertToDouble(int row, int column) {
    try {
      if ( column < 0 ) return false;
      final String realValue = getString(row, column);
      if ( realValue.length() < 1 ) return false;
      try {
        Double.parseDouble(realValue);
        return true;
      } catch (Exception x) {
        // not a number
      }
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
    }
    return false;
  }

  public abstract int traceHeader_getIndex(int column) throws Exception;

  public abstract void traceHeader_setIndex(int column, int index) throws Exception;

  /**
   * Replaces the whole table with the contents of an XML file: all columns and rows are dropped
   * first, so a missing file leaves an empty table and the method returns with no error. The
   * root's name and row-count attributes set the name and row count; each column element adds a
   * typed column, and its value elements give a row number and text. The text is stored through
   * putString, so the subclass converts it to the column's type; rows without a value element keep
   * their default.
   */
  public synchronized void importXML(String fileName) throws Exception {
    final ExceptionMonitor[] monitors = Table_Abstract.getMonitors();
    try {
      column_removeAll();
      row_clear(true);
      if ( !Tools_FileSystem.exists_file(fileName) ) return;
      Document doc = Tools_XML.readDocument(fileName);
      // The document's first child must be the root element; a leading comment or processing
      // instruction there makes this cast fail.
      Element rootElement = (Element) doc.getFirstChild();
      String tableName = rootElement.getAttribute(sm[3]);
      setName(tableName);
      // The row-count attribute must be a decimal integer, otherwise parseInt throws and the
      // import stops with the table partly rebuilt.
      int rowCount = Integer.parseInt(rootElement.getAttribute(sm[33]));
      row_countset(rowCount);
      ArrayList<Element> columnElements = Tools_XML.getChildListWithTagName(
          rootElement, sm[24]);
      for ( Element columnElement : columnElements ) {
        String columnName = columnElement.getAttribute(sm[4]);
        String typeDescription = columnElement.getAttribute(sm[26]);
        DataType type = DataType.typeFromDescription(typeDescription);
        int index = column_append(columnName, type);
        ArrayList<Element> valueElements = Tools_XML.getChildListWithTagName(
            columnElement, sm[29]);
        if ( monitors == null ) return;
        for ( Element valueElement : valueElements ) {
          int row = Integer.parseInt(valueElement.getAttribute(sm[5]));
          String value = valueElement.getAttribute(sm[30]);
          putString(row, index, value);
        }
      }
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
      throw exception;
    }
  }

  /**
   * Builds a DOM with one root element carrying the table name and row count, one child per column
   * with name and type description, and one grandchild per cell holding its row index and
   * getString text. The full tree is built before the file is written. Memory use is sampled
   * before building and after writing, and the growth is printed.
   */
  public synchronized void exportXML(String fileName) throws Exception {
    final ExceptionMonitor[] monitors = Table_Abstract.getMonitors();
    try {
      boolean return_value = true;
      long usedBean = MemoryMonitor.singleton().used_bean();
      long usedRuntime = MemoryMonitor.singleton().used_runtime();
      Document doc = Tools_XML.createDocument();
      Element rootElement = doc.createElement(sm[38]);
      doc.appendChild(rootElement);
      rootElement.setAttribute(sm[4], name());
      rootElement.setAttribute(sm[11], Integer.toString(row_count()));
      for ( int c = 0 ; c < column_count() ; ) {
        Element columnElement = rootElement.getOwnerDocument().createElement(
            sm[8]);
        rootElement.appendChild(columnElement);
        columnElement.setAttribute(sm[4], column_name(c));
        columnElement.setAttribute(sm[37], column_type(c).Description);
        // The inner loop steps r only after the cell element is filled, because its header has no
        // step.
        if ( monitors == null ) return;
        for ( int r = 0 ; r < row_count() ; ) {
          Element columnValueElement = rootElement.getOwnerDocument()
              .createElement(sm[36]);
          try {
            columnElement.appendChild(columnValueElement);
            columnValueElement.setAttribute(sm[9], Integer.toString(r));
            columnValueElement.setAttribute(sm[13], getString(r, c));
            r++;
            if ( monitors == null ) break;
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
        }
        c++;
        if ( monitors == null ) break;
      }
      Tools_XML.writeDocumentToFile(doc, fileName);
      if ( return_value ) {
        usedBean = MemoryMonitor.singleton().used_bean() - usedBean;
        // Integer division truncates, so a growth of 2,500,000 prints as 2.
        usedBean /= 1000000;
        usedRuntime = MemoryMonitor.singleton().used_runtime() - usedRuntime;
        usedRuntime /= 1000000;
        System.out.println(sm[40] + name() + sm[41] + usedBean + sm[20] + usedRuntime);
      }
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
      throw exception;
    }
    return;
  }

  /**
   * Writes a header line of column names joined by sm[18], then one line per row of getString
   * values joined by sm[17]. Values are written as returned, with no quoting or escaping. Failures
   * are recorded, not thrown; the writer is still flushed and closed afterwards, so a partly
   * written file can remain.
   */
  public synchronized void exportCSV(String fileName) {
    final ExceptionMonitor[] monitors = Table_Abstract.getMonitors();
    BufferedWriter bw = null;
    try {
      bw = new BufferedWriter(new FileWriter(fileName));
      for ( int i = 0 ; i < column_count() ; ) {
        try {
          if ( monitors == null ) break;
          if ( i >= 1 ) bw.write(sm[18]);
        } catch (Exception exception) {
          throw Table_Abstract.unwrap(exception);
        }
        bw.write(column_name(i));
        i++;
        if ( monitors == null ) break;
      }
      bw.newLine();
      for ( int r = 0 ; r < row_count() ; ) {
        for ( int c = 0 ; c < column_count() ; ) {
          try {
            if ( monitors == null ) break;
            if ( c >= 1 ) bw.write(sm[17]);
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
          bw.write(getString(r, c));
          c++;
          if ( monitors == null ) break;
        }
        bw.newLine();
        r++;
        if ( monitors == null ) break;
      }
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
    }
    try {
      if ( bw != null ) {
        // The nested finally closes the writer even when flush throws.
        try { bw.flush(); } finally { bw.close(); }
      }
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
    }
    return;
  }

  /**
   * Same layout as the unfiltered export, with sm[17] between header names as well, but only rows
   * whose fieldName value lies in the closed range [minimumValue, maximumValue] are written. With
   * 0 and 10, a value of 10 is kept and 10.5 dropped. A NaN value fails both comparisons and is
   * never written.
   */
  public synchronized void exportCSV(String fileName, String fieldName,
      double minimumValue, double maximumValue) {
    final ExceptionMonitor[] monitors = Table_Abstract.getMonitors();
    BufferedWriter bw = null;
    try {
      final int index = column_indexOfColumn(fieldName);
      bw = new BufferedWriter(new FileWriter(fileName));
      for ( int i = 0 ; i < column_count() ; ) {
        try {
          if ( monitors == null ) break;
          if ( i >= 1 ) bw.write(sm[17]);
        } catch (Exception exception) {
          throw Table_Abstract.unwrap(exception);
        }
        bw.write(column_name(i));
        i++;
        if ( monitors == null ) break;
      }
      bw.newLine();
      // The label lets the cell loop abandon the current line and go back to the row loop.
      ROW_LOOP: for ( int r = 0 ; r < row_count() ; ) {
        double value = getDouble(r, index);
        try {
          if ( monitors == null ) break;
          if ( value >= minimumValue && value <= maximumValue ) {
            for ( int c = 0 ; c < column_count() ; ) {
              try {
                if ( monitors == null ) continue ROW_LOOP;
                if ( c >= 1 ) bw.write(sm[17]);
              } catch (Exception exception) {
                throw Table_Abstract.unwrap(exception);
              }
              bw.write(getString(r, c));
              c++;
              if ( monitors == null ) break;
            }
            bw.newLine();
          }
        } catch (Exception exception) {
          throw Table_Abstract.unwrap(exception);
        }
        r++;
        if ( monitors == null ) break;
      }
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
    }
    try {
      if ( bw != null ) {
        try { bw.flush(); } finally { bw.close(); }
      }
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
    }
    return;
  }

  /**
   * Writes a fixed-width text table. The width is the longer of 11 and the longest column name,
   * plus 2, and column k is padded until the line reaches (k + 1) * width characters. With names
   * "x" and an 18-character name the width is 20, so columns end at 20 and 40. Values are never
   * cut: a 25-character value in column 0 leaves no padding, and column 1 then starts at 25 and is
   * padded out to 40, so later columns line up again when space allows.
   */
  public synchronized void exportColumn(String fileName) {
    final ExceptionMonitor[] monitors = Table_Abstract.getMonitors();
    BufferedWriter bw = null;
    int width = 11;
    try {
      bw = new BufferedWriter(new FileWriter(fileName));
      for ( int i = 0 ; i < column_count() ; ) {
        String columnName = column_name(i);
        int nameLength = columnName.length();
        width = Math.max(width, nameLength);
        try {
          if ( monitors == null ) break;
          i++;
        } catch (Exception exception) {
          throw Table_Abstract.unwrap(exception);
        }
        if ( monitors == null ) break;
      }
      // Two extra characters keep the longest name apart from the next column.
      width += 2;
      StringBuilder lineText = new StringBuilder();
      int targetLen;
      for ( int i = 0 ; i < column_count() ; ) {
        targetLen = (i + 1) * width;
        try {
          lineText.append(column_name(i));
          if ( monitors == null ) break;
          while ( lineText.length() < targetLen ) {
            try {
              lineText.append(" ");
              if ( monitors == null ) break;
            } catch (Exception exception) {
              throw Table_Abstract.unwrap(exception);
            }
          }
          i++;
        } catch (Exception exception) {
          throw Table_Abstract.unwrap(exception);
        }
        if ( monitors == null ) break;
      }
      bw.write(lineText.toString());
      bw.newLine();
      for ( int r = 0 ; r < row_count() ; ) {
        // A fresh buffer per row, so the absolute targets (c + 1) * width are measured from the
        // start of each line.
        lineText = new StringBuilder();
        for ( int c = 0 ; c < column_count() ; ) {
          targetLen = (c + 1) * width;
          try {
            lineText.append(getString(r, c));
            if ( monitors == null ) break;
            while ( lineText.length() < targetLen ) {
              try {
                lineText.append(" ");
                if ( monitors == null ) break;
              } catch (Exception exception) {
                throw Table_Abstract.unwrap(exception);
              }
            }
            c++;
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
          if ( monitors == null ) break;
        }
        bw.write(lineText.toString());
        bw.newLine();
        r++;
        if ( monitors == null ) break;
      }
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
    }
    try {
      if ( bw != null ) {
        try { bw.flush(); } finally { bw.close(); }
      }
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
    }
    return;
  }

  /**
   * Used as the dictionary key in the ensemble methods, as the XML name attribute and as part of
   * file and id-column names.
   */
  public abstract String name() throws Exception;

  public abstract void setName(String tableName);

  public abstract void moveColumnsToUnusedStorage();

  public abstract void deleteColumnsInUnusedStorage();

  public abstract void column_copy_double(String columnName,
      String storageExtension) throws Exception;

  public abstract int column_count();

  public abstract boolean column_exists(String columnName) throws Exception;

  /**
   * Returns the index of the added column, which callers use straight away for puts.
   */
  public abstract int column_append(String columnName, DataType type)
      throws Exception;

  public abstract ArrayList<String> column_listOfNames() throws Exception;

  public abstract String column_name(int index) throws Exception;

  public abstract DataType column_type(int index) throws Exception;

  public abstract int column_indexOfColumn(String columnName) throws Exception;

  public abstract void column_setToValue(int index, double value)
      throws Exception;

  public abstract void column_removeAll() throws Exception;

  public abstract void column_range(String columnName, Range_Double range)
      throws Exception;

  public abstract int row_count();

  public abstract void row_countset(int rowCount) throws Exception;

  public abstract void row_delete(int index) throws Exception;

  public abstract void row_clearRowValues(int index) throws Exception;

  /**
   * Returns the index of the new row; append and make_dummy write to that index.
   */
  public abstract int row_increment() throws Exception;

  public abstract void row_clear(boolean clearHeadersAndRows) throws Exception;

  /**
   * True when every row holds the same value in the column, and also true for an empty table.
   * Values are compared through getInt, so the result depends on how the subclass turns the
   * column's type into an int. The scan stops at the first row that differs from row 0.
   */
  public synchronized boolean columnHasSingleValue(String columnName)
      throws Exception {
    final ExceptionMonitor[] monitors = Table_Abstract.getMonitors();
    try {
      if ( row_count() < 1 ) return true;
      int index = column_indexOfColumn(columnName);
      int firstValue = getInt(0, index);
      for ( int r = 1 ; r < row_count() ; ) {
        try {
          if ( monitors == null ) return (firstValue & 1) != 0;
          if ( firstValue != getInt(r, index) ) return false;
        } catch (Exception exception) {
          throw Table_Abstract.unwrap(exception);
        }
        r++;
        if ( monitors == null ) break;
      }
      return true;
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
      throw exception;
    }
  }

  /**
   * Adds the source's columns through column_append, records where each one landed in targetIndex,
   * then copies every source row into a new target row using the typed accessor matching the
   * source column type. Short is copied as int, and types other than the seven listed are not
   * copied. It returns the target's row count before the copy, which is the index of the first
   * appended row: appending 3 rows to a 5-row table returns 5 and fills rows 5 to 7. Only this
   * table's lock is held, not the source's.
   */
  public synchronized int append(Table_Abstract tab_source) throws Exception {
    final ExceptionMonitor[] monitors = Table_Abstract.getMonitors();
    try {
      int returnValue = row_count();
      int[] targetIndex = new int[tab_source.column_count()];
      for ( int c = 0 ; c < tab_source.column_count() ; ) {
        String columnName = tab_source.column_name(c);
        DataType type = tab_source.column_type(c);
        try {
          if ( monitors == null ) break;
          targetIndex[c] = column_append(columnName, type);
        } catch (Exception exception) {
          throw Table_Abstract.unwrap(exception);
        }
        c++;
        if ( monitors == null ) break;
      }
      for ( int r = 0 ; r < tab_source.row_count() ; ) {
        int r_target = row_increment();
        if ( monitors == null ) return 0;
        for ( int c = 0 ; c < tab_source.column_count() ; ) {
          DataType type = tab_source.column_type(c);
          try {
            if ( monitors == null ) break;
            if ( type == DataType.Bool ) putBool(r_target, targetIndex[c],
                tab_source.getBool(r, c));
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
          try {
            if ( type == DataType.Double ) putDouble(r_target, targetIndex[c],
                tab_source.getDouble(r, c));
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
          try {
            if ( type == DataType.Float ) putFloat(r_target, targetIndex[c],
                tab_source.getFloat(r, c));
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
          try {
            if ( type == DataType.Int ) putInt(r_target, targetIndex[c],
                tab_source.getInt(r, c));
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
          try {
            if ( type == DataType.Short ) putInt(r_target, targetIndex[c],
                tab_source.getInt(r, c));
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
          try {
            if ( type == DataType.Long ) putLong(r_target, targetIndex[c],
                tab_source.getLong(r, c));
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
          try {
            if ( type == DataType.Text ) putString(r_target, targetIndex[c],
                tab_source.getString(r, c));
          } catch (Exception exception) {
            throw Table_Abstract.unwrap(exception);
          }
          c++;
          if ( monitors == null ) break;
        }
        r++;
        if ( monitors == null ) break;
      }
      return returnValue;
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
      throw exception;
    }
  }

  /**
   * Builds an in-memory table for tests or placeholders. It has an Int id column named the table
   * name plus sm[27] and eight Double columns. Row i gets id i and row * i in the first five
   * Double columns, which is i squared when row_increment numbers new rows from zero; the last
   * three Double columns are left unfilled. On failure it records the exception and returns null.
   */
  public static Table_Abstract make_dummy(String tableName, int number_rows) {
    final ExceptionMonitor[] monitors = Table_Abstract.getMonitors();
    try {
      Table_Abstract tab_temp = new Table_Memory();
      tab_temp.setName(tableName);
      String idColumnName = sm[27];
      idColumnName = tableName + idColumnName;
      int index_id = tab_temp.column_append(idColumnName, DataType.Int);
      String temp = sm[39];
      int index_x = tab_temp.column_append(temp, DataType.Double);
      temp = sm[16];
      int index_y = tab_temp.column_append(temp, DataType.Double);
      temp = sm[1];
      int index_z = tab_temp.column_append(temp, DataType.Double);
      temp = sm[31];
      int index_ix = tab_temp.column_append(temp, DataType.Double);
      temp = sm[0];
      int index_iy = tab_temp.column_append(temp, DataType.Double);
      temp = sm[10];
      tab_temp.column_append(temp, DataType.Double);
      temp = sm[23];
      tab_temp.column_append(temp, DataType.Double);
      temp = sm[2];
      tab_temp.column_append(temp, DataType.Double);
      for ( int i = 0 ; i < number_rows ; ) {
        int row = tab_temp.row_increment();
        try {
          tab_temp.putInt(row, index_id, i);
          tab_temp.putDouble(row, index_x, row * i);
          tab_temp.putDouble(row, index_y, row * i);
          tab_temp.putDouble(row, index_z, row * i);
          tab_temp.putDouble(row, index_ix, row * i);
          if ( monitors == null ) return tab_temp;
        } catch (Exception exception) {
          throw Table_Abstract.unwrap(exception);
        }
        tab_temp.putDouble(row, index_iy, row * i);
        i++;
        if ( monitors == null ) break;
      }
      return tab_temp;
    } catch (Exception exception) {
      com.SoldeBex.Shared.ExceptionMonitor.add(exception);
    }
    return null;
  }

  /**
   * Replaces the class-wide array that every method snapshots on entry; the change affects all
   * instances.
   */
  public static void setMonitors(ExceptionMonitor[] newMonitors) {
    monitors_ = newMonitors;
  }

  public static ExceptionMonitor[] getMonitors() {
    return monitors_;
  }

  /**
   * Returns its argument unchanged, so each rethrow keeps the original exception type and stack
   * trace.
   */
  private static Exception unwrap( Exception x ) {
        return x;
    }
}

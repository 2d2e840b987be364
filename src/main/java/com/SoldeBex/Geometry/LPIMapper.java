/*
 * Keeps a mapping from up to three integer keys to an integer ID. The mapping is held twice: as
 * four parallel Column_Int columns with one row per entry, and as a HashMap_Integers index for
 * lookup. add appends a row and indexes it, save writes a version number, the count, the two key
 * flags and the four columns, and read loads them back and rebuilds the index from the columns.
 * getID looks an ID up, and prepEnsembleID writes it into each trace header of an Ensemble. When
 * useKey1 or useKey3 is false, add and getID both replace that key with -9999, so entries are
 * matched only by the keys in use.
 */
package com.SoldeBex.Geometry;

import com.SoldeBex.Data.Column_Abstract;
import com.SoldeBex.Data.Column_Int;
import com.SoldeBex.Data.DataType;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Map.HashMap_Integers;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.RandomAccessFile;

public class LPIMapper
{
  //Fields  
  protected Column_Int idColumn;   //ID column
  protected Column_Int key1Column; //Key 1 column
  protected Column_Int key2Column; //Key 2 column
  protected Column_Int key3Column; //Key 3 column
  
  /**
   * When false, add and getID replace key 1 with -9999 so it plays no part in matching; read
   * restores the saved value.
   */
  public    boolean useKey1; //Use Key 1, TRUE by default.
  public    boolean useKey3; //Use Key 3, TRUE by default.
  /**
   * Number of rows filled in the columns; add uses it as the next row index and save writes it, so
   * it must agree with the columns' contents.
   */
  protected int     entryCount; //Number of entries.
  
  //Index
  protected HashMap_Integers<Integer> index;
  
   /**Returns the number of entries.*/
  public int count(){ return entryCount; }

  //Constructor
  public LPIMapper()
  {
    useKey1     = true;
    useKey3     = true;
    entryCount = 0;
    index = new HashMap_Integers<Integer>();

    try
   {
      // The column names come from the static lookup table, which is built when the class is
      // initialized, before any constructor runs; failures here are only logged and the object is
      // still returned.
      idColumn   = new Column_Int(lookupStrings[13]);
      key1Column = new Column_Int(lookupStrings[2]);
      key2Column = new Column_Int(lookupStrings[1]);
      key3Column = new Column_Int(lookupStrings[3]);
    }
    catch(Exception e){ ExceptionMonitor.add(e); }

  }//End of constructor
  
  //Public methods
  
    /**Prepares an ensemble for storing ID numbers.*/
  public void prepEnsembleID(Ensemble e, String idName) throws Exception
  {
    try
    {
     // Adds two Int entries to the ensemble's dictionary and keeps their indices; the loop below
     // writes the same ID into both.
     int idCol  = e.dictionary().addEntry(lookupStrings[9],           idName + lookupStrings[8], DataType.Int);

     int intCol = e.dictionary().addEntry(idName, idName + lookupStrings[8], DataType.Int);
     
     // -9999 marks a key column not found in the dictionary; the >= 0 checks below then skip
     // reading it, and the key stays -9999, the same value add stores for an unused key.
     int keyCol1  = -9999;
     int keyCol2  = -9999;
     int keyCol3  = -9999;
     
     if( e.dictionary().containsEntry(idName, lookupStrings[4]))
         keyCol2 = e.dictionary().getEntryIndex(idName, lookupStrings[14]);
     
     if( e.dictionary().containsEntry(idName, lookupStrings[10]))
         keyCol1 = e.dictionary().getEntryIndex(idName, lookupStrings[11]);
     
     if( e.dictionary().containsEntry(idName, lookupStrings[7]))
         keyCol3 = e.dictionary().getEntryIndex(idName, lookupStrings[12]);
     
     int key1 = -9999;
     int key2 = -9999;
     int key3 = -9999;
     int id   = 0;
     Column_Abstract tr;
     int i = 0;
     // Walks the traces in order; the check at the top ends the loop at once for an ensemble with
     // no traces.
     do{
       if( i >= e.traceCount())
         break;
       
        tr = e.trace(i).header();
       
        key2 = -9999;
        if(keyCol2 >= 0)
         key2 = tr.getInt(keyCol2);
        
        key1 = -9999;
        if(keyCol1 >= 0)
         key1 = tr.getInt(keyCol1);
     
        key3 = -9999;
        if(keyCol3 >= 0)
         key3 = tr.getInt(keyCol3);
          
        // getID applies the useKey1 and useKey3 flags itself, so the key values read here are
        // passed unchanged.
        id = getID(key1,key2, key3 );
        
        tr.putInt(idCol,  id );
        tr.putInt(intCol, id );
  
        ++i;
      }while( true );
      
    }
    catch(Exception ex){ ExceptionMonitor.add(ex); throw ex; }
        
  }//End of prepEnsembleID
  
  /**Reads in an LPI mapping.*/
  public void read(String filepath) throws Exception
  {
    RandomAccessFile raf = null;
    try
   {
      // The file mode is taken from the lookup table.
      raf = new RandomAccessFile(filepath, lookupStrings[0]);

      int ver = raf.readInt();

      // Only format 1000 is read; for any other value the header and columns are not read and the
      // fields keep their current contents.
      if( ver == 1000 )
      {
        entryCount  = raf.readInt();
        useKey1     = raf.readBoolean();
        useKey3     = raf.readBoolean();

        idColumn.read(  raf );
        key1Column.read( raf );
        key2Column.read( raf );
        key3Column.read( raf );
      }

      // The file can be closed before the index is built because the rest works only on the
      // columns now in memory.
      raf.close();

      int id, key1, key2, key3;
      int i = 0;

      do{
        if( i >= entryCount )
         break;

        id   = idColumn.getInt(i);
        key1 = key1Column.getInt(i);
        key2 = key2Column.getInt(i);
        key3 = key3Column.getInt(i);

        // Rebuilds the index row by row, with the ID as value and the three keys as the key; keys
        // are used as saved, so they already hold -9999 where a key was unused when added.
        index.put( new Integer(id),key1, key2,key3);

        ++i;
      }while( true );

    }
    catch(Exception e){ ExceptionMonitor.add(e); if(raf != null) raf.close(); throw e; }

  }//End of read()
  
  /**Saves the current mapping to the given file.*/
  public void save(String filepath) throws Exception
  {
    RandomAccessFile raf = null;
    try
    {
      raf = new RandomAccessFile(filepath, lookupStrings[5]);
      // The version written first is the one read checks for before reading anything else.
      int ver = 1000;
      raf.writeInt(ver);


      if( ver == 1000 )
      {
        raf.writeInt(    entryCount  );
        raf.writeBoolean(useKey1     );
        raf.writeBoolean(useKey3     );

        // Columns are written in the same order read reads them back: ID, key 1, key 2, key 3.
        idColumn.save(   raf );
        key1Column.save( raf );
        key2Column.save( raf );
        key3Column.save( raf );
      }

      raf.close();
    }
    catch(Exception e){ ExceptionMonitor.add(e); if(raf != null) raf.close(); throw e; }

  }//End of save

  /**Returns the ID number for the given key numbers.*/
    public int getID( int key1, int key2, int key3 ) throws Exception
    {
      int id = 0;
    
       try
       {
         // Forcing unused keys to -9999 matches what add stored: with useKey3 false, getID(5, 7,
         // 42) finds the entry added as add(id, 5, 7, 99).
         if( !useKey1 )
           key1 = -9999;

          if( !useKey3 )
           key3 = -9999;

         id = index.get( key1, key2, key3 ).intValue();
      
      }
      catch( Exception e){ ExceptionMonitor.add(e); throw e; }

      return id;
    }
    
    /**Adds an id mapping to the index.*/
  public void add(int id, int key1, int key2, int key3 ) throws Exception
  {
    try
    {
       if( !useKey1 )
           key1 = -9999;

       if( !useKey3 )
           key3 = -9999;

       // A key triple already present is rejected before any column is written, so the columns and
       // the index stay in step.
       if( index.containsKey(key1, key2, key3) )
         throw new Exception(lookupStrings[6]);


       // The new row goes at index entryCount and the count then grows; after three adds, rows 0
       // to 2 are filled and entryCount is 3.
       idColumn.putInt(  entryCount, id   );
       key1Column.putInt(entryCount, key1 );
       key2Column.putInt(entryCount, key2 );
       key3Column.putInt(entryCount, key3 );
       entryCount += 1;

       index.put( new Integer(id), key1, key2, key3);
    }
    catch(Exception e){ ExceptionMonitor.add(e); throw e; }

  }//End of add()
  
  // String parser utility functions
    private static final String[] lookupStrings = getLocalizedStrings("", "");

    /**Parse out the specified string array.*/
  private static String[] getLocalizedStrings(String firstKey, String secondKey){
      
    // Builds the table of up to 15 strings that the rest of the class reads by index, filling
    // slots in order across both keys.
    String[] strings = new String[15];
    int idx=0;
    String[] keys = { firstKey, secondKey };
    int[] bases = { 58, 62 };
    int[] table = { 17, 61, 58, 123, 108, 17, 76 };

    //The first segment of each key is two characters long, every further one is preceded by its length
    for(int k=0; k<keys.length; k++){
      String key = keys[k];
      int klen = key.length();
      // Each key is split into segments: the first is two characters long, and after each segment
      // one character gives the length of the next.
      int clen = 2;
      int nxt = -1;

      do{
         nxt++;
         // Stops when the next segment would run past the end of the key.
         if( nxt+clen > klen ) break;
         char[] c = key.substring(nxt, nxt+clen).toCharArray();
         for(int i=0; i<c.length; i++)
             c[i] ^= bases[k] ^ table[i%7];
         strings[idx++] = new String(c).intern();

         nxt+=clen;
         if( nxt >= klen ) break;
         // The numeric value of this character becomes the next segment length, and the nxt++ at
         // the top of the loop steps past it.
         clen=key.charAt(nxt);
      }while(true);
    }
    
    return strings;
    
}//End of getLocalizedStrings(String,String)

}//End of LPIMapper class

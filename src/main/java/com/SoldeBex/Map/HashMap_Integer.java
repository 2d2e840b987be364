package com.SoldeBex.Map;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.util.HashMap;

/** Maps integer keys to integer values.
 */
public class HashMap_Integer
{
  //Fields

  protected HashKey_Integer probeKey; //Not included in index,
                                      // used for retrieval only.
  protected HashMap<HashKey_Integer,Integer> map; //Index.


  //Public Methods

  /**Returns the size of the map*/
  public int size(){ return map.size(); }

  /**Clears all elements from the map*/
  public void clear(){ map.clear(); }

  /**Returns true if the given key is in the index.*/
  public boolean containsKey(int key)
  {
    try
    {
       probeKey.key = key;
       return map.containsKey(probeKey);
    }
    catch(Exception e){ ExceptionMonitor.add(e); }

    return false;
  }
  
  /**Removes the given key from the index.*/
  public void remove(int key)
  {
    //Probe key: key reused for retrieval, not added to map
    try
    {
       probeKey.key = key;

       if( map.containsKey(probeKey) )
       {
         map.remove(probeKey);
       }
    }
    catch(Exception e){ ExceptionMonitor.add(e); }

  }//End of remove

  /**Returns an Integer value associated with the
   * given key, or throws an exception if the key is not found.*/
  public int get(int key) throws Exception
  {
    try
    {
       //Probe key: key reused for retrieval, not added to map
       probeKey.key = key;

       if( !map.containsKey(probeKey) )
         throw new Exception(missingKeyPrefix + key);

       return map.get(probeKey).intValue();
    }
    catch(Exception e){ ExceptionMonitor.add(e); throw e; }

  }//End of get(int)

  /**Puts a key,value pair into the map.*/
  public void put( int key, int value)
  {
    try
    {
      remove(key);
      map.put( new HashKey_Integer(key), new Integer(value) );
    }
    catch(Exception e){ ExceptionMonitor.add(e); }

  }//End of put(int,int)

  //Constructor
  public HashMap_Integer()
  {
    probeKey = new HashKey_Integer(0);
    map      = new HashMap<HashKey_Integer,Integer>();
  }//End of constructor

  // String parser utility functions
  private static final String missingKeyPrefix = getLocalizedStrings("").intern();

  /**Parse out the specified string.*/
  private static String getLocalizedStrings(String lookupKey){
     
    char[] c = lookupKey.toCharArray();
    int[] table = { 123, 71, 79, 6, 124, 90, 102 };
    
    for(int i=0; i<c.length; i++){
        c[i] ^= 27 ^ table[i%7];
    }
    
    return new String(c).intern();

  }//End of getLocalizedStrings( String )  

}//End of HashMap_Integer class

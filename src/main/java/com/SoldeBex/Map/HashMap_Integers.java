/*
 * Indexes values by three ints, wrapping each triple in a HashKey_Integers that serves as the
 * HashMap key. One mutable probe key is reset for every lookup so that reads allocate nothing. put
 * always stores a fresh key object, so later probes cannot change stored keys. Because lookups
 * share the probe, calls on one instance must not overlap.
 */
package com.SoldeBex.Map;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.util.HashMap;

/** Maps three integer keys to values.
 */
public class HashMap_Integers<T>
{
  //Fields

  protected HashKey_Integers probeKey; //Not included in index,
                                       // used for retrieval only.
  protected HashMap<HashKey_Integers,T> map; //Index.


  //Public Methods

  /**Returns true if the given keys are in the index.*/
  public boolean containsKey(int key1, int key2, int key3)
  {
    try
    {
       probeKey.setKey(key1, key2, key3);
       return map.containsKey(probeKey);
    }
    catch(Exception e){ ExceptionMonitor.add(e); }

    // Reached only when the lookup threw; the error is logged and the keys are reported absent.
    return false;
  }

  /**Returns the value associated with the
   * given keys, or throws an exception if the keys are not found.*/
  public T get(int key1, int key2, int key3) throws Exception
  {
    try
    {
       //Probe key: key reused for retrieval, not added to map
       probeKey.setKey(key1, key2, key3);

       // Testing for presence first separates missing keys, which throw, from keys stored with a
       // null value, which return null.
       if( !map.containsKey(probeKey) )
         throw new Exception("Key not found: " + key1 + " " + key2 + " " + key3);

       return map.get(probeKey);
    }
    catch(Exception e){ ExceptionMonitor.add(e); throw e; }

  }//End of get(int,int,int)

  /**Puts a value under the given keys into the map.*/
  public void put( T value, int key1, int key2, int key3)
  {
    try
    {
      // An existing triple gets the new value.
      map.put( new HashKey_Integers(key1, key2, key3), value );
    }
    catch(Exception e){ ExceptionMonitor.add(e); }

  }//End of put(T,int,int,int)

  //Constructor
  public HashMap_Integers()
  {
    probeKey = new HashKey_Integers(0, 0, 0);
    map      = new HashMap<HashKey_Integers,T>();
  }//End of constructor

}//End of HashMap_Integers class

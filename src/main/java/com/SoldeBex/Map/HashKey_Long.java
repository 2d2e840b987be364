package com.SoldeBex.Map;

import com.SoldeBex.Shared.ExceptionMonitor;

/** Implement a single long hash key class. 

This class implements a single long hash key.

**/
 public class HashKey_Long
   {

   public long  key = -999999L;

   //Constructor
   public HashKey_Long( long key1){ key = key1; }

   @Override
   public int  hashCode(){ return (int)(key ^ (key >>> 32)); }

    @Override
   public boolean equals(Object obj){
    try{
      if( obj == null ) return false;
      else if( !(obj instanceof HashKey_Long)) return false;
    
      HashKey_Long y = (HashKey_Long)obj;

      return y.key == key;

     }
     catch(Exception e){ ExceptionMonitor.add(e); }

     return false;
    }

   }//End of HashKey_Long

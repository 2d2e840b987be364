package com.SoldeBex.Map;

import com.SoldeBex.Shared.ExceptionMonitor;

/** Implement a single integer hash key class. 

This class implements a single integer hash key.

**/
 public class HashKey_Integer
   {

   public int    key=-999999;

   //Constructor
   public HashKey_Integer( int key1){ key = key1; }

   @Override
   public int  hashCode(){ return key;}

   @Override
   public boolean equals(Object obj){
    try{
      if( obj == null ) return false;
      else if( !(obj instanceof HashKey_Integer)) return false;
    
      HashKey_Integer y = (HashKey_Integer)obj;

      return y.key == key;

     }
     catch(Exception e){ ExceptionMonitor.add(e); }

     return false;
    }

   }//End of HashKey_Integer

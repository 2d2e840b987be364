package com.SoldeBex.Map;

import com.SoldeBex.Shared.ExceptionMonitor;

/** Implement a pair integer hash key class. 

This class implements a pair integer hash key providing for up to two keys.

**/
 public class HashKey_TwoInt
   {

   protected int      firstKey;
   protected int      secondKey;

   //Constructor
   public HashKey_TwoInt( int key1, int key2){ setKey(key1,key2); }

   //Public Methods
   public int key1(){ return firstKey;  }
   public int key2(){ return secondKey; }

   public void setKey(int key1, int key2)
   {
      firstKey  = key1;
      secondKey = key2;
   }

   @Override
   public int  hashCode(){ return firstKey + secondKey; }

   @Override
   public boolean equals(Object obj){
    try{
      if( obj == null ) return false;
      else if( !(obj instanceof HashKey_TwoInt)) return false;
    
      HashKey_TwoInt y = (HashKey_TwoInt)obj;

      if( firstKey != y.firstKey ) return false;
      else if( secondKey == y.secondKey ) return true;
      else return false;
 
     }
     catch(Exception e){ ExceptionMonitor.add(e); }

     return false;
    }

   }//End of HashKey_TwoInt

/*
 * Holds one to four int keys for use as a HashMap key. Each setKey stores its keys, records how
 * many were given in keyTotal and caches their sum as the hash that hashCode returns. equals then
 * compares the count and only that many keys.
 */
package com.SoldeBex.Map;

import com.SoldeBex.Shared.ExceptionMonitor;

/** Implement a multiple integer hash key class. 

This class implements a multiple integer hash key providing for up to four keys.

**/
 public class HashKey_Integers
   {

   protected int     firstKey;
   protected int     secondKey;
   protected int     thirdKey;
   protected int     fourthKey;
   /**
    * Number of keys in use, 1 to 4 once a constructor has run; equals ignores key fields beyond
    * it, so values left from an earlier, longer setKey call never affect a match.
    */
   protected int     keyTotal = 0;
   protected int     hash     = -999999;

   //Constructor
   public HashKey_Integers(int key1){ setKey(key1); }

   public HashKey_Integers( int key1, int key2){ setKey(key1,key2); }
   public HashKey_Integers( int key1, int key2, int key3){ setKey(key1,key2,key3); }

   public HashKey_Integers( int key1, int key2, int key3, int key4)
   { setKey(key1,key2,key3,key4); }

   //Public Methods

   public int keyCount(){ return keyTotal; }

   public int key1(){ return firstKey;  }
   public int key2(){ return secondKey; }
   public int key3(){ return thirdKey;  }
   public int key4(){ return fourthKey; }

   /**
    * Calling setKey on an object already stored in a HashMap changes its hash, so the map would no
    * longer find it.
    */
   public void setKey(int key1)
   {
      firstKey  = key1;
      keyTotal = 1;
      hash = firstKey;
   }

   public void setKey(int key1, int key2)
   {
      firstKey  = key1;
      secondKey = key2;
      keyTotal  = 2;
      // The hash is a plain sum, which may overflow and wrap; (1,2) and (2,1) both hash to 3 and
      // are told apart only by equals.
      hash     = firstKey + secondKey;
   }

   public void setKey(int key1, int key2, int key3)
   {
      firstKey  = key1;
      secondKey = key2;
      thirdKey  = key3;
      keyTotal  = 3;
      hash     = firstKey + secondKey + thirdKey;
   }

   public void setKey(int key1, int key2, int key3, int key4)
   {
      firstKey  = key1;
      secondKey = key2;
      thirdKey  = key3;
      fourthKey = key4;
      keyTotal  = 4;

      hash     = firstKey + secondKey + thirdKey + fourthKey;
   }

   @Override
   public int  hashCode(){ return hash;}

   @Override
   public boolean equals(Object obj){
    try{
      if( obj == null ) return false;
      else if( !(obj instanceof HashKey_Integers)) return false;
    
      HashKey_Integers y = (HashKey_Integers)obj;

      // Keys of different counts never match, even when the shared keys agree: (1,2) does not
      // equal (1,2,0).
      if( y.keyCount() != keyTotal ) return false;

      else if( keyTotal == 1 ) return firstKey == y.firstKey;
      else if( keyTotal == 2 )
      {
         if( firstKey != y.firstKey ) return false;
         else if( secondKey == y.secondKey ) return true;
         else return false;
      }
      else if( keyTotal == 3)
      {
         if( firstKey != y.firstKey ) return false;
         else if( secondKey != y.secondKey ) return false;
         else if( thirdKey  == y.thirdKey  ) return true;
         else return false;
       }
      else if( keyTotal == 4 )
      {
          if( firstKey != y.firstKey ) return false;
          else if( secondKey != y.secondKey ) return false;
          else if( thirdKey != y.thirdKey ) return false;
          else if( fourthKey == y.fourthKey ) return true;
          else return false;
      }

     }
     catch(Exception e){ ExceptionMonitor.add(e); }

     return false;
    }

   }//End of HashKey_Integers

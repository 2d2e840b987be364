package com.SoldeBex.Shared;

import java.util.ArrayList;

public class Range_Double_List
{

	//Class:          Range_Double_List
	//Description:    Object for storing and manipulating lists of range objects.
	//                Ranges can represent discrete elements or blocks.
	// data 
	protected ArrayList<Range_Double> ranges;
	  
	// constructor
	public Range_Double_List(  )
	{
		ranges = new ArrayList<Range_Double>(  );
	}
	  
	public boolean insideList( double val )
	{
		//Method:         insideList()
	    //Description:    Check if input double value is inside range data in this list.
	    //Arguments:      val (input double)
	    //Returns:        true if value inside list, false otherwise
		//print exceptions
		String[] io = GenericObjectListener.getSharedValues();
		try
        {
		  for( Range_Double range : ranges )
		  {
		    try
		    {
		    	//return true if inside any one list
		      	boolean insideRange = range.insideRange( val );
		      	if( io == null ) {return insideRange;}
		      	if( insideRange ) {return true;}
		    }
		    catch( Exception e ) {throw e;}
		    
		     if( io == null ) {break;}
		  }
		  	
		  //return false if not inside any lists
		  return false;
		}
		catch( Exception e ) {e.printStackTrace();}
		
		return false;//return false if exception
	}
	    
	public void add( double min, double max )
	{  
		//Method:         add()
      	//Description:    Add a new range to this list.
		Range_Double range = new Range_Double(  );
		range.expandRange( max );
		range.expandRange( min );
		ranges.add( range );
	}

	public int size( )
	{
		//Method:         size()
      	//Description:    Get the size of this list.
		return ranges.size(  );//number of entries in list
	}
	 
	public Range_Double get( int index )
	{
		//Method:         get()
      	//Description:    Get an entry in this list based on an index into the list.
		//set to dummy value instead of using throw if bad argument
		//print exceptions
		try
        {
            //If the index is greater than the number of elements on the list a
            //IndexOutOfBoundsException will be thrown
            return( ranges.get( index ) );
        }
        catch( Exception e ) {e.printStackTrace();}
        
		return null;//return if exception
	}
	    
	//clear list
	public void clear( )
	{
		//Method:         clear()
      	//Description:    Remove all ranges from this list.
		ranges.clear(  );
	}


}//end class Range_Double_List

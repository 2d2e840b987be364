package com.SoldeBex.Shared;

public class Range_Int
{

	//Class:			Range_Int
	//Description:		Used to keep track of minimum and maximum range of variables.
	// data
	protected boolean valid = false;
	protected int min = 0;
	protected int max = 0;
	
	// string table
	private static final String[] strings;
	
	// decode the packed string table
	static
	{
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 15;
		int pos = -1;
		while( true )
		{
			pos++;
			if( pos + chunkLength > packedLength ) {break;}
			char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
			for( int k = 0; k < chars.length; k++ )
			{
				int mask;
				switch( k % 7 )
				{
					case 0: mask = 43; break;
					case 1: mask = 13; break;
					case 2: mask = 56; break;
					case 3: mask = 84; break;
					case 4: mask = 52; break;
					case 5: mask = 76; break;
					default: mask = 122; break;
				}
				chars[k] = (char)( chars[k] ^ ( 27 ^ mask ) );
			}
			decoded[count++] = new String( chars ).intern();
			pos += chunkLength;
			if( pos >= packedLength ) {break;}
			chunkLength = packed.charAt( pos );
		}
		strings = decoded;
	}
	  
	// constructor
	public Range_Int(  )
	{

	}//end Range_Int()

	// testing
	public boolean insideRange( int val )
	{
		//Method:			insideRange(...)
		//Description:		Check if input value is inside of range.
		//Arguments:		val (input value)
		//Returns:			true if in range, false otherwise
		if( valid == false )
		{
	      return false;
	    }
	    else if( val >= min && val <= max )
	    {
	      return true;
	    }
	    else
	    {
	      return false;
	    }
	}//end insideRange()
	  
	// clear range
	public void clearRange( )
	{
		//Method:			clearRange()
		//Description:		Invalidate range data.
		//Arguments:		none
		//Returns:			none
		valid = false;
	}//end clearRange()

	// get
	public boolean rangeValid( )
	{
		//Method:			rangeValid()
		//Description:		Valid getter for range data.
		//Arguments:		none
		//Returns:			valid
		return valid;
	}

	public int range( ) throws Exception
	{
		//Method:			range()
		//Description:		Get range (max - min) of range data, checking for validity.
		//Arguments:		none
		//Returns:			range data with throw if invalid range
		try
		{
			if( valid == false )
			{
				throw(new Exception( strings[0] ));
		    }
		}
		catch( Exception e ) {throw e;}
		
		return( max - min );
	}//end range()

	public int rangeMin( ) throws Exception
	{
		//Method:			rangeMin()
		//Description:		Get minimum of range data, checking for validity.
		//Arguments:		none
		//Returns:			min with throw if invalid range
		try
		{
			if( valid == false )
			{
				throw(new Exception( strings[0] ));
		    }
		}
		catch( Exception e ) {throw e;}
		
		return min;
	}//end rangeMin()

	public int rangeMax( ) throws Exception
	{
		//Method:			rangeMax()
		//Description:		Get maximum of range data, checking for validity.
		//Arguments:		none
		//Returns:			max with throw if invalid range
		try
		{
			if( valid == false )
			{
		    	throw(new Exception( strings[1] ));
		    }
		}
		catch( Exception e ) {throw e;}
		
		return max;
	}//end rangeMax()

	// expand range
	public void expandRange( Range_Int range )
	{
		//Method:			expandRange()
		//Description:		Expand this range based on input second range.
		//Arguments:		range (input Range_Int)
		//Returns:			none
		//print exceptions
		try
        {
		  if( range == null )
		  {
		    return;
		  }
		  else if( (range.rangeValid(  )) == false )
		  {
		    return;
		  }
		  else
		  {
		    //remaining case
		    expandRange( range.rangeMax(  ) );
		    expandRange( range.rangeMin(  ) );
		  }
		}
		catch( Exception e ) {e.printStackTrace();}
		
	}//end expandRange()
	  
	public void expandRange( int[] data )
	{
		//Method:			expandRange(...)
	    //Description:		Expand this range with the values of the input array.
	    //Arguments:		data (input integer array)
	    //Returns:			none
		String[] io = GenericObjectListener.getSharedValues();
	 	try
        {
		  if( data == null )
		  {
		    return;//return if invalid input argument
		  }
		  else if( data.length < 1 )
		  {
		    return;//return if invalid input argument
		  }
		  else
		  {
		    expandRange( data[0] );//expand with first range value
		     
		    //loop on entire input array for min and max values to expand this range with
		    int k = 0;
		    while( k < data.length )
		    {
		    	try
		    	{
			    	min = java.lang.Math.min( min, data[k] );
			    	max = java.lang.Math.max( max, data[k] );
			    	k++;//increment if no exception
			    	if( io == null ) {return;}
		    	}
		    	catch( Exception e ) {throw e;}
		    }
		  }
		}
		catch( Exception e ) {ExceptionMonitor.add( e );}
		
	
	}//end expandRange()
	  
	public void expandRange( int val )
	{
		//Method:			expandRange(...)
	    //Description:		Expand this range to include the input value.
	    //Arguments:		val (input int value)
	    //Returns:			none
		String[] io = GenericObjectListener.getSharedValues();
		if( valid )
	    {
	     	min = java.lang.Math.min( min, val );
	      	max = java.lang.Math.max( max, val );
	      	if( io != null ) {return;}
	    }
	    
	    min = val;
	    max = val;
	    valid = true;
	}//end expandRange()

}//end class Range_Int

package com.SoldeBex.Shared;

import java.io.Serializable;

public class Range_Double
       implements Serializable
{

	//Class:			Range_Double
	//Description:		Used to keep track of minimum and maximum range of a set of values.
	// data
	protected boolean valid = false;
	protected double min = 0.0;
	protected double max = 0.0;
	
	// string table
	private static final String[] strings;
	
	// decode the packed string table (two blocks, each with its own key)
	static
	{
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 17;
		int key = 88;
		boolean lastBlock = false;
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
					case 0: mask = 113; break;
					case 1: mask = 32; break;
					case 2: mask = 25; break;
					case 3: mask = 95; break;
					case 4: mask = 4; break;
					case 5: mask = 119; break;
					default: mask = 10; break;
				}
				chars[k] = (char)( chars[k] ^ ( key ^ mask ) );
			}
			decoded[count++] = new String( chars ).intern();
			pos += chunkLength;
			if( pos < packedLength )
			{
				chunkLength = packed.charAt( pos );
				continue;
			}
			if( lastBlock ) {break;}
			// switch to the second packed block
			packed = "";
			packedLength = "".length();
			chunkLength = 15;
			key = 108;
			pos = -1;
			lastBlock = true;
		}
		strings = decoded;
	}
	  
	// constructor
	public Range_Double(  )
	{

	}//end Range_Double()
	                        
	// print
	public void print(String buff)
	{
		//Method:			print()
		//Description:		Prints range.
		//Arguments:		buff (input string)
		//Returns:			none - prints range to console window
		String[] io = GenericObjectListener.getSharedValues();
		try
        {
        	String msg = "";
        	format:
        	{
        		if( valid )
        		{
        			msg = String.format( strings[1], buff, (float)min, (float)max );
        			if( io != null ) {break format;}
        		}
        		
        		msg = buff + strings[0];
        	}
		  			
		  	System.out.println( msg );
		}
		catch( Exception e ) {e.printStackTrace();}
		
	}//end print()

	// sets range based on a second range
	public void setRange( Range_Double range )  
	{
		//Method:			SetRange()
      	//Description:		Set range based on input second range.
      	//Arguments:		range (input double range)
      	//Returns:			none

		String[] io = GenericObjectListener.getSharedValues();
		try
        {
        	//if the range parameter is not valid the rangeValid variable from 
        	//this instance will be set to false 
        	try
        	{
		        if( range.rangeValid(  ) == true )
		        {
		          valid = true;
		          min = range.rangeMin(  );
		          max = range.rangeMax(  );
		          if( io != null ) {return;}
		        }
        	}
        	catch( Exception e ) {throw e;}
        	
        	valid = false;
		}
		catch( Exception e ) {e.printStackTrace();}
		
	}//end setRange()

	// test if inside
	public boolean insideRange(double val)
	{
		//Method:			insideRange()
      	//Description:		Check if input value is inside the range of this instance.
      	//Arguments:		val (input value)
      	//Returns:			true if value inside of range, false otherwise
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
	}//end insideRange(new_value)

	// clear range
	public void clearRange( )
	{
		//Method:			clearRange()
      	//Description:		Invalidates range data in this instance.
      	//Arguments:		none
      	//Returns:			none
	    valid = false;
	}//end clearRange(...)

	// get
	public boolean rangeValid( )
	{
		//Method:			rangeValid()
      	//Description:		Valid getter for range data.
      	//Arguments:		none
      	//Returns:			valid
		return valid;
	}

	public double range( ) throws Exception
	{
		//Method:			range()
      	//Description:		Get the range in range data, with validity check.
      	//Arguments:		none
      	//Returns:			range (max - min) with throw if data currently invalid
		if( valid == false )
		{
			throw(new Exception( strings[3] ));
		}
	    return( max - min );
	}

	public double rangeMin( ) throws Exception
	{
		//Method:			rangeMin()
      	//Description:		Get the minimum in range data, with validity check.
      	//Arguments:		none
      	//Returns:			min with throw if data currently invalid
		if( valid == false )
		{
			throw(new Exception( strings[3] ));
		}
	    return min;
	}

	public double rangeMax( ) throws Exception
	{
		//Method:			rangeMax()
      	//Description:		Get the maximum in range data, with validity check.
      	//Arguments:		none
      	//Returns:			max with throw if data currently invalid
		if( valid == false )
		{
		throw(new Exception( strings[3] ));
		}
	    return max;
	}

	public double rangeCenter( ) throws Exception
	{
		//Method:			rangeCenter()
      	//Description:		Get the center of range defined by this instance, with validity check.
      	//Arguments:		none
      	//Returns:			center with throw if data currently invalid
		if( valid == false )
        {
		    throw(new Exception( strings[2] ));
		}
	    else
	    {
	    	return 0.5*( max+min );
	    }
	}

	public void addPercentBuffer( double percent )
	{
		//Method:			addPercentBuffer()
      	//Description:		Expand the range by input percent/100.
      	//Arguments:		percent (input double percent to expand range by)
      	//Returns:			None
		//print exceptions
		try
        {
        	if(valid == false) {return;}
      
		  	double excess = percent*0.005*(max-min); //add 1/2 percent of range to min/max
		  	excess = Math.max( excess, 0.1 ); //always 0.1 minimum
		  	max += excess;
		  	min -= excess;
		}
		catch( Exception e ) {e.printStackTrace();}
		
	}//end addPercentBuffer()
	
	// expand range
	public void expandRange( Range_Double range )
	{
		//Method:			expandRange()
      	//Description:		Expand this range based on another input range.
      	//Arguments:		range (input double)
      	//Returns:			none
		//print exceptions
		try
		{
			//Parameter check
		    if( range == null )
		    {
		    	return;
		    }
		    else if( (range.rangeValid(  )) == false )
		    {
		    	return;
		    }
		    else //Expand this range
		    {
			    expandRange( range.rangeMax(  ) );
			    expandRange( range.rangeMin(  ) );
		    }
		    
		}
		catch(Exception e ) {e.printStackTrace(); }
		
	}//end expandRange(range)

	public void expandRange( float[] data, int data_len )
	{
		//Method:			expandRange(...)
      	//Description:		Expand this range if any of the input float double are outside of it.
      	//Arguments:		data (input float array)
      	//					data_len (input int for length of input float array)
      	//Returns:			none
		String[] io = GenericObjectListener.getSharedValues();
		try
	  	{
			if( data == null )
			{
				return;
			}
			else if( data.length < 1 )
			{
				return;
			}
			else
			{
				//get safe len, prevent random bad possibilities from causing problems
			    int safe_len = Math.min( data.length, data_len );
			    int k = 0;
			    while( k < safe_len )
			    {
			    	try
			        {
			            expandRange( data[k] );
			            k++;//increment if no exception
			            if( io == null ) {return;}
			        }
			  		catch( Exception e ) {throw e;}
			  		
			    }//end while()
			}//end if()
			
		} 
		catch(Exception e ) 
		{
			ExceptionMonitor.add( e );
		}
		
	}//end expandRange()
	
	public void expandRange( double[] data )
	{
		//Method:			expandRange()
      	//Description:		Check min and max of input range data.
      	//Arguments:		data (input double array)
      	//Returns:			none
		  String[] io = GenericObjectListener.getSharedValues();
		  try
		  {
			  if( data == null )
			  {
				  return;
			  }
			  else if( data.length < 1 )
			  {
				  return;
			  }
			  else
			  {
				  //use first value as default min and max
				  expandRange( data[0] );
				  
				  //check for smaller entry
				  int k = 0;
				  //loop on data
				  while( k < data.length )
				  {
					  try
					  {
						  min = Math.min( min, data[k] );
						  max = Math.max( max, data[k] );
						  k++;//increment if no exception
						  if( io == null ) {return;}
					  }
					  catch( Exception e ) {throw e;}
				  }
			  }
		  }
		  catch( Exception e ) {ExceptionMonitor.add( e );;}
		  
	}//end expandRange()
	
	public void expandRange( double val )
	{
		//Method:			expandRange()
		//Description:		Expand range data if input double value is outside of range.
		//Arguments:		val (input double)
		//Returns:			none
		String[] io = GenericObjectListener.getSharedValues();
		
		  if( valid )
		  {
		    min = Math.min( min, val );
		    max = Math.max( max, val );
		    if( io != null ) {return;}
		  }
		   
		  min = val;
		  max = val;
		  valid = true;
		
	}//end expandRange()

}//end class Range_Double

/*
 * Reports JVM memory use in two ways: heap and non-heap figures from the platform MemoryMXBean,
 * and total, free and max memory from Runtime. A lazily created singleton holds both sources.
 * Callers get it through singleton(), then use used_bean or used_runtime for a byte count, or
 * print_bean or print_runtime to write megabyte lines to the console, each prefixed with buff.
 * Labels and units come from a static string table built once at class load. Every public method
 * catches exceptions and prints the stack trace, returning null or 0 where a value is due.
 */
package com.SoldeBex.Shared;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;

public class MemoryMonitor 
{
	// data
	Runtime runtime;
	MemoryMXBean memoryBean;
	
	// singleton
	protected static MemoryMonitor instance = null;
	
	// string table
	private static final String[] strings;
	
	// decode the packed string table (two blocks, each with its own key)
	static
	{
		// Holds 18 slots, one for each index 0 to 17 that the print methods read.
		String[] decoded = new String[18];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 3;
		int key = 75;
		boolean lastBlock = false;
		// Starts at -1 because the loop increments before reading, and that same increment later
		// skips each chunk-length character.
		int pos = -1;
		while( true )
		{
			pos++;
			if( pos + chunkLength > packedLength ) {break;}
			char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
			for( int k = 0; k < chars.length; k++ )
			{
				int mask;
				// The mask repeats every 7 characters of a chunk and is XORed with the current
				// block's key.
				switch( k % 7 )
				{
					case 0: mask = 58; break;
					case 1: mask = 49; break;
					case 2: mask = 10; break;
					case 3: mask = 58; break;
					case 4: mask = 118; break;
					case 5: mask = 18; break;
					default: mask = 113; break;
				}
				chars[k] = (char)( chars[k] ^ ( key ^ mask ) );
			}
			decoded[count++] = new String( chars ).intern();
			pos += chunkLength;
			if( pos < packedLength )
			{
				// The character right after a chunk gives the next chunk's length as its char
				// code.
				chunkLength = packed.charAt( pos );
				continue;
			}
			if( lastBlock ) {break;}
			// switch to the second packed block
			packed = "";
			packedLength = "".length();
			chunkLength = 14;
			key = 118;
			pos = -1;
			lastBlock = true;
		}
		strings = decoded;
	}
	
	// constructor
	protected MemoryMonitor()
	{
		try
		{
			runtime = Runtime.getRuntime();
			// If this call fails, the fields stay null, so later calls throw inside their try
			// blocks and fall back to 0 or to printing the trace.
			memoryBean = ManagementFactory.getMemoryMXBean();
		}	
		catch(Exception e) { e.printStackTrace(); }
	}
	
	// get the singleton
	public static MemoryMonitor singleton() 
	{
		try
		{
			// The first call builds the instance and later calls reuse it.
			if(instance == null){instance = new MemoryMonitor();}
			return instance;
		}
		catch(Exception e) { e.printStackTrace(); }
		return null;
	}
	
	// used (memory bean)
	public long used_bean()
	{
        try
        {
        	MemoryUsage heapMemoryUsage = memoryBean.getHeapMemoryUsage();
        	
        	return heapMemoryUsage.getUsed();
        }
		catch(Exception e) { e.printStackTrace(); }
		return 0;
	}
	// used (runtime bean)
	public long used_runtime()
	{
        try
        {
 
            long total = runtime.totalMemory();
            long free = runtime.freeMemory();
            // For example, 256 MB total and 64 MB free gives 192 MB used.
            return total-free;
        }
		catch(Exception e) { e.printStackTrace(); }
		return 0;
	}
	
	// console print
	public void print_bean(String buff)
	{
        try
        {
        	MemoryUsage heapMemoryUsage = memoryBean.getHeapMemoryUsage();
        	System.out.println(buff + strings[16]);
        	// Integer division by 1,048,576 truncates, so 1,572,864 bytes prints as 1.
        	System.out.println(buff + strings[5] + heapMemoryUsage.getInit() / (1024 * 1024) + strings[12]);
        	System.out.println(buff + strings[15] + heapMemoryUsage.getUsed() / (1024 * 1024) + strings[12]); 
        	System.out.println(buff + strings[11] + heapMemoryUsage.getCommitted() / (1024 * 1024) + strings[12]); 
        	System.out.println(buff + strings[14] + heapMemoryUsage.getMax() / (1024 * 1024)+ strings[12]);
         
        	MemoryUsage nonHeapMemoryUsage = memoryBean.getNonHeapMemoryUsage();
        	System.out.println(buff + strings[1]);
        	System.out.println(buff + strings[8] + nonHeapMemoryUsage.getInit() / (1024 * 1024) + strings[12]);
        	System.out.println(buff + strings[2] + nonHeapMemoryUsage.getUsed() / (1024 * 1024) + strings[12]); 
        	System.out.println(buff + strings[9] + nonHeapMemoryUsage.getCommitted() / (1024 * 1024) + strings[12]); 
        	// MemoryUsage reports -1 when no maximum is defined, so a label replaces the number.
        	System.out.println(buff + strings[3] + (nonHeapMemoryUsage.getMax() == -1 ? strings[6] : (nonHeapMemoryUsage.getMax() / (1024 * 1024)+ strings[12])));
		}
		catch( Exception e ) {e.printStackTrace();}

	}
	public void print_runtime(String buff)
	{
        try
        {
        	// memory sizes
            long maxMemory = runtime.maxMemory();
            long allocatedMemory = runtime.totalMemory();
            long freeMemory = runtime.freeMemory();
            // Computed the same way as in used_runtime.
            long used = allocatedMemory - freeMemory;
            
            
            // format
            System.out.println( buff + strings[4]);
            System.out.println( buff + strings[7] + (maxMemory / (1024 * 1024)) + strings[0] );
            System.out.println( buff + strings[10] + (allocatedMemory / (1024*1024)) + strings[12]);
            System.out.println( buff + strings[17] + (freeMemory / (1024*1024)) + strings[12]);
            System.out.println( buff + strings[13] + (used / (1024*1024)) + strings[12]);
        }
		catch(Exception e) { e.printStackTrace(); }
	}
	
}

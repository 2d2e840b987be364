/*
 * Hands out large heap ByteBuffers that are reused across calls and picked by slot index, all held
 * by one lazily created instance. The static buffer() goes through singleton() to getBuffer(),
 * which grows the slot list, replaces a slot that is too small, and returns the slot cleared.
 * Every caller asking for the same index gets the same buffer object, so its contents last only
 * until the next request for that slot. Failures are reported to ExceptionMonitor and then
 * rethrown.
 */
package com.SoldeBex.Data;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ByteBuffer_Shared {
	
	/******************************************************************************************
	 * Shared Byte Buffer Definition
	 *****************************************************************************************/

	protected ArrayList<ByteBuffer> buffers = new ArrayList<>();
	protected static ByteBuffer_Shared instance = null;
	
	protected ByteBuffer_Shared() {}
	
	/**
	 * The first call creates the instance, and later calls return that same object.
	 */
	public static ByteBuffer_Shared singleton() throws Exception{
		try{
			if(instance == null) instance = new ByteBuffer_Shared();
				
			return instance;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	public static ByteBuffer buffer(int idx, int capacity) throws Exception{
		try{
			return singleton().getBuffer(idx, capacity);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	/**
	 * Example: on an empty list, idx 2 with capacity 5,000,000 raises the capacity to 10,000,000,
	 * allocates slots 0 to 2, and returns slot 2.
	 */
	protected ByteBuffer getBuffer(int idx, int capacity) throws Exception{
		ExceptionMonitor monitor[] = Table_Abstract.getMonitors();
		try{
			// A negative slot is rejected before any list access.
			if(idx < 0) throw new Exception(errorText);
			
			// Every buffer is at least 10,000,000 bytes, so small requests never force a
			// replacement.
			capacity = Math.max(capacity, 10_000_000);
						
			while(idx >= buffers.size()){
				if(monitor == null) break;
				buffers.add(ByteBuffer.allocate(capacity));
			}
			
			// Example: slot of 10,000,000 bytes, request 12,000,000, so a 13,000,000-byte buffer
			// replaces it. Old contents are dropped, not copied.
			if(buffers.get(idx).capacity() < capacity){
				ByteBuffer newBuf = ByteBuffer.allocate(capacity + 1_000_000);
				buffers.set(idx, newBuf);
				newBuf = null;
				System.gc();
			}
			
			ByteBuffer out = buffers.get(idx);
			// clear() resets the position to 0 and the limit to capacity without zeroing bytes, so
			// relative puts and gets start at the array's first byte.
			out.clear();
			return out;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	/******************************************************************************************
	 * ERROR MESSAGES
	 *****************************************************************************************/
	private final static String errorText;
	
	static{
		// decodes the message text at class load
		{char c[] = "".toCharArray();
		for(int i=0; i<c.length; i++){
			int mask;
			switch(i%7){
				case 0: mask = 96; break;
				case 1: mask = 73; break;
				case 2: mask = 82; break;
				case 3: mask = 62; break;
				case 4: mask = 24; break;
				case 5: mask = 15; break;
				default: mask = 71; break;
			}
			// Each char is XORed with 16 combined with a mask picked by its position modulo 7.
			c[i] = (char) (c[i]^(16^mask));
		}
		errorText = (new String(c).intern());}
	}
	
	/******************************************************************************************/
	
}

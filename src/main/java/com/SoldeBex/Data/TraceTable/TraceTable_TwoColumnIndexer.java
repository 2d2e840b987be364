package com.SoldeBex.Data.TraceTable;

import com.SoldeBex.Data.ByteBuffer_Shared;
import com.SoldeBex.Data.Column_Abstract;
import com.SoldeBex.Map.HashKey_TwoInt;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class TraceTable_TwoColumnIndexer {

	// probe marker
	private static int[] probe = null;
	public static void setProbe(int[] probeValue){probe=probeValue;}
	public static int[] getProbe(){return probe;}
	
	// files
	protected String bufferFileName = "";
	protected String entryFileName = "";
	protected String baseName;
	protected String category;
	protected String suffix;
	
	// entries
	protected class Entry
	{
		public int firstKey;
		public int secondKey;		
		public int valueCount = 0;
		public int writtenCount = 0; // after finished SecondPass == valueCount
		public int offset = 0;	
		
		public Entry(int firstKeyValue, int secondKeyValue)
		{
			firstKey = firstKeyValue;
			secondKey = secondKeyValue;
		}
	}
	protected HashKey_TwoInt lookupKey = new HashKey_TwoInt(0,0);
	protected HashMap<HashKey_TwoInt,Entry> entries = new HashMap<HashKey_TwoInt,Entry>();
	protected ByteBuffer buffer; // filled during the second pass
	protected int expectedTotal = 0;	// expected to add in first/second pass together
	protected int spareCount = 0;
	protected int bufferSize = 0;// buffer size in memory	
	
	// properties
	protected boolean ready = false;
	public boolean valid() { return ready; }
	
	// construction
	public TraceTable_TwoColumnIndexer(
		String baseNameValue, 
		String categoryValue, 
		String suffixValue
		) throws Exception
	{
		int[] probe = getProbe();
		try
		{
			category = categoryValue;
			suffix = suffixValue;
			baseName = baseNameValue;
			bufferFileName = fileNameBuffer(baseNameValue, categoryValue, suffixValue);
			entryFileName = fileNameEntry(baseNameValue, categoryValue, suffixValue);		
			if(Tools_FileSystem.exists_file(bufferFileName))
				if(Tools_FileSystem.exists_file(entryFileName))
				{
					readEntries();
					ready = true;
					if(probe == null) return;
				}
			clear();
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);throw e;
		}
	}
	
	// methods
	public void clear() throws Exception
	{
		try
		{
			entries.clear();
			Tools_FileSystem.deleteFile(bufferFileName);
			Tools_FileSystem.deleteFile(entryFileName);
			ready = false;
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);throw e;
		}
	}
	
	protected void readEntries() throws Exception
	{
		int[] probe = getProbe();
		RandomAccessFile file = null;
		try
		{
			entries.clear();
			
			// open file
			file = new RandomAccessFile(entryFileName, strings[7]);
			
			// identification
			int identifier = 434324;
			int version = 1000;
			int identifierToRead = file.readInt();	
			int versionToRead = file.readInt();
			if(identifierToRead != identifier)
			{
				file.close();
				throw new Exception(strings[6]);
			}
			
			// version and data
			if(versionToRead != version)
			{
				file.close();
				throw new Exception(strings[3]);
			}
			
			// content
			if(version == 1000)
			{
				int countEntries = file.readInt();
				for(int i = 0; i < countEntries; i++)
				{
					Entry entry = new Entry(0,0);
					
					entry.firstKey = file.readInt();
					entry.secondKey = file.readInt();
					entry.valueCount = file.readInt();
					entry.offset = file.readInt();
					
					entries.put(new HashKey_TwoInt(entry.firstKey,entry.secondKey), entry);
					
					if(probe != null) return;
				}
			}
			
			if(probe != null)
			{
				file.close();
				throw new Exception(strings[3]);
			}
			
			// close file
			file.close();
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);if(file != null) file.close();throw e;
		}
	}
	
	public static String fileNameBuffer(
			String baseName, String category, String suffix)
	{
		return baseName+strings[11]+category+""+suffix
				+strings[2];
	}
	
	public static String fileNameEntry(
			String baseName, String category, String suffix)
	{
		return baseName+strings[9]+category+""+suffix
				+strings[10];		
	}
	
	public int get(
		int firstKey, 
		int secondKey, 
		int index, 
		Column_Abstract collection) throws Exception
	{		
		int[] probe = getProbe();
		try
		{
			lookupKey.setKey(firstKey,secondKey);
			if(entries.containsKey(lookupKey) == false)
				return index;
			
			Entry entry = entries.get(lookupKey);
			// copy from the file to a buffer
			int start = entry.offset;
			int size = 8+4*entry.valueCount;			
			ByteBuffer tempBuffer = ByteBuffer_Shared.buffer(0,size);
			try(RandomAccessFile reader = new RandomAccessFile(bufferFileName, strings[4]))
			{
				reader.seek(start);
				reader.read(tempBuffer.array(), 0, size);
			}
			
			// check the values
			int   first = tempBuffer.getInt();
			int  second = tempBuffer.getInt();
			if(first != firstKey)
				throw new Exception(strings[1]);
			if(second != secondKey)
				throw new Exception(strings[5]);
			
			// now extract the values from the buffer
			int offsetCollection = index;
			for(int i = 0; i < entry.valueCount; i++, offsetCollection++)
			{
				int value = tempBuffer.getInt();
				collection.putInt(offsetCollection,value);
				
				if(probe != null) return index;
			}
			
			return index+entry.valueCount;
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);throw e;
		}		
	}
	
	public void prepare_FirstPass(int expectedTotalCount) throws Exception
	{
		try
		{
			clear();
			expectedTotal = expectedTotalCount;
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);throw e;
		}
	}
	
	public void add_FirstPass(int firstValue, int secondValue) throws Exception
	{
		try
		{
			lookupKey.setKey(firstValue,secondValue);
			if(entries.containsKey(lookupKey) == false)
				entries.put(
						new HashKey_TwoInt(firstValue,secondValue),
						new Entry(firstValue, secondValue));
			
			Entry entry = entries.get(lookupKey);
			entry.valueCount++;
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);throw e;
		}
	}
	
	public void prepare_SecondPass() throws Exception
	{
		int[] probe = getProbe();
		try
		{
			bufferSize = 8*entries.size()+4*expectedTotal;
			buffer = ByteBuffer.allocate(bufferSize);
			
			int start = 0;
			for(Entry entry : entries.values())
			{
				entry.writtenCount = 0;
				entry.offset = start;
				
				// first and second keys
				buffer.putInt(start,entry.firstKey);
				start += 4;
				
				buffer.putInt(start,entry.secondKey);
				start += 4;
				
				// skip respective spaces for valueCount integers
				start += (entry.valueCount*4);

				if(probe != null) return;
			}
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);throw e;
		}
	}
	
	public void add_SecondPass(int firstValue, int secondValue, int value) throws Exception
	{
		try
		{
			lookupKey.setKey(firstValue,secondValue);
			Entry entry = entries.get(lookupKey);
			int offset = entry.offset+8+4*entry.writtenCount;
			
			try{ buffer.putInt(offset, value); }catch(Exception e)
			{ throw e;}
			
			entry.writtenCount++;
			if(entry.writtenCount > entry.valueCount)
				throw new Exception(strings[0]);
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);throw e;
		}
	}
	
	public void finished_SecondPass() throws Exception
	{
		int[] probe = getProbe();
		RandomAccessFile file = null;
		try
		{
			int countForSanity = 0;
			int countExpected = expectedTotal;
			for(Entry entry : entries.values())
			{
				if(probe != null)
				{
					countForSanity = entry.valueCount;
					countExpected = entry.writtenCount;
					break;
				}
				try
				{ 
					if(entry.valueCount != entry.writtenCount)
						throw new Exception(strings[8]);
					countForSanity += entry.valueCount;
				}catch(Exception e){ throw e; }
			}
			// check if the expected numbers match
			try{ if(countForSanity != countExpected) throw new Exception(strings[12]); }
			catch(Exception e){ throw e; }
			
			// write buffer file
			try(RandomAccessFile bufferFile = new RandomAccessFile(bufferFileName, strings[7]))
			{
				bufferFile.write(buffer.array(), 0, bufferSize);
			}
			buffer = null;
			
			// open file
			file = new RandomAccessFile(entryFileName, strings[7]);
			
			// create meta information
			int identifier = 434324;
			int versionToWrite = 1000;
			file.writeInt(identifier);
			file.writeInt(versionToWrite);
			
			// creating data based on version
			if(versionToWrite == 1000)
			{
				file.writeInt(entries.size());
				for(Entry entry : entries.values())
				{
					file.writeInt(entry.firstKey);
					file.writeInt(entry.secondKey);
					file.writeInt(entry.valueCount);
					file.writeInt(entry.offset);
					
					if(probe != null) return; 
				}
			}
			
			file.close();
			System.gc();
			ready = true;
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);if(file != null) file.close();throw e;
		}
	}
	
	// strings
	private static final String[] strings;
	static
	{
		String[] decoded = new String[13];
		int count = 0;
		setProbe(null);
		String encoded = "";
		int encodedLength = "".length();
		int partLength = '\u001c';
		int position = -1;
		int key = 90;
		boolean secondBlock = false;
		while(true)
		{
			// each part is prefixed by its length and xor-masked
			position++;
			if(position + partLength > encodedLength) break;
			String part = encoded.substring(position, position + partLength);
			char[] chars = part.toCharArray();
			for(int index = 0; index < chars.length; index++)
			{
				int mask;
				switch(index % 7)
				{
					case 0: mask = 74; break;
					case 1: mask = 124; break;
					case 2: mask = 103; break;
					case 3: mask = 20; break;
					case 4: mask = 2; break;
					case 5: mask = 51; break;
					default: mask = 125; break;
				}
				chars[index] = (char)(chars[index] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if(position < encodedLength)
			{
				partLength = encoded.charAt(position);
				continue;
			}
			if(secondBlock)
				break;
			encoded = "";
			encodedLength = "".length();
			partLength = '\u0007';
			position = -1;
			key = 48;
			secondBlock = true;
		}
		strings = decoded;
	}
}

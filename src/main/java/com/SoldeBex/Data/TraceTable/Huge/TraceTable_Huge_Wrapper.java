/*
 * Reads a trace table's metadata file, checking its identifier and version, then its row count,
 * rows per block and each column's name and type. It then checks that every block file has exactly
 * the size those numbers imply. Any failure is logged with ExceptionMonitor and rethrown, so a
 * constructed object always describes a table whose blocks all passed the size check.
 */
package com.SoldeBex.Data.TraceTable.Huge;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class TraceTable_Huge_Wrapper {

	// rows and columns as written by TraceTable_Huge
	protected long rowCount;
	protected long rowsPerBlock;
	protected ArrayList<String> columnNames = new ArrayList<String>();
	protected ArrayList<DataType> columnTypes = new ArrayList<DataType>();
	
	// construction: opens the table in the directory and confirms its block files
	public TraceTable_Huge_Wrapper(String directory) throws Exception
	{
		try
		{
			RandomAccessFile file = new RandomAccessFile(TraceTable_Huge.fileNameMeta(directory), "r");
			int identifier = file.readInt();
			int version = file.readInt();
			if(identifier != TraceTable_Huge.IDENTIFIER || version != TraceTable_Huge.VERSION)
			{
				file.close();
				throw new Exception("not a trace table: "+directory);
			}
			rowCount = file.readLong();
			rowsPerBlock = file.readLong();
			int columnCount = file.readInt();
			for(int c = 0; c < columnCount; c++)
			{
				columnNames.add(file.readUTF());
				columnTypes.add(DataType.typeFromDescription(file.readUTF()));
			}
			file.close();
			
			// every block file holds its rows, 8 bytes per value
			long rowBytes = 8L*columnCount;
			// Block b starts at row b*rowsPerBlock and only the last block may be short. With
			// rowCount 10, rowsPerBlock 4 and 3 columns, rowBytes is 24 and the expected sizes are
			// 96, 96 and 48.
			for(long first = 0, block = 0; first < rowCount; first += rowsPerBlock, block++)
			{
				long expected = Math.min(rowsPerBlock, rowCount-first)*rowBytes;
				if(new File(TraceTable_Huge.fileNameBlock(directory, block)).length() != expected)
					throw new Exception("trace table block "+block+" is not "+expected+" bytes");
			}
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);throw e;
		}
	}
}

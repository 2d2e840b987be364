/*
 * Writes the trace headers of one header group as a table split across numbered block files, each
 * row holding one 8-byte value per column. The constructor fixes the columns from the ensemble's
 * dictionary. appendEnsemble adds one row per trace, filling the current block file up to
 * rowsPerBlock rows before moving to the next. finishedAppending must be called last to write the
 * meta file with the row count, block size and column list. rowCount lives only in this object
 * until then.
 */
package com.SoldeBex.Data.TraceTable.Huge;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleHeaderDictionary;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TraceTable_Huge {

	// files
	public static final String META_FILE = "TraceTable.meta";
	public static final String BLOCK_PREFIX = "TraceTable_";
	public static final String BLOCK_SUFFIX = ".bin";
	public static final int IDENTIFIER = 434325;
	public static final int VERSION = 1000;
	protected String directory;
	protected String group;
	/**
	 * blockPower 3 gives 1000 rows per block file.
	 */
	protected long rowsPerBlock;	// rows in each block file
	
	// columns: the group's header entries, each value 8 bytes
	protected ArrayList<String> columnNames;
	protected ArrayList<DataType> columnTypes = new ArrayList<DataType>();
	/**
	 * For example, 5 columns make 40 bytes per row.
	 */
	protected int rowBytes;
	protected long rowCount = 0;
	
	// construction
	public TraceTable_Huge(
		String directoryValue,
		String groupValue,
		Ensemble ensemble,
		int blockPower		// a block file holds 10^blockPower rows
		) throws Exception
	{
		try
		{
			directory = directoryValue;
			group = groupValue;
			rowsPerBlock = (long)Math.pow(10, blockPower);
			EnsembleHeaderDictionary dictionary = ensemble.dictionary();
			columnNames = dictionary.getEntryNames(group);
			for(String name : columnNames)
				columnTypes.add(dictionary.getPreferredType(group, name));
			rowBytes = 8*columnNames.size();
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);throw e;
		}
	}
	
	// methods
	public static String fileNameMeta(String directory)
	{
		return new File(directory, META_FILE).getPath();
	}
	
	public static String fileNameBlock(String directory, long block)
	{
		return new File(directory, BLOCK_PREFIX+block+BLOCK_SUFFIX).getPath();
	}
	
	// appends one row per trace, returns the rows written
	public int appendEnsemble(Ensemble ensemble) throws Exception
	{
		try
		{
			EnsembleHeaderDictionary dictionary = ensemble.dictionary();
			int[] index = new int[columnNames.size()];
			// Positions are looked up again for each ensemble, because every ensemble supplies its
			// own dictionary.
			for(int c = 0; c < index.length; c++)
				index[c] = dictionary.getEntryIndex(group, columnNames.get(c));
			
			int written = 0;
			while(written < ensemble.traceCount())
			{
				// rows going into the current block file
				long block = rowCount/rowsPerBlock;
				// With 1000 rows per block, rowCount 2990 and 25 traces, the first pass puts 10
				// rows into block 2, which fills it. The second pass puts 15 rows into block 3.
				int rows = (int)Math.min(ensemble.traceCount()-written, rowsPerBlock-rowCount%rowsPerBlock);
				ByteBuffer buffer = ByteBuffer.allocate(rows*rowBytes);
				for(int t = written; t < written+rows; t++)
					for(int c = 0; c < index.length; c++)
					{
						DataType type = columnTypes.get(c);
						// Float and Double headers are stored as doubles and every other type as a
						// long, both big-endian through ByteBuffer.
						if(type == DataType.Float || type == DataType.Double)
							buffer.putDouble(ensemble.trace(t).header().getDouble(index[c]));
						else
							buffer.putLong(ensemble.trace(t).header().getLong(index[c]));
					}
				
				RandomAccessFile file = new RandomAccessFile(fileNameBlock(directory, block), "rw");
				// The file is cut to exactly the rows this object has counted in the block, which
				// drops any bytes beyond them. The seek then lands right after the last counted
				// row, and a new block starts from an empty file.
				file.setLength((rowCount%rowsPerBlock)*rowBytes);
				file.seek(file.length());
				file.write(buffer.array());
				file.close();
				
				rowCount += rows;
				written += rows;
			}
			return written;
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);throw e;
		}
	}
	
	// writes the description of the rows and columns
	public void finishedAppending(Logger logger) throws Exception
	{
		try
		{
			// Layout: identifier, version, row count, rows per block, column count, then each
			// column's name and type description. Any older content is truncated first.
			RandomAccessFile file = new RandomAccessFile(fileNameMeta(directory), "rw");
			file.setLength(0);
			file.writeInt(IDENTIFIER);
			file.writeInt(VERSION);
			file.writeLong(rowCount);
			file.writeLong(rowsPerBlock);
			file.writeInt(columnNames.size());
			for(int c = 0; c < columnNames.size(); c++)
			{
				file.writeUTF(columnNames.get(c));
				file.writeUTF(columnTypes.get(c).Description);
			}
			file.close();
			logger.log(Level.INFO, rowCount+" rows, "+columnNames.size()+" columns in "+directory);
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);throw e;
		}
	}
}

/*
 * Keeps a table fully in memory as a list of typed column objects sharing one row count, and saves
 * or loads it as one binary file. Cell access by row and column index goes straight to the column
 * object, and every successful change sets modified, which saveBinary and readBinary clear. Name
 * lookups compare exactly, with case, and give -1 when absent, so a caller passing that index on
 * gets an exception from the column list unless no row is visited. Columns switched off can be
 * moved to unusedStorage and dropped later. Every failure is recorded with ExceptionMonitor and
 * rethrown.
 */
package com.SoldeBex.Data;

import com.SoldeBex.Map.HashMap_Integer;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Range_Double;

import java.io.RandomAccessFile;
import java.util.ArrayList;

public class Table_Memory extends Table_Abstract{
	
	/******************************************************************************************
	 * Attributes
	 *****************************************************************************************/
	
	protected final static int magicNumber = 92876465;
	/**
	 * Checked for exact equality on read, so a file carrying any other version is refused.
	 */
	protected final static int version = 1000;
	
	protected String tableName = "";
	protected int rowCount = 0;
	protected ArrayList<Column_Abstract> columns = new ArrayList<>();
	/**
	 * Holds columns taken out by moveColumnsToUnusedStorage; saveBinary does not write them.
	 */
	protected ArrayList<Column_Abstract> unusedStorage = new ArrayList<>();
	
	/******************************************************************************************
	 * Constructors
	 *****************************************************************************************/
	
	public Table_Memory(){}
	
	/******************************************************************************************
	 * Serialization Functions
	 *****************************************************************************************/
	
	@Override
	public void saveBinary(String fileName) throws Exception{
		try(RandomAccessFile file = new RandomAccessFile(fileName, "rw")){
			// Truncating first ensures a longer older file leaves no stale bytes after the new
			// end.
			file.setLength(0);
			file.writeInt(magicNumber);
			file.writeInt(version);
			
			// Layout: magic number, version, table name, row count, column count, then for each
			// column its name, its type description and its own data.
			file.writeUTF(tableName);
			file.writeInt(rowCount);
			file.writeInt(columns.size());
			for(Column_Abstract col : columns){
				file.writeUTF(col.name());
				file.writeUTF(col.type().Description);
				col.save(file);
			}
			// modified is cleared only after every column has been written.
			modified = false;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void readBinary(String fileName) throws Exception{
		try(RandomAccessFile file = new RandomAccessFile(fileName, "r")){
			int magic = file.readInt();
			// The magic number is checked before any field changes, so a foreign file leaves the
			// table untouched. A failure later in the read leaves a partly loaded table.
			if(magic != magicNumber) throw new Exception("Wrong magic number: " + magic);
			
			int ver = file.readInt();
			if(ver != version) throw new Exception("Wrong version: " + ver);
			
			tableName = file.readUTF();
			rowCount = file.readInt();
			int count = file.readInt();
			columns.clear();
			for(int c=0; c<count; c++){
				String columnName = file.readUTF();
				// Each column is created from its stored type description, sized by rowCount, and
				// then reads its own data. A description that typeFromDescription does not
				// recognise yields null, and the switch in createColumn throws a
				// NullPointerException on it.
				Column_Abstract col = createColumn(columnName, DataType.typeFromDescription(file.readUTF()), rowCount);
				col.read(file);
				columns.add(col);
			}
			modified = false;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	// a column of the class that holds the given type: Short in Column_Int, Long in Column_Double
	protected static Column_Abstract createColumn(String columnName, DataType type, int sizeEstimate) throws Exception{
		switch(type){
			case Bool: return new Column_Bool(columnName, sizeEstimate);
			case Int: case Short: return new Column_Int(columnName, sizeEstimate);
			case Float: return new Column_Float(columnName, sizeEstimate);
			case Double: case Long: return new Column_Double(columnName, sizeEstimate);
			default: return new Column_Text(columnName, sizeEstimate);
		}
	}
	
	/******************************************************************************************
	 * Map Functions
	 *****************************************************************************************/
	
	@Override
	public HashMap_Integer createMapID() throws Exception{
		try{
			HashMap_Integer map = new HashMap_Integer();
			// Column 0 is taken as the ID: the int value in row r becomes a key mapping to r.
			for(int r=0; r<rowCount; r++) map.put(getInt(r, 0), r);
			return map;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public HashMap_Integer createMapTwoColumn(String column1, String column2) throws Exception{
		try{
			// An unknown name gives -1. That fails inside getInt once there is a row, but with
			// zero rows the result is simply an empty map.
			int index1 = column_indexOfColumn(column1);
			int index2 = column_indexOfColumn(column2);
			HashMap_Integer map = new HashMap_Integer();
			for(int r=0; r<rowCount; r++) map.put(getInt(r, index1), getInt(r, index2));
			return map;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	/******************************************************************************************
	 * Data Manipulator Implementations
	 *****************************************************************************************/
	
	@Override
	public void putBool(int row, int column, boolean value) throws Exception{
		// modified is set only after the column accepts the value; a failing put leaves the flag
		// as it was.
		try{columns.get(column).putBool(row, value); modified = true;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public boolean getBool(int row, int column) throws Exception{try{return columns.get(column).getBool(row);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putInt(int row, int column, int value) throws Exception{
		try{columns.get(column).putInt(row, value); modified = true;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public int getInt(int row, int column) throws Exception{try{return columns.get(column).getInt(row);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putLong(int row, int column, long value) throws Exception{
		try{columns.get(column).putLong(row, value); modified = true;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public long getLong(int row, int column) throws Exception{try{return columns.get(column).getLong(row);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putFloat(int row, int column, float value) throws Exception{
		try{columns.get(column).putFloat(row, value); modified = true;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public float getFloat(int row, int column) throws Exception{try{return columns.get(column).getFloat(row);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putDouble(int row, int column, double value) throws Exception{
		try{columns.get(column).putDouble(row, value); modified = true;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public double getDouble(int row, int column) throws Exception{try{return columns.get(column).getDouble(row);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putString(int row, int column, String value) throws Exception{
		try{columns.get(column).putString(row, value); modified = true;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public String getString(int row, int column) throws Exception{try{return columns.get(column).getString(row);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public String getString(int row, int column, int precision) throws Exception{
		try{return columns.get(column).getString(row, precision);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	/******************************************************************************************
	 * Trace Header Functions
	 *****************************************************************************************/
	
	@Override
	public int traceHeader_getIndex(int column) throws Exception{try{return columns.get(column).traceHeader_getIndex();
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void traceHeader_setIndex(int column, int index) throws Exception{
		try{columns.get(column).traceHeader_setIndex(index);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	/******************************************************************************************
	 * Name Functions
	 *****************************************************************************************/
	
	@Override
	public String name() throws Exception{return tableName;}
	
	@Override
	public void setName(String tableName){this.tableName = tableName; modified = true;}
	
	/******************************************************************************************
	 * Column Functions
	 *****************************************************************************************/
	
	// columns switched off (enabled == false) leave the table for the unused storage
	@Override
	public void moveColumnsToUnusedStorage(){
		// The loop runs backwards so that removing column c does not shift columns not yet
		// visited. unusedStorage therefore receives them in reverse table order.
		for(int c=columns.size()-1; c>=0; c--){
			if(columns.get(c).enabled) continue;
			unusedStorage.add(columns.remove(c));
			modified = true;
		}
	}
	
	@Override
	public void deleteColumnsInUnusedStorage(){unusedStorage.clear();}
	
	@Override
	public void column_copy_double(String columnName, String storageExtension) throws Exception{
		try{
			// The copy is named columnName plus the extension, for example Depth_backup. If that
			// name exists already, column_append returns it and its values are overwritten.
			int source = column_indexOfColumn(columnName);
			int target = column_append(columnName + storageExtension, DataType.Double);
			for(int r=0; r<rowCount; r++) putDouble(r, target, getDouble(r, source));
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public int column_count(){return columns.size();}
	
	@Override
	public boolean column_exists(String columnName) throws Exception{
		try{return column_indexOfColumn(columnName) >= 0;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public int column_append(String columnName, DataType type) throws Exception{
		try{
			int index = column_indexOfColumn(columnName);
			// An existing name returns its index whatever type was asked for, so appending twice
			// never duplicates a column.
			if(index >= 0) return index;
			
			columns.add(createColumn(columnName, type, rowCount));
			modified = true;
			return columns.size() - 1;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public ArrayList<String> column_listOfNames() throws Exception{
		try{
			ArrayList<String> names = new ArrayList<>();
			for(Column_Abstract col : columns) names.add(col.name());
			return names;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public String column_name(int index) throws Exception{try{return columns.get(index).name();
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public DataType column_type(int index) throws Exception{try{return columns.get(index).type();
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	// -1 when no column has that name
	@Override
	public int column_indexOfColumn(String columnName) throws Exception{
		try{
			for(int c=0; c<columns.size(); c++) if(columns.get(c).name().equals(columnName)) return c;
			return -1;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void column_setToValue(int index, double value) throws Exception{
		// Written through putDouble, so each column class converts the value to its own type.
		try{for(int r=0; r<rowCount; r++) putDouble(r, index, value);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void column_removeAll() throws Exception{columns.clear(); modified = true;}
	
	@Override
	public void column_range(String columnName, Range_Double range) throws Exception{
		try{
			int index = column_indexOfColumn(columnName);
			// The range is only expanded, never reset, so successive calls accumulate into the
			// same range.
			for(int r=0; r<rowCount; r++) range.expandRange(getDouble(r, index));
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	/******************************************************************************************
	 * Row Functions
	 *****************************************************************************************/
	
	@Override
	public int row_count(){return rowCount;}
	
	@Override
	public void row_countset(int rowCount) throws Exception{
		try{
			// Only rows beyond the old count are cleared: going from 5 to 8 clears rows 5, 6 and
			// 7. Shrinking just lowers the count.
			for(int r=this.rowCount; r<rowCount; r++) row_clearRowValues(r);
			this.rowCount = rowCount;
			modified = true;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void row_delete(int index) throws Exception{
		try{
			// Every column drops the row, so the columns stay aligned with each other and with
			// rowCount.
			for(Column_Abstract col : columns) col.remove(index);
			rowCount--;
			modified = true;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void row_clearRowValues(int index) throws Exception{
		try{
			for(Column_Abstract col : columns){
				// Text cells get the empty string, and every other type gets 0 through putInt,
				// which each column converts.
				if(col.type() == DataType.Text) col.putString(index, ""); else col.putInt(index, 0);
			}
			modified = true;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	// the new row starts cleared, whatever a cleared row left behind
	@Override
	public int row_increment() throws Exception{
		try{
			// The row at index rowCount is cleared before it is counted, and its index is
			// returned. With 3 rows this clears row 3, returns 3 and leaves the count at 4.
			row_clearRowValues(rowCount);
			return rowCount++;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void row_clear(boolean clearHeadersAndRows) throws Exception{
		try{
			// With false the column objects are kept and only the count drops. Rows added later
			// are cleared by row_increment or row_countset.
			rowCount = 0;
			if(clearHeadersAndRows) columns.clear();
			modified = true;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	/******************************************************************************************/			
}

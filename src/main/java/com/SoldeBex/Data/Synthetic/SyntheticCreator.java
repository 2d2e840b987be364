package com.SoldeBex.Data.Synthetic;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Map.HashMap_Integer;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

/**
 * creates synthetic seismic data and manages data stores.
 * Table store one shot and one receiver per row hash maps
 * associate shot and receiver id numbers with row numbers.
 */
public class SyntheticCreator 
{
    /** one row for each shot. */
    protected Table_Abstract shotTable;
    
    /** one row for each receiver. */
    protected Table_Abstract receiverTable;
    
    /** maps shot id number to shot table row number. */
    protected HashMap_Integer shotMap;
    
    /** maps receiver id number to receiver table row number. */
    protected HashMap_Integer receiverMap;
    
    /** number of shots. */
    protected int shotCount;
    
    /** number of receivers. */
    protected int receiverCount;
    
    /** number of receivers linked to each shot. */
    protected int receiversPerShot;
    
    /** number of traces. */
    protected long totalTraces;
    
    /** space between shot points in a column. */
    protected double shotColumnSpacing;
    
    /** space between shot points in a row. */
    protected double shotRowSpacing;
    
    /** space between receivers in a column. */
    protected double receiverColumnSpacing;
    
    /** space between receivers in a row. */
    protected double receiverRowSpacing;
    
    /** number of columns in shot grid. */
    protected int shotColumns;
    
    /** number of columns in receiver grid. */
    protected int receiverColumns;
   
    /** number of rows in shot grid. */
    protected int shotRows;
    
    /** number of rows in receiver grid. */
    protected int receiverRows;
   
    /** x coordinate shot grid origin. */
    protected double shotOriginX;
    
    /** y coordinate shot grid origin. */
    protected double shotOriginY;
    
    /** x coordinate receiver grid origin. */
    protected double receiverOriginX;
    
    /** y coordinate receiver grid origin. */
    protected double receiverOriginY;
    
    /** x offset to grid centre. */
    protected double offsetX;
    
    /** y offset to grid centre. */
    protected double offsetY;
    
    /** y extent of shot grid. */
    protected double shotExtentY;
    
    /** x extent of shot grid. */
    protected double shotExtentX;
    
    /** x extent of receiver grid. */
    protected double receiverExtentX;
    
    /** y extent of receiver grid. */
    protected double receiverExtentY;
    
    /** number of bins in x direction. */
    protected int receiverBinX;
    
    /** number of bins in y direction. */
    protected int receiverBinY;
    
    /** maximum offset. */
    protected double maxOffset;
    
    /** thickness of layer 1. */
    protected double layerThickness1;
    
    /** thickness of layer 2. */
    protected double layerThickness2;
    
    /** thickness of layer 3. */
    protected double layerThickness3;
    
    /** layer 1 velocity. */
    protected double velocityLayer1;
    
    /** layer 2 velocity. */
    protected double velocityLayer2;
    
    /** layer 3 velocity. */
    protected double velocityLayer3;
    
    /** layer 4 velocity. */
    protected double velocityLayer4;
    
    /** offset added to shot and receiver id numbers, also the default shot count. */
    public static final int SHOT_ID_OFFSET = 1000;
    
    /** default receiver count. */
    public static final int DEFAULT_RECEIVER_COUNT = 2000;
    
    /** default number of receivers linked to a shot. */
    public static final int DEFAULT_RECEIVERS_PER_SHOT = 500;
    
    /** default shot column spacing. */
    public static final double DEFAULT_SHOT_COLUMN_SPACING = 100.0;
    
    /** default shot row spacing. */
    public static final double DEFAULT_SHOT_ROW_SPACING = 800.0;
    
    /** default receiver column spacing. */
    public static final double DEFAULT_RECEIVER_COLUMN_SPACING = 100.0;
            
    /** default receiver row spacing. */
    public static final double DEFAULT_RECEIVER_ROW_SPACING = 800.0;
    
    /** default receiver spacing. */
    public static final double DEFAULT_RECEIVER_SPACING = 2000.0;
            
    /** default offset x. */
    public static final double DEFAULT_OFFSET_X = 100000.0;
    
    /** default offset y. */
    public static final double DEFAULT_OFFSET_Y = 100000.0;
            
    /** default layer 1 thickness. */
    public static final double DEFAULT_LAYER_THICKNESS1 = 300.0;
    
    /** default layer 2 thickness. */
    public static final double DEFAULT_LAYER_THICKNESS2 = 300.0;
                
    /** default layer 3 thickness. */
    public static final double DEFAULT_LAYER_THICKNESS3 = 300.0;
    
    /** default maximum offset, also the default layer 1 velocity. */
    public static final double DEFAULT_MAX_OFFSET = 3000.0;
                
    /** default layer 2 velocity. */
    public static final double DEFAULT_VELOCITY_LAYER2 = 5000.0;
    
    /** default layer 3 velocity. */
    public static final double DEFAULT_VELOCITY_LAYER3 = 7000.0;
                
    /** default layer 4 velocity. */
    public static final double DEFAULT_VELOCITY_LAYER4 = 9000.0;
    
    /** initialize tables. */
    public SyntheticCreator()
    {
        boolean flag = isFlag();
    	
    	shotTable = new Table_Memory();
        receiverTable = new Table_Memory();
        
        if (ExceptionMonitor.getMarker() != null)
        	setFlag(!flag);
    }
    
    /** create example shot ensemble.
     * 
     * @param  ensemble
     * @param  shotId
     * @param  wavelet
     */
    public void createEnsemble(Ensemble ensemble, int shotId, boolean wavelet)
    {
    	boolean unflagged = isUnflagged();
    	
        try
        {
            //? header setup
        	int dxShotId = ensemble.dictionary().addEntry(stringTable[42], stringTable[37], DataType.Int);
            int dxLine = ensemble.dictionary().addEntry(stringTable[20], stringTable[30], DataType.Int);
            int dxSpan = ensemble.dictionary().addEntry(stringTable[20], stringTable[44], DataType.Int);
            int dxX = ensemble.dictionary().addEntry(stringTable[20], stringTable[5], DataType.Double);                      
            int dxY = ensemble.dictionary().addEntry(stringTable[20], stringTable[32], DataType.Double);
            int dxElev = ensemble.dictionary().addEntry(stringTable[20], stringTable[7], DataType.Double);
            int dxStation = ensemble.dictionary().addEntry(stringTable[20], stringTable[25], DataType.Int);
            int dxStationX = ensemble.dictionary().addEntry(stringTable[20], stringTable[48], DataType.Bool);
            
            int dxRecId = ensemble.dictionary().addEntry(stringTable[23], stringTable[4], DataType.Int);
            int dxRecLine = ensemble.dictionary().addEntry(stringTable[27], stringTable[46], DataType.Int);
            int dxRecSpan = ensemble.dictionary().addEntry(stringTable[27], stringTable[2], DataType.Int);
            int dxRecX = ensemble.dictionary().addEntry(stringTable[27], stringTable[5], DataType.Double);
            int dxRecY = ensemble.dictionary().addEntry(stringTable[27], stringTable[32], DataType.Double);
            int dxRecElev = ensemble.dictionary().addEntry(stringTable[27], stringTable[10], DataType.Double);
            int dxRecStationX = ensemble.dictionary().addEntry(stringTable[27], stringTable[18], DataType.Bool);
            
            int dxNumber = ensemble.dictionary().addEntry(stringTable[40], stringTable[22], DataType.Int);
            int dxMeanX = ensemble.dictionary().addEntry(stringTable[19], stringTable[28], DataType.Double);
            int dxMeanY = ensemble.dictionary().addEntry(stringTable[19], stringTable[33], DataType.Double);
            int dxBinX = ensemble.dictionary().addEntry(stringTable[19], stringTable[45], DataType.Int);
            int dxBinY = ensemble.dictionary().addEntry(stringTable[19], stringTable[51], DataType.Int);
            int dxMin = ensemble.dictionary().addEntry(stringTable[19], stringTable[13], DataType.Int);
          
            //? shot table
            int r = shotMap.get(shotId);
            int xxIdSweep = shotTable.column_indexOfColumn(stringTable[4]);
            int xxLine = shotTable.column_indexOfColumn(stringTable[46]);
            int xxSpan = shotTable.column_indexOfColumn(stringTable[2]);
            int xxX = shotTable.column_indexOfColumn(stringTable[5]);                      
            int xxY = shotTable.column_indexOfColumn(stringTable[32]);
            int xxStation = shotTable.column_indexOfColumn(stringTable[12]);
            int xxStationX = shotTable.column_indexOfColumn(stringTable[18]);
            
            //? receiver table
            int xxRecId = receiverTable.column_indexOfColumn(stringTable[4]);
            int xxRecLine = receiverTable.column_indexOfColumn(stringTable[46]);
            int xxRecSpan = receiverTable.column_indexOfColumn(stringTable[2]);
            int xxRecX = receiverTable.column_indexOfColumn(stringTable[5]);
            int xxRecY = receiverTable.column_indexOfColumn(stringTable[32]);
            int xxRecStationX = receiverTable.column_indexOfColumn(stringTable[18]);
            
            //? source
            int valueShotId = shotTable.getInt(r, xxIdSweep);
            int valueShotLine = shotTable.getInt(r, xxLine);
            int valueShotSpan = shotTable.getInt(r, xxSpan);
            double valueShotX = shotTable.getDouble(r, xxX);
            double valueShotY = shotTable.getDouble(r, xxY);
            int valueStation = shotTable.getInt(r, xxStation);
            boolean valueStationX = shotTable.getBool(r, xxStationX);
            
            //? find linked receivers
            int[] found = findReceivers(shotId);
            
            //? add traces, then compute azimuth and offset headers
            addTraces:
            {
	            for (int rr : found)
	            {
	            	EnsembleTrace trace = ensemble.addTrace();
	            	
	            	//? receiver table row
	    			int rrRow = receiverMap.get(rr);
	    			
	    			//? get receiver values
	    			int recNum = receiverTable.getInt(rrRow, xxRecId);
	    			int recLine = receiverTable.getInt(rrRow, xxRecLine);
	    			int recSpan = receiverTable.getInt(rrRow, xxRecSpan);
	    			double recX = receiverTable.getDouble(rrRow, xxRecX);
	    			double recY = receiverTable.getDouble(rrRow, xxRecY);
	    			boolean recStationX = receiverTable.getBool(rrRow, xxRecStationX);
	    			
	    			//? source values
	    			trace.header().putInt(dxNumber, 1);
	    			
	    			trace.header().putInt(dxShotId, valueShotId);
	    			trace.header().putInt(dxLine, valueShotLine);
	    			trace.header().putInt(dxSpan, valueShotSpan);
	    			trace.header().putDouble(dxX, valueShotX);
	    			trace.header().putDouble(dxY, valueShotY);
	    			trace.header().putDouble(dxElev, 100.0);
	    			trace.header().putInt(dxStation, valueStation);
	    			trace.header().putBool(dxStationX, valueStationX);
	    			
	    			//? receiver values
	    			trace.header().putInt(dxRecId, recNum);
	    			trace.header().putInt(dxRecLine, recLine);
	    			trace.header().putInt(dxRecSpan, recSpan);
	    			trace.header().putDouble(dxRecX, recX);
	    			trace.header().putDouble(dxRecY, recY);
	    			trace.header().putDouble(dxRecElev, 100.0);
	    			trace.header().putBool(dxRecStationX, recStationX);
	    			
	    			//? trace values
	    			double mX = (valueShotX + recX) / 2;
	    			double mY = (valueShotY + recY) / 2;
	    			int mBinX = (int)(mX / 100.0);
	    			int mBinY = (int)(mY / 100.0);
	    			
	    			try
	    			{
	    				trace.header().putDouble(dxMeanX, mX);
	    				trace.header().putDouble(dxMeanY, mY);
	    				trace.header().putInt(dxBinX, mBinX);
	    				trace.header().putInt(dxBinY, mBinY);
	    				
	    				if (!unflagged)
	        				break addTraces;
	            	}
	            	catch (Exception x)
	            	{
	            		throw unwrap(x);
	            	}
	            }
	            
	            //? compute azimuth and offset headers
	            Tools_Ensemble.computeAzimuthAndOffset(ensemble);
            }
            
            //? offset header index
            int dxOffset = ensemble.dictionary().getEntryIndex(stringTable[19], stringTable[29]);
            
            //? add synthetic samples
            if (wavelet)
            {               
                //? create sample arrays
                final double interval = 4.0;
                int samples = (int)(0.5 + maxOffset / interval);
                float[] array = new float[samples];
                
                //? traces
                for (int i = 0; i < ensemble.traceCount(); ++i)
                {
                	EnsembleTrace trace = ensemble.trace(i);
                	
                	//? get offset
                	double offset = trace.header().getDouble(dxOffset);
                	
                	//? clear array
                	Arrays.fill(array, 0.0f);
                	
                	//? direct travel time in layer 1
                	double tt1 = 1000.0 * offset / velocityLayer1;     	
                	
                	if (!unflagged)
                		return;
                	
                	//? add layer 1 direct arrival
                	for (int f = 0; f < array.length; ++f)
                	{
                		double argument = 0.001 * (tt1 - interval * f);
                		float rikerX = (float)Math.abs(argument);
                		rikerX = (float)(Math.cos(rikerX / 0.007f) * Math.exp(0 - rikerX / 0.012f));
                		array[f] += rikerX * 100.0f;
                	}
                	
                	//? reflection layer 2                	
                    double xTt2 = 2.0 * 1000.0 * layerThickness1 * Math.sqrt(velocityLayer2 * velocityLayer2 - velocityLayer1 * velocityLayer1) / (velocityLayer2 * velocityLayer1);
                    double tt2 = xTt2 + 1000.0 * offset / velocityLayer2;
                    
                    for (int f = 0; f < array.length; ++f)
                    {
                    	double argument = 0.001 * (tt2 - interval * f);
                		float rikerX = (float)Math.abs(argument);
                		rikerX = (float)(Math.cos(rikerX / 0.007f) * Math.exp(0 - rikerX / 0.012f));
                		array[f] += rikerX * 100.0f;
                    }
                    
                	//? reflection layer three
                    double xTt3 = 2.0 * 1000.0 * layerThickness1 * Math.sqrt(velocityLayer3 * velocityLayer3 - velocityLayer1 * velocityLayer1) / (velocityLayer3 * velocityLayer1);
                    xTt3 += 2.0 * 1000.0 * layerThickness2 * Math.sqrt(velocityLayer3 * velocityLayer3 - velocityLayer2 * velocityLayer2) / (velocityLayer3 * velocityLayer2);
                    
                    double tt3 = xTt3 + 1000.0 * offset / velocityLayer3;
                    
                    for (int f = 0; f < array.length; ++f)
                    {
                    	double argument = 0.001 * (tt3 - interval * f);
                		float rikerX = (float)Math.abs(argument);
                		rikerX = (float)(Math.cos(rikerX / 0.007f) * Math.exp(0 - rikerX / 0.012f));
                		array[f] += rikerX * 100.0f;
                    }
                    
                	//? reflection layer four
                    double xTt4 = 2.0 * 1000.0 * layerThickness1 * Math.sqrt(velocityLayer4 * velocityLayer4 - velocityLayer1 * velocityLayer1) / (velocityLayer4 * velocityLayer1);
                    xTt4 += 2.0 * 1000.0 * layerThickness2 * Math.sqrt(velocityLayer4 * velocityLayer4 - velocityLayer2 * velocityLayer2) / (velocityLayer4 * velocityLayer2);
                    xTt4 += 2.0 * 1000.0 * layerThickness3 * Math.sqrt(velocityLayer4 * velocityLayer4 - velocityLayer3 * velocityLayer3) / (velocityLayer4 * velocityLayer3);
                    
                    double tt4 = xTt4 + 1000.0 * offset / velocityLayer4;

                    for (int f = 0; f < array.length; ++f)
                    {
                    	double argument = 0.001 * (tt4 - interval * f);
                		float rikerX = (float)Math.abs(argument);
                		rikerX = (float)(Math.cos(rikerX / 0.007f) * Math.exp(0 - rikerX / 0.012f));
                		array[f] += rikerX * 100.0f;
                	}   
                    
                    //? first break pick
                    double minimum = Math.min(Math.min(tt1, tt2), Math.min(tt3, tt4));

                    trace.header().putInt(dxMin,(int)(minimum));
	                 
	                //? populate trace data with array
	                trace.data().insertArray(array, samples);
	                trace.data().setSampleInterval((float)(interval));
	                trace.data().setFirstSampleCoord(0.0f);
                }
            }        
            else
            {
            	for (int i = 0; i < ensemble.traceCount(); ++i)
            	{
            		EnsembleTrace trace = ensemble.trace(i);
            		
                    //? add minimal amount of trace data
                    float[] array = new float[1];
            		
                    //? get offset
                	double offset = trace.header().getDouble(dxOffset);
                	
                	//? direct travel time in layer 1
                	double tt1 = 1000.0 * offset / velocityLayer1;     	
                	
                	//? reflection layer 2                	
                    double xTt2 = 2.0 * 1000.0 * layerThickness1 * Math.sqrt(velocityLayer2 * velocityLayer2 - velocityLayer1 * velocityLayer1) / (velocityLayer2 * velocityLayer1);
                    double tt2 = xTt2 + 1000.0 * offset / velocityLayer2;
                    
                	//? reflection layer three
                    double xTt3 = 2.0 * 1000.0 * layerThickness1 * Math.sqrt(velocityLayer3 * velocityLayer3 - velocityLayer1 * velocityLayer1) / (velocityLayer3 * velocityLayer1);
                    xTt3 += 2.0 * 1000.0 * layerThickness2 * Math.sqrt(velocityLayer3 * velocityLayer3 - velocityLayer2 * velocityLayer2) / (velocityLayer3 * velocityLayer2);
                    
                    double tt3 = xTt3 + 1000.0 * offset / velocityLayer3;
                    
                	//? reflection layer four
                    double xTt4 = 2.0 * 1000.0 * layerThickness1 * Math.sqrt(velocityLayer4 * velocityLayer4 - velocityLayer1 * velocityLayer1) / (velocityLayer4 * velocityLayer1);
                    xTt4 += 2.0 * 1000.0 * layerThickness2 * Math.sqrt(velocityLayer4 * velocityLayer4 - velocityLayer2 * velocityLayer2) / (velocityLayer4 * velocityLayer2);
                    xTt4 += 2.0 * 1000.0 * layerThickness3 * Math.sqrt(velocityLayer4 * velocityLayer4 - velocityLayer3 * velocityLayer3) / (velocityLayer4 * velocityLayer3);
                    
                    double tt4 = xTt4 + 1000.0 * offset / velocityLayer4;

                    //? first break pick
                    double minimum = Math.min(Math.min(tt1, tt2), Math.min(tt3, tt4));

                    trace.header().putInt(dxMin,(int)(minimum));
	                 
	                //? populate trace data with array
	                trace.data().insertArray(array, 1);
	                trace.data().setSampleInterval(4.0f);
	                trace.data().setFirstSampleCoord(0.0f);
	                
	                if (!unflagged)
	                	return;
            	}             	
            }               
        }
        catch (Exception x)
        {
        	ExceptionMonitor.add(x);
        }
    }
    
    /** create geometry with user specified parameters.
     * 
     * @param  parameters
     */
    public void createGeometry(ParameterTree parameters)
    {
      	boolean unflagged = isUnflagged();
    	
        //? read parameters with defaults
        try
        {
            shotCount = parameters.int_get(stringTable[35], SHOT_ID_OFFSET);
            receiverCount = parameters.int_get(stringTable[50], DEFAULT_RECEIVER_COUNT);
            receiversPerShot = parameters.int_get(stringTable[8], DEFAULT_RECEIVERS_PER_SHOT);
            shotColumnSpacing = parameters.double_get(stringTable[14], DEFAULT_SHOT_COLUMN_SPACING);
            shotRowSpacing = parameters.double_get(stringTable[9], DEFAULT_SHOT_ROW_SPACING);
            receiverColumnSpacing = parameters.double_get(stringTable[24], DEFAULT_RECEIVER_COLUMN_SPACING);
            receiverRowSpacing = parameters.double_get(stringTable[16], DEFAULT_RECEIVER_ROW_SPACING);
            offsetX = parameters.double_get(stringTable[36], DEFAULT_OFFSET_X);
            offsetY = parameters.double_get(stringTable[21], DEFAULT_OFFSET_Y);
            totalTraces = shotCount * receiversPerShot;
            
            //? max offset
            maxOffset = parameters.double_get(stringTable[17], DEFAULT_MAX_OFFSET);
    		
    		//? empty tables
    		shotTable.setName(stringTable[20]);
    		receiverTable.setName(stringTable[27]);
    		
    		//? column definitions
    		int xxShotId = shotTable.column_append(stringTable[1], DataType.Int);
    		int xxShotLine = shotTable.column_append(stringTable[46], DataType.Int);
    		int xxShotSpan = shotTable.column_append(stringTable[4], DataType.Int);
    		int xxShotType = shotTable.column_append(stringTable[2], DataType.Int);
    		int xxShotX = shotTable.column_append(stringTable[5], DataType.Double);                      
    		int xxShotY = shotTable.column_append(stringTable[32], DataType.Double);
    		int xxShotElev = shotTable.column_append(stringTable[10], DataType.Double); 
    		int xxShotStation = shotTable.column_append(stringTable[12], DataType.Int);
    		int xxShotStationX = shotTable.column_append(stringTable[18], DataType.Bool);
    		
    		//? receiver table
    		int xxRecId = receiverTable.column_append(stringTable[26], DataType.Int);
    		int xxRecLine = receiverTable.column_append(stringTable[46], DataType.Int);
    		int xxRecSpan = receiverTable.column_append(stringTable[4], DataType.Int);
    		int xxRecType = receiverTable.column_append(stringTable[2], DataType.Int);
    		int xxRecX = receiverTable.column_append(stringTable[5], DataType.Double);                      
    		int xxRecY = receiverTable.column_append(stringTable[32], DataType.Double);
    		int xxRecElev = receiverTable.column_append(stringTable[10], DataType.Double); 
    		int xxRecStationX = receiverTable.column_append(stringTable[18], DataType.Bool);
    		
    		//DAT-- shot blocks
    		
    		//? calculate matrix dimensions
    		double dbShotInSpace = shotCount * (shotRowSpacing / shotColumnSpacing);    		
    		double shotDimension = Math.sqrt(dbShotInSpace);
    		shotColumns = (int)Math.sqrt(dbShotInSpace);
    		
    		double dbReceiverInSpace = receiverCount * (receiverRowSpacing / receiverColumnSpacing);
    		double receiverDimension = Math.sqrt(dbReceiverInSpace);
    		receiverColumns = (int)Math.sqrt(dbReceiverInSpace);
    		shotRows = (int)Math.ceil(shotCount / shotDimension);
    		receiverRows = (int)Math.ceil(receiverCount / receiverDimension);
    				
    		//? calculate matrix extents
    		shotExtentY = (shotRows - 1) * shotRowSpacing;
    		shotExtentX = (shotColumns - 1) * shotColumnSpacing;
    		receiverExtentX = (receiverColumns - 1) * receiverColumnSpacing;
    		receiverExtentY = (receiverRows - 1) * receiverRowSpacing;
    		
    		//? matrix origins
    		double extentMinX = Math.max(shotExtentY, receiverExtentX);
    		double extentMinY = Math.max(shotExtentX, receiverExtentY);
    		
    		try
    		{
    			if (extentMinX / 2.0 >= offsetX)
    				offsetX += extentMinX / 2.0;
        	}
        	catch (Exception e)
        	{
        		throw unwrap(e);
        	}    	
    		try
    		{
    			if (extentMinY / 2.0 >= offsetY)
    				offsetY += extentMinY / 2.0;
        	}
        	catch (Exception e)
        	{
        		throw unwrap(e);
        	}
        	
        	shotOriginX = offsetX - shotExtentY / 2.0;
    		shotOriginY = offsetY - shotExtentX / 2.0;
    		
    		receiverOriginX = offsetX - receiverExtentX / 2.0;
    		receiverOriginY = offsetY - receiverExtentY / 2.0;
    		
    		//? shot tables rows, then id hash map
    		addShots:
    		{
	    		for (int i = 0; i < shotCount; ++i)
	    		{
	    			//? sequential id number
	    			int sweep = SHOT_ID_OFFSET + i;
	    			
	    			//? shot line and span
	    			int line = i / shotColumns;
	    			int span = i % shotColumns;
	    			
	    			//? position
	    			double x = shotOriginX + line * shotRowSpacing;
	    			double y = shotOriginY + span * shotColumnSpacing;
	    			double elevation = 100.0;
	    			
	    			line += 100;
	    			span += 100;
	    			
	    			int station = i + 1;
	    			
	    			//? add row to shot table
	    			try
	    			{
	    				int r = shotTable.row_increment();
	    				
	    				shotTable.putInt(r, xxShotId, sweep);
	    				shotTable.putInt(r, xxShotLine, line);
	    				shotTable.putInt(r, xxShotSpan, span);
	    				shotTable.putInt(r, xxShotType, 1);
	    				shotTable.putDouble(r, xxShotX, x);
	    				shotTable.putDouble(r, xxShotY, y);
	    				shotTable.putDouble(r, xxShotElev, elevation);
	    				shotTable.putInt(r, xxShotStation, station);
	    				shotTable.putBool(r, xxShotStationX, false);
	    				
	    				if (!unflagged)
	        				break addShots;
	            	}
	            	catch (Exception e)
	            	{
	            		throw unwrap(e);
	            	}
	    		}
	    		
	    		//? create id hash map
	    		shotMap = shotTable.createMapID();
    		}
    		
    		//DAT-- receiver blocks
    		
    		//? create receivers
    		for (int i = 0; i < receiverCount; ++i)
    		{
    			int sweep = SHOT_ID_OFFSET + i;
    			
    			//? receiver line and span
    			int line = i / receiverColumns;
    			int span = i % receiverColumns;
    			
    			//? position
    			double x = receiverOriginX + span * receiverColumnSpacing;
    			double y = receiverOriginY + line * receiverRowSpacing;
    			double elevation = 100.0;
    			
    			line += 100;
    			span += 100;
    			
    			//? add row to receiver table
    			try
    			{
    				int r = receiverTable.row_increment();
    				
    				receiverTable.putInt(r, xxRecId, sweep);
    				receiverTable.putInt(r, xxRecLine, line);
    				receiverTable.putInt(r, xxRecSpan, span);
    				receiverTable.putInt(r, xxRecType, 1);
    				receiverTable.putDouble(r, xxRecX, x);
    				receiverTable.putDouble(r, xxRecY, y);
    				receiverTable.putDouble(r, xxRecElev, elevation);
    				receiverTable.putBool(r, xxRecStationX, false);
    				
    				if (!unflagged)
        				return;
            	}
            	catch (Exception e)
            	{
            		throw unwrap(e);
            	}
    		}
    		
    		//? create id map
    		receiverMap = receiverTable.createMapID();
        }
        catch (Exception x)
        {
        	ExceptionMonitor.add(x);
        }
    }
       
    /** gather receiver id numbers that contribute to the shot.
     * 
     * @param  shotId
     * @return array of receiver id numbers.
     * @throws Exception
     */
    public int[] findReceivers(int shotId) throws Exception
    {
    	boolean unflagged = isUnflagged();
    	
        try
        {
        	//? iterate through shot grid position
        	//	   1. find x,y shot position
        	//	   2. compute receiver x,y matrix position using shot position
        	//	   3. pick remaining nearby receivers
        	
        	//? calculate bins of receivers per shot
        	double dbReceiverInBinX = receiversPerShot * (receiverRowSpacing / receiverColumnSpacing);    		
        	receiverBinX = (int)Math.sqrt(dbReceiverInBinX);         	
        	
        	double dbReceiverInBinY = receiversPerShot * (receiverColumnSpacing / receiverRowSpacing);    		
        	receiverBinY = (int)Math.sqrt(dbReceiverInBinY);
        	
        	//? receiver array
        	int[] found = new int[receiversPerShot];
        	
        	//? x,y position at shot point
        	int edgeCount = 0;
        	int valueIndex = shotMap.get(shotId);
        	
    		int xxShotX = shotTable.column_indexOfColumn(stringTable[5]);
    		int xxShotY = shotTable.column_indexOfColumn(stringTable[32]);
        	double x = shotTable.getDouble(valueIndex, xxShotX);
        	double y = shotTable.getDouble(valueIndex, xxShotY);
  			
        	//? find x,y position of shot in receiver grid
    		int receiverPositionY = (int)((y - receiverOriginY) / receiverRowSpacing);
    		int receiverPositionX = (int)((x - receiverOriginX) / receiverColumnSpacing);
    		
    		//? receiver indices
    		int receiverRowStart = receiverPositionY - receiverBinY / 2;
    		int receiverRowEnd = receiverPositionY + receiverBinY / 2;
    		int receiverColumnStart = receiverPositionX - receiverBinX / 2;
    		int receiverColumnEnd = receiverPositionX + receiverBinX / 2;
    		
    		//? check bounds
    		if (receiverRowEnd >= receiverRows)
    		{
    			receiverRowStart = receiverRows - receiverBinY - 1;
    			receiverRowEnd = receiverRows - 1;
    		}
    		if (receiverColumnEnd >= receiverColumns)
    		{
    			receiverColumnStart = receiverColumns - receiverBinX - 1;
    			receiverColumnEnd = receiverColumns - 1;
    		}
    		if (receiverRowStart < 0)
    			receiverRowStart = 0;
    		if (receiverColumnStart < 0)
    			receiverColumnStart = 0;  			
    		
    		//? limit receivers per shot to the receiver count
    		if (receiversPerShot > receiverCount)
    		{
    			receiversPerShot = receiverCount;
        		receiverBinX = receiverColumns;
    			receiverBinY = receiverRows;
    			
    			receiverColumnStart = 0;
    			receiverRowStart = 0;  			
    		}
    		
    		//? collect receivers
    		for (int i = 0; i < receiversPerShot; ++i)
    		{
    			//? find position of receiver in grid
    			int row = receiverRowStart + (i / receiverBinX);
    			int column = receiverColumnStart + (i % receiverBinX);
  			
    			//? transform to sweep number
    			int number = column + row * receiverColumns;  			
    			try 
    			{
    				if (number < 0)
    					throw new Exception(stringTable[34] + number);
            	}
            	catch (Exception e)
            	{
            		throw unwrap(e);
            	}
    			
            	//? ensure that receiver id is legal
				if (number >= receiverCount)
				{
					int gridNumber = number;
					
					//? combine edge rows and columns to form the correct number
					edge:
					{
						if (receiverRowStart > 0)
						{
							row = receiverRowStart - 1;
							column = receiverColumnStart + edgeCount;
							number = column + row * receiverColumns;
							number += SHOT_ID_OFFSET;
							found[i] = number;
							++edgeCount;
							if (unflagged)
								break edge;
						}
						if (receiverColumnStart > 0)
						{
							row = receiverRowStart + edgeCount;
							column = receiverColumnStart - 1;
							
							wrap:
							{
								if (row < receiverRows)
								{
									number = column + row * receiverColumns;
									number += SHOT_ID_OFFSET;
									found[i] = number;
									++edgeCount;
									if (unflagged)
										break wrap;
								}
								
								row = receiverRowStart + edgeCount - receiverRows;
								column = receiverColumnEnd + 1;
						
								number = column + row * receiverColumns;
								number += SHOT_ID_OFFSET;
								found[i] = number;
								++edgeCount;
							}
							if (unflagged)
								break edge;
						}
						
						row = receiverRowStart + edgeCount;
						column = receiverColumnEnd + 1;
						
						number = column + row * receiverColumns;
						number += SHOT_ID_OFFSET;
						found[i] = number;
						++edgeCount;
					}
					
					if (!unflagged)
						found[i] = gridNumber + SHOT_ID_OFFSET;
				}
				else
				{
					//? trace number
					number += SHOT_ID_OFFSET;
					
					//? store it
	    			found[i] = number;
				}
				
				if (!unflagged)
					break;
  			}
    		
    		//? found!
    		return found;
        }
        catch (Exception x)
        {
        	ExceptionMonitor.add(x);
        	throw x;
        }
    }
    
    /** create binary picks.
     * 
     * @param  buffer
     * @param  channel
     * @throws Exception
     */
    public void createBinaryPicks(ByteBuffer buffer, FileChannel channel) throws Exception
    {
    	boolean unflagged = isUnflagged();
    	
        try
        {
    	   //? shot x,y
    	   double x, y;
           
           //? offset
           double offset;
           
           //? data value
           double minTime;
           
           //? write counter
           long kStore = 0;
           long kOverflow = 0;
           
           //? total written
           long total = 0;
           
           //? shots
           for (int k = 0; k < shotTable.row_count(); ++k)
           {
        	   //? column ids
        	   int xxShotId = shotTable.column_indexOfColumn(stringTable[0]);
        	   int xxShotX = shotTable.column_indexOfColumn(stringTable[3]);
        	   int xxShotY = shotTable.column_indexOfColumn(stringTable[47]);
        	   int xxReceiverX = receiverTable.column_indexOfColumn(stringTable[5]);
        	   int xxReceiverY = receiverTable.column_indexOfColumn(stringTable[32]);
        	   
        	   //? access shot values
        	   int shotId = shotTable.getInt(k, xxShotId);
        	   x = shotTable.getDouble(k, xxShotX);
        	   y = shotTable.getDouble(k, xxShotY);
        	   
        	   //? find list of receivers
        	   int[] found = findReceivers(shotId);
        	   
        	   if (!unflagged)
        		   return;
        	   
        	   //? store trace numbers and trace values
        	   for (int receiverId : found)
        	   {
        		   //? access receiver values
        		   int r = receiverMap.get(receiverId);
        		   double mX = receiverTable.getDouble(r, xxReceiverX);
        		   double mY = receiverTable.getDouble(r, xxReceiverY);
        		   
        		   //? compute offset
        		   offset = Math.sqrt((x - mX) * (x - mX) + (y - mY) * (y - mY));
        		   
        		   //? direct travel time in layer 1
        		   double tt1 = 1000.0 * offset / velocityLayer1;
                     
                   //? reflection layer 2                	
                   double xTt2 = 2.0 * 1000.0 * layerThickness1 * Math.sqrt(velocityLayer2 * velocityLayer2 - velocityLayer1 * velocityLayer1) / (velocityLayer2 * velocityLayer1);
                   double tt2 = xTt2 + 1000.0 * offset / velocityLayer2;
                   
                   //? reflection layer three
                   double xTt3 = 2.0 * 1000.0 * layerThickness1 * Math.sqrt(velocityLayer3 * velocityLayer3 - velocityLayer1 * velocityLayer1) / (velocityLayer3 * velocityLayer1);
                   xTt3 += 2.0 * 1000.0 * layerThickness2 * Math.sqrt(velocityLayer3 * velocityLayer3 - velocityLayer2 * velocityLayer2) / (velocityLayer3 * velocityLayer2);
                   
                   double tt3 = xTt3 + 1000.0 * offset / velocityLayer3;
                   
                   //? reflection layer four
                   double xTt4 = 2.0 * 1000.0 * layerThickness1 * Math.sqrt(velocityLayer4 * velocityLayer4 - velocityLayer1 * velocityLayer1) / (velocityLayer4 * velocityLayer1);
                   xTt4 += 2.0 * 1000.0 * layerThickness2 * Math.sqrt(velocityLayer4 * velocityLayer4 - velocityLayer2 * velocityLayer2) / (velocityLayer4 * velocityLayer2);
                   xTt4 += 2.0 * 1000.0 * layerThickness3 * Math.sqrt(velocityLayer4 * velocityLayer4 - velocityLayer3 * velocityLayer3) / (velocityLayer4 * velocityLayer3);
                   
                   double tt4 = xTt4 + 1000.0 * offset / velocityLayer4;

                   //? first break pick
                   double minimum = Math.min(Math.min(tt1, tt2), Math.min(tt3, tt4));
                   
                   //? minimum time for statistics
                   minTime = minimum; 
        		   
        		   if (minTime > 0.0)
        		   {
        			   try 
        			   {
        				   buffer.putInt(shotId);
        	   			   buffer.putInt(receiverId);
        	   			   buffer.putFloat((float)minTime);
        	   			  
        	   			   if (minTime > 1200.0)
        	   				   ++kOverflow;	   			   
            	   	   }
            	   	   catch (Exception e)
            	   	   {
            	   		   throw unwrap(e);
            	   	   }
        	   		  
              		   //? periodically report progress
              		   ++kStore;
              		   if (kStore > 5000000)
              	   	   {
              			   kStore -= 5000000;
              			   total += 5000000;
              			   System.out.println(stringTable[49] + total);
              		   }
              	   
              		   buffer.flip();
              		   channel.write(buffer);
              		   buffer.clear();
        		   }
        		   
        		   if (!unflagged)
        		   {
        			   ExceptionMonitor.setMarker(new int[1]);
        			   break;
        		   }
        	   } 
           }
        
           System.out.println(stringTable[15] + kOverflow);
        }
        catch (Exception x)
        {
        	throw x;
        }
    }  
        
    /** get layer thicknesses and velocities from parameter tree.
     * @param  parameters
     */
    public void setVelocityModel(ParameterTree parameters)
    {
        try 
        {
          //? layer 1
          layerThickness1 = parameters.double_get(stringTable[38], DEFAULT_LAYER_THICKNESS1);
          
          //? layer 2
          layerThickness2 = parameters.double_get(stringTable[6], DEFAULT_LAYER_THICKNESS2);
          
          //? layer 3
          layerThickness3 = parameters.double_get(stringTable[41], DEFAULT_LAYER_THICKNESS3);
          
          //? velocity layer 1
          velocityLayer1 = parameters.double_get(stringTable[11], DEFAULT_MAX_OFFSET);
          
          //? velocity layer 2
          velocityLayer2 = parameters.double_get(stringTable[39], DEFAULT_VELOCITY_LAYER2);
          
          //? velocity layer 3
          velocityLayer3 = parameters.double_get(stringTable[31], DEFAULT_VELOCITY_LAYER3);
          
          //? velocity layer 4
          velocityLayer4 = parameters.double_get(stringTable[43], DEFAULT_VELOCITY_LAYER4);
        } 
        catch (Exception x) 
        {
        	ExceptionMonitor.add(x);
        }
    } 

    /** get shot count.
     * 
     * @return  shot count
     */
    public int shotCount()
    {
    	return shotCount;
    }
    
    /** get shot table.
     * 
     * @return
     */
    public Table_Abstract getShotTable()
    {
    	return shotTable;
    }
    
    /** get receiver table.
     * 
     * @return
     */
    public Table_Abstract getReceiverTable()
    {
    	return receiverTable;
    }

    private static boolean flagged;
    
    public static void setFlag(boolean flag)
    {
    	flagged = flag;
    }
    
    public static boolean isFlag()
    {
    	return flagged;
    }
    
    public static boolean isUnflagged()
    {
    	return !isFlag();
    }
    
    private static Exception unwrap(Exception x)
    {
    	return x;
    }
    
	/** string table, decoded at class load time. */
	private static final String[] stringTable;
	
	static
	{
		String[] strings = new String[52];
		int count = 0;
		setFlag(false);
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '\u0006';
		int position = -1;
		decode:
		while (true)
		{
			int seed = 11;
			position++;
			if (position + chunkLength > sourceLength) { stringTable = strings; break; }
			String chunk = source.substring(position, position + chunkLength);
			int stage = -1;
			while (true)
			{
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				while (true)
				{
					if (charCount <= index)
					{
						String decoded = new String(chars).intern();
						switch (stage)
						{
							case 0:
								strings[count++] = decoded;
								if ((position += chunkLength) < sourceLength)
								{
									chunkLength = source.charAt(position);
									break;
								}
								stringTable = strings;
								break decode;
							default:
								strings[count++] = decoded;
								if ((position += chunkLength) < sourceLength)
								{
									chunkLength = source.charAt(position);
									continue decode;
								}
								source = "";
								sourceLength = "".length();
								chunkLength = '\r';
								position = -1;
								break;
						}
						seed = 11;
						position++;
						if (position + chunkLength > sourceLength) { stringTable = strings; break decode; }
						chunk = source.substring(position, position + chunkLength);
						stage = 0;
						break;
					}
					int mask;
					switch (index % 7)
					{
						case 0:
							mask = 53;
							break;
						case 1:
							mask = 13;
							break;
						case 2:
							mask = 70;
							break;
						case 3:
							mask = 86;
							break;
						case 4:
							mask = 62;
							break;
						case 5:
							mask = 91;
							break;
						default:
							mask = 39;
							break;
					}
					chars[index] = (char) (chars[index] ^ (seed ^ mask));
					index++;
				}
			}
		}
	}
}

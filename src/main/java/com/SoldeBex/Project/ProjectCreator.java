package com.SoldeBex.Project;

import com.SoldeBex.Data.ByteBuffer_Shared;
import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.FloatArrayWrapper;
import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Data.Seismic.CubicTraceInterpolator;
import com.SoldeBex.Data.Seismic.SparseCmpGatherManager;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Data.TraceTable.Huge.TraceTable_Huge;
import com.SoldeBex.Data.TraceTable.Huge.TraceTable_Huge_Wrapper;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleHeaderDictionary;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Geometry.TableParser;
import com.SoldeBex.Math.Grid3D_Conversion;
import com.SoldeBex.Plugins.PluginManager;
import com.SoldeBex.Shared.ChangeLog_Flatirons;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Tools.Tools_FileSystem;
import com.SoldeBex.Tools.Tools_Strings;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProjectCreator 
{
    private static int debugLevel;
    private static final String[] strings;

    static {
        String[] decoded = new String[118];
        int count = 0;
        setDebugLevel(24);
        // Two packed blocks; each entry is preceded by its length, the first length is given
        String[] packed = { "", "" };
        char[] firstLengths = { '\u0007', '#' };
        int[] seeds = { 102, 91 };
        int[] mask = { 79, 127, 26, 77, 101, 43, 60 };
        for ( int block = 0; block < packed.length; block++ ) {
            String source = packed[block];
            int length = firstLengths[block];
            int position = 0;
            while ( true ) {
                if ( position + length > source.length() ) break;
                char[] chars = source.substring(position, position + length).toCharArray();
                for ( int k = 0; k < chars.length; k++ ) {
                    chars[k] = (char) (chars[k] ^ (seeds[block] ^ mask[k % 7]));
                }
                decoded[count++] = new String(chars).intern();
                position += length;
                if ( position >= source.length() ) break;
                length = source.charAt(position);
                position++;
            }
        }
        strings = decoded;
    }

    public static void setDebugLevel(int level) { debugLevel = level; }
    public static int getDebugLevel() { return debugLevel; }
    public static int getRetryBase() { if ( getDebugLevel() == 0 ) return 23; else return 0; }

    public boolean valid() { return ready; }
    public boolean ready = false;
    public ArrayList<String> errors = new ArrayList<>();
    public ArrayList<String> errorReasons() { return errors; }
    public Table_Abstract shotTable() { return shotData; }
    public TableParser shotParser() { return shotTableParser; }
    public Table_Abstract receiverTable() { return receiverData; }
    public TableParser receiverParser() { return receiverTableParser; }

    protected String projectPath;
    protected String projectName;
    protected String archiveName;
    protected String sanitizedName;
    protected String projectDir;    
    protected boolean compressed = false;
    protected float targetRange = 2000.0f;
    protected CubicTraceInterpolator interpolator = new CubicTraceInterpolator();
    protected float interpolated[];

    // Marine decimation factor
    protected int decimationFactor = 1;

    protected Logger logger;
    protected Grid3D_Conversion gridConverter = new Grid3D_Conversion();
    protected String gridSizeName = strings[14];
    protected String binMode = strings[63];

    protected Tools_Ensemble ensembleTools = new Tools_Ensemble();
    protected boolean noiseKillEnabled = false;
    protected float noiseLevelCeiling = 100.0f;
    protected float noiseLevelPercent = 10.0f;

    protected Table_Abstract shotData = new Table_Memory();
    protected TableParser shotTableParser;
    protected Table_Abstract receiverData = new Table_Memory();
    protected TableParser receiverTableParser;
    protected Table_Abstract headerTable = new Table_Memory();
    protected int fileIndexColumn;
    protected int pathColumn;
    protected int directoryColumn;
    protected TraceTable_Huge traceTable;
    protected String traceTableDir = "";
    protected long tracesAppended = 0;
    protected int fileLimit = 999;
    protected long sizeLimit = 999;

    protected SparseCmpGatherManager sparseGatherManager = null;
    
    protected int compressionLength;
    protected int paddedLength;
    protected float compressionTolerance;
    protected float sampleInterval;
    protected int blockSize = 10;  
    protected int blockCount;
    protected int frameSize;
    protected int frameBytes;
    protected String compressionBasePath;
    protected String compressionFilePath;
    protected long framesWritten = 0;

    protected float traceBuffer[];

    public ProjectCreator( // Create a new project
            Logger logger,
            String projectPath,
            String projectName,
            String archiveName,
            boolean compressed,
            float targetRange,
            int fileLimit,
            float sampleInterval,
            EnsembleHeaderDictionary headers,
            boolean lineNames,
            boolean binModeCell,
            boolean squareGrid,
            float cubicTolerance ) throws Exception
    {
        try {
            this.sampleInterval = cubicTolerance;
            this.sampleInterval = Math.max( 2, this.sampleInterval); 
            this.logger = logger;
            this.ready = false;
            this.projectPath = projectPath;
            this.projectName = projectName;
            this.archiveName = this.projectName + strings[64];
            sanitizedName = Tools_Strings.removeCrap( archiveName );
            this.compressed = compressed;
            this.targetRange = targetRange;
            if ( !Tools_FileSystem.exists_path( this.projectPath ) ) {
                errors.add( strings[27] + this.projectPath );
                logger.log( Level.INFO, strings[113] + this.projectPath );
                return;
            }
            if ( this.projectName.length() < 2 ) {
                errors.add( strings[76] + this.projectName );
                logger.log( Level.INFO, strings[92] + this.projectName );
                return;
            } 
            String projectroot = "";
            if ( sanitizedName.equalsIgnoreCase(strings[40]) )
                projectroot = SharedApplicationData.staticsProjectPath();
            else
                projectroot = Tools_FileSystem.confirmSubDirectoryExists( this.projectPath, strings[110]);
            this.projectDir = projectroot + "" + this.projectName + "";        
            String archiveDir = projectroot + "" + this.archiveName;   
            if ( Tools_FileSystem.exists_path( this.projectDir ) || Tools_FileSystem.exists_path( archiveDir )) {
                errors.add( strings[7] + this.projectName );
                logger.log( Level.INFO, strings[96] + this.projectName );
                throw new Exception( strings[2] );
            }
            logger.log( Level.INFO, strings[46] + this.projectDir );
            if ( !confirmHeader(headers, strings[17], strings[28])) return;
            if ( !confirmHeader(headers, strings[33], strings[82])) return;
            if ( !confirmHeader(headers, strings[33], strings[3])) return;
            if ( !confirmHeader(headers, strings[33], strings[74])) return;
            if ( !confirmHeader(headers, strings[19], strings[37])) return;
            if ( !confirmHeader(headers, strings[21], strings[0])) return;
            if ( !confirmHeader(headers, strings[21], strings[18])) return;
            if ( !confirmHeader(headers, strings[21], strings[84])) return;
            logger.log( Level.INFO, strings[89]);
            if ( !compressed ) {
                if ( !confirmHeader(headers, strings[4], strings[35])) return;
                if ( !confirmHeader(headers, strings[20], strings[60])) return;
            }  
            if ( compressed ) {
                if ( !prepareCompressionOptions( fileLimit, sampleInterval ) ) return;
                logger.log( Level.INFO, strings[85]);
            }
            projectDir = Tools_FileSystem.confirmSubDirectoryExists( projectroot, this.archiveName );
            if ( !prepareTables() ) {
                logger.log( Level.INFO, strings[56]);
                Tools_FileSystem.deletePathIfExists(projectDir);
                return;
            }
            if ( compressed ) {
                if ( !prepareCompressionFile() ) {
                    Tools_FileSystem.deletePathIfExists(projectDir);
                    return;
                }
            }
            if ( lineNames ) gridSizeName = strings[24];
            else gridSizeName = strings[8];
            double gridSize = Pecos.gridSize( gridSizeName );
            gridConverter.setBinSize(gridSize, gridSize);
            if ( binModeCell ) binMode = strings[103];
            else binMode = strings[98];
            ready = true;
        }catch (Exception e) {
            logger.log(Level.INFO,
                strings[105] + e.getMessage());
            throw e; // carry on up
        }
    }

    //===================================================
    public void prepareReceiverMarineOptions(       // Set marine options 
            double receiverIncrement,
            int decimationFactor )
    {
        try {
            this.decimationFactor = decimationFactor;
            receiverTableParser.marine = true;
            receiverTableParser.marineIncrement = receiverIncrement;
        } catch ( Exception e ) {
            logger.log(Level.INFO, strings[44] + e.getMessage());
        }
    }


    //===================================================
    public void prepareSparseCmpOptions(               // Prepare sparse CMP options
            double beginOffset,
            double endOffset)
    {
        try {
            String path = Tools_FileSystem.confirmSubDirectoryExists( projectDir, strings[81]);
            sparseGatherManager = new SparseCmpGatherManager( path);
            sparseGatherManager.maxOffset = 100000;
            sparseGatherManager.minOffset = 0;
            sparseGatherManager.prepare( 
                beginOffset,
                    endOffset );
        } catch ( Exception e ) {
            logger.log(Level.INFO, strings[44] + e.getMessage());
        }
    }
    //==============================================
    public void abort()
    {
        try {   
            System.out.println( strings[90] );
        } catch ( Exception e ) {
            logger.log(Level.INFO, strings[72] + e.getMessage());
        }
    }
    //==============================================
    public void done()                              // At the end of project creation
    {
        try {
            logger.log(Level.INFO, strings[34]);
            System.out.println( strings[22] );
            if ( !ready ) {
                System.out.println( strings[100] );
                return;
            }
            ready = false;
            String sharedData = strings[71];
            if ( compressed ) { }
            System.out.println( strings[117] );
            logger.log(Level.INFO, strings[93]);
            traceTable.finishedAppending(logger);
            logger.log(Level.INFO, strings[99]);
            traceTable = null;
            new TraceTable_Huge_Wrapper( traceTableDir );
            logger.log(Level.INFO, strings[67]);
            headerTable.saveToPath( projectDir );
            String path = Tools_FileSystem.confirmSubDirectoryExists(projectDir, strings[97]);
            shotData.saveBinary(path + strings[25]);
            receiverData.saveBinary(path + strings[6]);
            headerTable.saveBinary(path + strings[10]);
            logger.log(Level.INFO, strings[41]);
            System.out.println( strings[51] );
            path = projectDir + strings[109];
            gridConverter.save( path );
            System.out.println( strings[107] );
            ParameterTree parameters = new ParameterTree();
            Date date = new Date();
            String now = date.toString();
            parameters.string_put( strings[48], sharedData );
            parameters.string_put( strings[58], gridSizeName );
            parameters.string_put( strings[104], binMode );
            parameters.bool_put( strings[49], true );
            parameters.bool_put( strings[39], true );
            parameters.bool_put( strings[36], true );
            parameters.bool_put( strings[95], compressed );
            parameters.int_put( strings[73], shotData.row_count() );
            parameters.int_put( strings[12], receiverData.row_count() );
            parameters.long_put( strings[101], tracesAppended );
            parameters.string_put( strings[1], sanitizedName );
            parameters.string_put( strings[55], now );
            parameters.string_put( strings[79], ChangeLog_Flatirons.singleton().currentVersion() );
            path = projectDir + strings[42];
            parameters.save( path );
            System.out.println( strings[11] );
            parameters.print(0);
            logger.log(Level.INFO, strings[70]);
            path = projectDir + strings[43];
            shotTableParser.saveConflicts(path);
            path = projectDir + strings[16];
            receiverTableParser.saveConflicts(path);
            if ( sparseGatherManager != null ) {
                sparseGatherManager.flush(true);
            }
            logger.log(Level.INFO, strings[102]);
        } catch ( Exception e ) {
            logger.log(Level.INFO, strings[52] + e.getMessage());
            errors.add(e.getMessage());
        }
    }
    
    //========================================================================
    protected void marineDecimation(            // Marine acquisition
        Ensemble ensemble)                      // decimate in offset and receiver value
    {
        try {
            int count = ensemble.traceCount();
            EnsembleHeaderDictionary dictionary = ensemble.dictionary();
            int offsetIndex = dictionary.getEntryIndex( strings[21], strings[0] );
            int receiverIndex = dictionary.getEntryIndex( strings[21], strings[18] );
            int toKillIndex = dictionary.addEntry( strings[20], strings[78], DataType.Bool);
            for ( int t=0; t<ensemble.traceCount(); t++) {
                EnsembleTrace trace = ensemble.trace( t );
                double offsetValue = trace.header().getDouble(offsetIndex);
                double receiverValue = trace.header().getDouble(receiverIndex);
                int receiverValueBin = (int) (0.5 + receiverValue/receiverTableParser.marineIncrement);
                int offsetValueBin = (int) (0.5 + offsetValue/receiverTableParser.marineIncrement);
                boolean keep = receiverValueBin%decimationFactor==0 && offsetValueBin%decimationFactor==0;
                if ( !keep ) {
                    trace.header().putBool(toKillIndex,true);
                } else {
                    trace.header().putBool(toKillIndex,false);
                    trace.header().putDouble(offsetIndex,offsetValueBin*receiverTableParser.marineIncrement);
                    trace.header().putDouble(receiverIndex,receiverValueBin*receiverTableParser.marineIncrement);
                }
            }
            ensemble.removeKilledTraces();
            int reduced = count - ensemble.traceCount();
        } catch (Exception e ) {
            logger.log(Level.INFO, strings[115] + e.getMessage());
        }
    }
    
    //==================================================
    protected void appendData(                  // Store compressed ensemble data
        Ensemble ensemble)
    {
        RandomAccessFile rafile = null;
        try {
            // Is there data to append?
            if ( ensemble.traceCount() < 1 ) return;
            // Compressed frames must stay in step with the trace table
            if ( framesWritten != tracesAppended) {
                ready = false; 
                return;
            }
            // Dimension reusable output buffer
            int byteCapacity =  ensemble.traceCount()* frameBytes;
            ByteBuffer bb = ByteBuffer_Shared.buffer(
                1,
                byteCapacity);
            byte[] asBytes = bb.array();                
            for ( int t=0; t<ensemble.traceCount(); t++) {
               EnsembleTrace trace = ensemble.trace( t );
               FloatArrayWrapper data = trace.data();
               // Prepare input array
               if ( traceBuffer.length < data.length() ) {
                   traceBuffer = new float[ data.length() ];
               }
               data.copyToArray( traceBuffer );
               // Interpolate cubic through traceBuffer
               interpolator.prepareInput( 
                   traceBuffer, 
                   0.0f, 
                   this.compressionTolerance );
               interpolator.interpolate(
                   interpolated, 
                   0.0f,
                   this.sampleInterval );  
               // interpolated has been resampled to requested interval
               int packIndex = t*frameBytes;
               float test = 0.0f;
               bb.putFloat(packIndex,test);
               packIndex += 4;            
               for (int b=0; b<blockCount; b++ ) {
                   // look for maximum value with block
                   float blockMax = 1e-20f;
                   for ( int i=0; i<blockSize; i++ ) {
                       float data1 = interpolated[i+b*blockSize];
                       blockMax = Math.max( blockMax, Math.abs(data1) );
                   }
                   // scale so the block maximum maps to 125
                   float scale = 125f / blockMax;
                   bb.putFloat(packIndex,scale );
                   packIndex += 4;
                   for ( int i=0; i<blockSize; i++ ) {
                       float data1 = interpolated[i+b*blockSize];
                       asBytes[packIndex++] = (byte)(scale * data1);
                   }
               }
               framesWritten++;
            }
            // Open the path as random access file
            rafile = new RandomAccessFile(compressionFilePath, strings[88]);
            // Write from end of file (should be no gaps in file )
            long length = rafile.length();
            rafile.seek(length);
            rafile.write(bb.array(),0,byteCapacity);
            // confirm file is right length
            length = rafile.length();
            long should = 100 + framesWritten* frameBytes;    
            if ( should != length ) 
                System.out.println( strings[112] );
            // Close file
            rafile.close();
       } catch (Exception e ) {
            logger.log(Level.INFO, strings[47] + e.getMessage());
            ready = false;
            try { if ( rafile != null ) rafile.close(); } catch ( Exception closeError ) { logger.log(Level.INFO, strings[47] + closeError.getMessage()); }
        }
    }
        
    //=============================================
    protected boolean prepareCompressionOptions(        // Set compression options
        int compressionLength,
        float tolerance)
    {
        try {   
            if ( compressionLength < 5) {
                logger.log(Level.INFO, strings[116]);
                errors.add(strings[87]);
                return false;
            }
            this.compressionLength = compressionLength;
            traceBuffer = new float[ compressionLength];
            compressionTolerance = tolerance;
            if ( compressionTolerance < 0.1f ) compressionTolerance = 0.1f;
            // Resample to this length
            paddedLength = (int)(0.5 + this.targetRange/this.sampleInterval);
            blockCount = paddedLength / blockSize;
            blockCount = Math.max(blockCount,1);
            paddedLength = blockCount * blockSize;
            interpolated = new float[paddedLength]; 
            frameSize = 4+ blockSize;    // block scale plus samples
            frameBytes = 4+ frameSize*blockCount;
            return true;
        } catch (Exception e ) {
            logger.log(Level.INFO, strings[59] + e.getMessage());
            errors.add(e.getMessage() );
            return false;
        }
    }
                
   //===============================================
    protected boolean prepareCompressionFile()      // Create file to store compressed traces
    {
        RandomAccessFile theFile = null;
        try {
            String directory =Tools_FileSystem.confirmSubDirectoryExists(projectDir, strings[57]);
            compressionBasePath = directory + "" + projectName + strings[83];
            compressionFilePath = compressionBasePath + strings[61];
            theFile = new RandomAccessFile(compressionFilePath, strings[13]);
            // Register file in header table
            int newRow = headerTable.row_increment();
            headerTable.putInt(newRow,fileIndexColumn,1000);
            String project2 = "";
            if ( projectName.endsWith(strings[26]) ) {
                int lenZ = projectName.length()-strings[26].length();
                project2 = projectName.substring(0, lenZ );
            } else project2 = projectName;
            headerTable.putString(newRow, pathColumn,project2 + strings[80] );
            headerTable.putString(newRow, directoryColumn,directory);          
            // Create file header 100 bytes
            ByteBuffer bb = ByteBuffer.allocate(100);
            int magicNumber = 420024;
            int formatVersion = 1000;
            int offset = 0; 
            bb.putInt(offset,magicNumber);                                 // magic number
            bb.putInt(offset+4,formatVersion);                             // format version
            bb.putFloat(offset+8,this.sampleInterval);                     // sample interval
            bb.putInt(offset+12,blockSize);                                // samples per block
            bb.putInt(offset+16,blockCount);                               // block count
            // Write block to output file
            theFile.write(bb.array(),0,100);
            // Close the file for now
            theFile.close();
       } catch (Exception e ) {
            logger.log(Level.INFO, strings[68] + e.getMessage());
            errors.add(e.getMessage() );
            try { if ( theFile != null ) theFile.close(); } catch ( Exception closeError ) { logger.log(Level.INFO, strings[68] + closeError.getMessage()); }
            return false;
        }
        return true;
    }
                
    //=======================================
    public void killNoisyTraces(    // Set Noise options
            float noiseLevelCeiling,
            float noiseLevelPercent )
    {
        try {
            noiseKillEnabled = true;
            this.noiseLevelPercent = Math.max( noiseLevelPercent, 0.5F );
            this.noiseLevelPercent = Math.min( this.noiseLevelPercent, 90F );
            this.noiseLevelCeiling = Math.max( noiseLevelCeiling, 50.0F );
            this.noiseLevelCeiling = Math.min( this.noiseLevelCeiling, 500.0F );                    
        } catch ( Exception e ) {
        }
    }
    
    //==========================================================
    public void mergeEnsemble(                  // Import ensembles
            Ensemble ensemble )
    {
        try {
            if ( !ready ) 
            {
                logger.log(Level.INFO, strings[29]);
                return;
            }
            
            if ( compressed && receiverTableParser.marine &&
                 decimationFactor >= 2)
                marineDecimation( ensemble);
            
            if ( compressed ) {
                Tools_Ensemble.setHeaderValue(ensemble, strings[20], strings[94],0,1000,0);
                Tools_Ensemble.setHeaderLong(ensemble, strings[20], strings[77],0,this.tracesAppended,1);
                appendData( ensemble );
            }
            Tools_Ensemble.setHeaderValue(ensemble, strings[20], strings[50],0,0,0); 
            Tools_Ensemble.setHeaderValue(ensemble, strings[20], strings[62],0,0,0);
            if ( !ensemble.dictionary().containsEntry(strings[20], strings[66]) )
                Tools_Ensemble.setHeaderValue(ensemble, strings[20], strings[114],0,-9999,0);

            Tools_Ensemble.setHeaderValue(ensemble, strings[20], strings[53],0,-9999,0);
            Tools_Ensemble.setHeaderValue(ensemble, strings[20], strings[111],0,-9999,0);
            Tools_Ensemble.setHeaderValue(ensemble, strings[20], strings[5],0,-9999,0);
            Tools_Ensemble.setHeaderValue(ensemble, strings[20], strings[108],0,-9999,0);
            Tools_Ensemble.setHeaderValue(ensemble, strings[20], strings[45],0,-9999,0);
            Tools_Ensemble.setHeaderValue(ensemble, strings[20], strings[30],0,-9999,0);
            Tools_Ensemble.setHeaderValue(ensemble, strings[20], strings[75],0,-9999,0);
            Tools_Ensemble.setHeaderValue(ensemble, strings[20], strings[15],0,-9999,0);
            if ( PluginManager.singleton().currentPlugin() != null ) 
                PluginManager.singleton().currentPlugin().addFBPTraceHeaderValues(ensemble);
            if ( noiseKillEnabled) try {
                ensembleTools.computeNoiseLevel(
                        ensemble, 
                        false, 
                        true, 
                        this.noiseLevelCeiling, 
                        this.noiseLevelPercent, 
                        true);
            } catch ( Exception e ) {
                errors.add(e.getMessage());
            }
            shotTableParser.enabled = true;
            receiverTableParser.enabled = true;
            shotTableParser.handleEnsemble(ensemble);
            receiverTableParser.handleEnsemble(ensemble);
            Tools_Ensemble.computeInlineCrossline( ensemble, gridConverter );
            if ( traceTable == null ) {
                ensemble.dictionary().addEntry(strings[20], strings[114], DataType.Float);
                ensemble.dictionary().addEntry(strings[20], strings[94], DataType.Int);
                ensemble.dictionary().addEntry(strings[20], strings[77], DataType.Long);
                traceTable = new TraceTable_Huge( traceTableDir, strings[20], ensemble, 6);
            }
            int write = traceTable.appendEnsemble( ensemble );
            if ( write != ensemble.traceCount() ) {
                System.out.println( strings[106] );
            }
            if ( sparseGatherManager != null ) try {
                Tools_Ensemble.setHeaderLong(ensemble, strings[20], strings[54],0,this.tracesAppended,1);
                sparseGatherManager.append( ensemble );
            } catch ( Exception e ) {
                errors.add(e.getMessage());
            }
            this.tracesAppended += write;
        } catch (Exception e ) {
            logger.log(Level.INFO, strings[31] + e.getMessage());
        }
    }
    //===============================================
    protected boolean prepareTables()       // Prepare project tables
    {
        int retryBase = getRetryBase();
        try {
            headerTable.setName( strings[86] );
            fileIndexColumn = headerTable.column_append(strings[94], DataType.Int);
            pathColumn = headerTable.column_append(strings[38], DataType.Text);
            directoryColumn = headerTable.column_append(strings[9], DataType.Text);
            traceTableDir = Tools_FileSystem.confirmSubDirectoryExists(projectDir, strings[91]);
            receiverData.setName( strings[21] );
            receiverTableParser = new TableParser( receiverData );
            shotData.setName( strings[33] );
            shotTableParser = new TableParser( shotData );
        } catch (Exception e ) {
            logger.log(Level.INFO, strings[65] + e.getMessage());
            errors.add(e.getMessage());
            if ( ExceptionMonitor.current() != null )
                setDebugLevel( ++retryBase );
            return false;
        }
        return true; 
    }


    //======================================================
    protected boolean confirmHeader(        // Confirm supplied header dictionary
        EnsembleHeaderDictionary headers,
        String group,
        String member )
    {
        try {       
            boolean inOrder = headers.containsEntry(group, member );
            if ( inOrder ) return true;
            else {
                errors.add( strings[69] + group + "" + member );
                logger.log(Level.INFO, strings[23] + group + "" + member );
            }
        } catch (Exception e ) {
            logger.log(Level.INFO, strings[32] + e.getMessage() );
            errors.add(e.getMessage());
        }
        return false;
    }
}

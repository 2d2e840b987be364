package com.SoldeBex.Data.Seismic;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.FloatArrayWrapper;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleHeaderDictionary;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class SparseCmpGatherManager
{
    public double minOffset= 0; 
    public double maxOffset= 20000;
    protected int blockStep= 10;
    protected int blockSize= 10;
    protected int sampleCount= 200;
    protected String directory;
    protected double cmpInterval;
    protected double searchRadius;
    protected boolean firstTrace= true;
    protected ArrayList<CmpGather> cmps= new ArrayList();
    public CmpGather currentCmp= null;
    public double currentX; 
    public double currentY;
    public int currentIndex=0;
    public int size()
    {
        try
        {
            return cmps.size();
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            return 0;
        }
    }
    public double getCmpX(int index)
    {
        try
        {
            return cmps.get(index).x;
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            return 0.0;
        }
    }
    public double getCmpY(int index)
    {
        try
        {
            return cmps.get(index).y;
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            return 0.0;
        }
    }
    public boolean valid()
    {
        return cmps.size()>=1;
    }
    public boolean selectNearestCMP(double x, double y, Ensemble ens)
    {
        try
        {
            ens.clearTraces(false);
            currentCmp=null;
            if (cmps.size()<1)
                return false; 
            CmpGather bestCMP= null;
            double bestDist = 1.0e40;
            currentIndex=0;
            for (int n=0; n<cmps.size(); n++)
            {
                CmpGather cmp = cmps.get(n);
                double dx = cmp.x - x;
                double dy = cmp.y - y;
                double dist2 = dx * dx + dy * dy;
                if (dist2 < bestDist)
                {
                    bestCMP = cmp;
                    bestDist = dist2;
                    currentIndex=n;
                }
            }
            String fn = getFileName(bestCMP.inline, bestCMP.crossline);
            currentCmp = new CmpGather(fn, true);
            currentCmp.extractEnsemble(ens);
            currentX= currentCmp.x;
            currentY= currentCmp.y;
            return true;
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            this.currentCmp = null; 
            return false; 
        }
    }
    public void next(Ensemble ens)
    {
        try
        {
            ens.clearTraces(false);
            currentCmp=null;
            if (cmps.size()<1)
                return; 
            this.currentIndex++; 
            if (currentIndex>= cmps.size())
                currentIndex=0;
            CmpGather cmp= cmps.get(currentIndex);
            String fn= getFileName(cmp.inline, cmp.crossline);
            currentCmp= new CmpGather(fn, true);
            currentCmp.extractEnsemble(ens);
            currentX= currentCmp.x;
            currentY= currentCmp.y;
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            this.currentCmp = null; 
        }
    }
    public void prior(Ensemble ens)
    {
        try
        {
            ens.clearTraces(false);
            currentCmp=null;
            if (cmps.size()<1)
                return; 
            this.currentIndex--; 
            if (currentIndex< 0)
                currentIndex= cmps.size()-1;
            CmpGather cmp= cmps.get(currentIndex);
            String fn= getFileName(cmp.inline, cmp.crossline);
            currentCmp= new CmpGather(fn, true);
            currentCmp.extractEnsemble(ens);
            currentX= currentCmp.x;
            currentY= currentCmp.y;
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            this.currentCmp = null; 
        }
    }
    public SparseCmpGatherManager(String directory)
    {
        try
        {
            this.directory = directory;
            this.scan();
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }
    public void scan()
    {
        try
        {
            cmps.clear();
            File d = new File(directory);
            File[] list = d.listFiles();
            for (int n=0; n<list.length; n++)
            {
                String fn= list[n].getAbsolutePath();
                if (!list[n].isFile())
                    continue; 
                if (!fn.endsWith(lookupStrings[9]))
                    continue; 
                // read only the header, so the scan stays quick.
                CmpGather cmp= new CmpGather(fn, false);
                if (cmp.valid==false)
                {
                    list[n].delete();
                }
                else
                {
                    cmps.add(cmp);                    
                }
            }
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }
    protected String getFileName(int inline, int crossline)
    {
        try
        {
            return String.format(lookupStrings[3], directory, inline, crossline);
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            return null;
        }
    }
    public void prepare(double cmpInterval, double searchRadius)
    {
        try
        {
            cmps.clear();
            currentCmp= null;
            this.firstTrace=true; 
            // kill all pre-existing files.
            File d = new File(directory);
            File[] list = d.listFiles();
            for (int n=0; n<list.length; n++)
                if (list[n].isFile())
                    list[n].delete();
            this.cmpInterval = cmpInterval;
            this.searchRadius=searchRadius; 
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }
    protected CmpGather addCMP(double x, double y)
            throws Exception
    {
        try
        {
            // find the cmp index for the given x y
            int cmpX = (int) Math.floor(0.5+(x / cmpInterval));
            int cmpY = (int) Math.floor(0.5+(y / cmpInterval));
            // find if it has already been created.
            for (CmpGather cmp : cmps)
                if (cmp.inline == cmpX && cmp.crossline == cmpY)
                    return cmp;
            // create the cmp
            CmpGather cmp = new CmpGather();
            cmp.inline = cmpX;
            cmp.crossline = cmpY;
            cmp.x = cmp.inline * cmpInterval;
            cmp.y = cmp.crossline * cmpInterval;
            // add to the list and return 
            cmps.add(cmp);
            return cmp;
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            throw ex;
        }
    }
    public void finishAppending()
            throws Exception
    {
        try
        {
            this.currentCmp = null;
            flush(true);
            for (CmpGather cmp : cmps)
                cmp.finishAppending();
            scan();
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            throw ex;
        }
    }
    public void append(Ensemble ens)
            throws Exception
    {
        try
        {
            // need to estimate azimuth and offset.
            Tools_Ensemble.computeAzimuthAndOffset(ens);

            // get the entry indexes 
            EnsembleHeaderDictionary dic = ens.dictionary();
            int indInlineIndex = dic.getEntryIndex(lookupStrings[4], lookupStrings[2]);
            int indCrosslineIndex = ens.dictionary().getEntryIndex(lookupStrings[6], lookupStrings[7]);
            int indOffsetIndex = ens.dictionary().getEntryIndex(lookupStrings[0], lookupStrings[8]);
            int indX = ens.dictionary().getEntryIndex(lookupStrings[10], lookupStrings[5]);
            int indY = ens.dictionary().getEntryIndex(lookupStrings[10], lookupStrings[11]);
            int indLocation = ens.dictionary().getEntryIndex(lookupStrings[10], lookupStrings[1]);
            // now go by each trace 
            float[] tempData= new float[10];
            for (int n=0; n<ens.traceCount(); n++)
            {
                // what is this trace's offset 
                EnsembleTrace trace = ens.trace(n);
                double offset  = trace.header().getDouble(indOffsetIndex);
                double x = trace.header().getDouble(indX);
                double y = trace.header().getDouble(indY);
                // find the cmp where this trace belongs 
                CmpGather cmp = addCMP(x, y);
                // are you close to the cmp center?  -- drop the trace if not 
                double dx= cmp.x-x;
                double dy= cmp.y-y;
                if (!(Math.sqrt(dx*dx+dy*dy)<this.searchRadius))
                    continue; 
                // are you within the allowed offset range 
                if (!(offset>=this.minOffset && offset<=this.maxOffset))
                    continue;
                // add a compressed trace to the cmp
                FloatArrayWrapper data = trace.data();
                // discard zero size traces
                if (data.length()<=0)
                    continue;      
                if (firstTrace)
                {
                    // Ensure using appropriate compression block
                    this.firstTrace=false;
                    this.sampleCount=data.length();
                    this.blockStep=1+this.sampleCount/blockSize;
                }
                if (tempData.length!=data.length())
                    tempData= new float[data.length()];
                data.copyToArray(tempData);
                int inl= trace.header().getInt(indInlineIndex);
                int crl= trace.header().getInt(indCrosslineIndex);
                long loc= trace.header().getLong(indLocation);
                CompressedTrace ctrace= new CompressedTrace(inl, crl, loc, data.getFirstSampleCoord_Initial(),
                        data.getSampleInterval(), blockStep, blockSize, tempData); 
                cmp.traces.add(ctrace);
            }
            flush(false);
        }

        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            throw ex;
        }
    }
    public void flush(boolean last)
            throws Exception
    {
        try
        {
            // data is written out once 20K traces are pending.
            // if last is set, then all remaining gathers are
            // written out before the gc is activated. 
            if (last==false)
            {
                int total=0; 
                for (CmpGather cmp : cmps)
                {
                    total+= cmp.traces.size(); 
                }
                if (total<20000)
                    return;
            }
            for (CmpGather cmp : cmps)
            {
                cmp.flush();
                cmp.finishAppending();
            }
            System.gc();
            System.gc();
            System.gc();
            System.gc();
            System.gc();
            System.gc();
            System.gc();
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            throw ex;
        }
    }

    public class CmpGather
    {

        public double x;
        public double y;
        public int inline;
        public int crossline;
        public int traceCount=0;
        public ArrayList<CompressedTrace> traces= new ArrayList();
        public boolean valid=true; 
        private static final String[] gatherStrings;

        // decodes the string table
        static
        {
            String[] table = new String[11];
            int count = 0;
            String encoded = "";
            int encodedLength = "".length();
            char partLength = '2';
            int position = -1;
            int key = 3;
            boolean secondPart = false;
            while (true)
            {
                position++;
                if (position + partLength > encodedLength) break;
                char[] chars = encoded.substring(position, position + partLength).toCharArray();
                for (int index = 0; index < chars.length; index++)
                {
                    int mask;
                    switch (index % 7)
                    {
                        case 0:
                            mask = 93;
                            break;
                        case 1:
                            mask = 78;
                            break;
                        case 2:
                            mask = 8;
                            break;
                        case 3:
                            mask = 66;
                            break;
                        case 4:
                            mask = 74;
                            break;
                        case 5:
                            mask = 61;
                            break;
                        default:
                            mask = 92;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                }
                table[count++] = new String(chars).intern();
                if ((position += partLength) < encodedLength)
                {
                    partLength = encoded.charAt(position);
                    continue;
                }
                if (secondPart)
                    break;
                secondPart = true;
                encoded = "";
                encodedLength = "".length();
                partLength = '(';
                position = -1;
                key = 27;
            }
            gatherStrings = table;
        }

        public CmpGather()
        {
        }
        public CmpGather(String filename, boolean loadTrace)
        {
            RandomAccessFile f= null;
            try
            {
                this.valid=false; 
                f= new RandomAccessFile(filename, gatherStrings[10]);
                final int header=838383; 
                final int version=1000;
                int value= f.readInt();
                if (value!=header)
                {
                    f.close();
                    return; 
                }
                value= f.readInt();
                if (value!=version)
                {
                    f.close();
                    return; 
                }
                this.traceCount= f.readInt();
                this.x= f.readDouble();
                this.y= f.readDouble();
                this.inline= f.readInt();
                this.crossline= f.readInt();
                if (loadTrace)
                {
                    String message= String.format(gatherStrings[4], this.inline, this.crossline, this.traceCount); 
                    System.out.println(message);
                    for (int n=0; n<traceCount; n++)
                    {
                        if (f.getFilePointer()<f.length())
                        {
                            CompressedTrace ctrace= new CompressedTrace(f);
                            traces.add(ctrace);
                        }
                        else
                        {
                            String missingMessage= String.format(gatherStrings[1], n, this.traceCount); 
                            System.out.println(missingMessage);
                        }
                    }
                }
                f.close();
                this.valid=true; 
            }
            catch (Exception ex)
            {
                ExceptionMonitor.add(ex);
                this.valid=false; 
                try { if (f!=null) f.close(); } catch (Exception closeEx) { ExceptionMonitor.add(closeEx); }
                return; 
            }
        }
        public void extractEnsemble(Ensemble ens)
        {
            try
            {
                ens.clearTraces(false);
                EnsembleHeaderDictionary dic= ens.dictionary();
                int indInlineIndex= dic.addEntry(gatherStrings[2], gatherStrings[3], DataType.Int);
                int indCrosslineIndex= ens.dictionary().addEntry(gatherStrings[8], gatherStrings[7], DataType.Int);
                int indLocation= ens.dictionary().addEntry(gatherStrings[8], gatherStrings[5], DataType.Long);
                float[] tempData= new float[10];
                for (CompressedTrace ctrace: traces)
                {
                    EnsembleTrace trace= ens.addTrace();
                    trace.header().putInt(indInlineIndex, ctrace.inline);
                    trace.header().putInt(indCrosslineIndex, ctrace.crossline);
                    trace.header().putLong(indLocation, ctrace.location);
                    if (tempData.length!=ctrace.samples.length)
                        tempData= new float[ctrace.samples.length];
                    ctrace.getData(tempData); 
                    trace.data().insertArray(tempData, tempData.length);
                    trace.data().setFirstSampleCoord(ctrace.firstSampleCoord);
                    trace.data().setSampleInterval(ctrace.sampleInterval);
                }
            }
            catch (Exception ex)
            {
                ExceptionMonitor.add(ex);
            }
        }
        public void finishAppending()
                throws Exception
        {
            RandomAccessFile f= null;
            try
            {
                final int header=838383; 
                final int version=1000;
                String filename= getFileName(this.inline, this.crossline);
                if (this.traceCount<1)
                {
                    // no traces: remove any existing file
                    if (Tools_FileSystem.exists_file(filename))
                        Tools_FileSystem.deleteFile(filename);
                    return; 
                }
                f= new RandomAccessFile(filename, gatherStrings[6]);
                f.writeInt(header);
                f.writeInt(version);
                f.writeInt(this.traceCount);
                f.writeDouble(this.x);
                f.writeDouble(this.y);
                f.writeInt(this.inline);
                f.writeInt(this.crossline);
                f.close();
                String message= String.format(gatherStrings[0], inline, crossline,traceCount,traces.size()); 
                System.out.println(message);
            }
            catch (Exception ex)
            {
                ExceptionMonitor.add(ex);
                if (f!=null) f.close();
                throw ex;
            }
        }
        public void flush()
                throws Exception
        {
            RandomAccessFile f= null;
            try
            {
                if (traces.size()<1)
                    return; 
                final int header=838383; 
                final int version=1000;
                String filename= getFileName(this.inline, this.crossline);
                if (Tools_FileSystem.exists_file(filename)==false)
                {   
                    f= new RandomAccessFile(filename, gatherStrings[10]);
                    f.writeInt(header);
                    f.writeInt(version);
                    f.writeInt(this.traceCount);
                    f.writeDouble(this.x);
                    f.writeDouble(this.y);
                    f.writeInt(this.inline);
                    f.writeInt(this.crossline);
                    f.close();
                }
                File fileEx= new File(filename);
                f= new RandomAccessFile(filename, gatherStrings[10]);
                f.seek(fileEx.length());
                for (CompressedTrace trace: this.traces)
                    trace.write(f);
                f.close();
                this.traceCount+= traces.size();
                String message= String.format(gatherStrings[9], inline, crossline,traceCount,traces.size());
                System.out.println(message);
                traces.clear();
            }
            catch (Exception ex)
            {
                ExceptionMonitor.add(ex);
                if (f!=null) f.close();
                throw ex;
            }
        }
    }

    private static final String lookupStrings[];

    // decodes the string table
    static
    {
        String[] table = new String[12];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\u0005';
        int position = -1;
        int key = 46;
        boolean secondPart = false;
        while (true)
        {
            position++;
            if (position + partLength > encodedLength) break;
            char[] chars = encoded.substring(position, position + partLength).toCharArray();
            for (int index = 0; index < chars.length; index++)
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 108;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 49;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 107;
                        break;
                    default:
                        mask = 21;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            table[count++] = new String(chars).intern();
            if ((position += partLength) < encodedLength)
            {
                partLength = encoded.charAt(position);
                continue;
            }
            if (secondPart)
                break;
            secondPart = true;
            encoded = "";
            encodedLength = "".length();
            partLength = '\u0005';
            position = -1;
            key = 106;
        }
        lookupStrings = table;
    }
}

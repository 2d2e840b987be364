/*
 * Compresses one trace of float samples to one signed byte per sample. Each block of blockSize
 * samples is scaled so that its largest magnitude maps to 125, and the per-block scales are kept
 * so getData can undo it. write and the RandomAccessFile constructor store and load the same
 * layout: a 36-byte header of position and sampling fields plus the sample count, then blockStep
 * float scales, then the sample bytes. A load consumes exactly the bytes one write produced,
 * starting at the file pointer, so records written one after another can be read back in the same
 * order.
 */
package com.SoldeBex.Data.Seismic;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;

/** A trace kept in blocks of samples: per block a scale that maps its largest value to 125, the samples as bytes. */
public class CompressedTrace
{
    public int inline;
    public int crossline;
    public long location;
    public float firstSampleCoord;
    public float sampleInterval;
    protected int blockStep;        // number of blocks
    protected int blockSize;        // samples per block
    protected float[] scales;
    public byte[] samples;          // one byte per sample
    /**
     * Two ints, a long, two floats and three ints: 4+4+8+4+4+4+4+4 = 36 bytes.
     */
    protected static final int HEADER_BYTES = 36;

    public CompressedTrace(int inline, int crossline, long location, float firstSampleCoord,
            float sampleInterval, int blockStep, int blockSize, float[] data)
            throws Exception
    {
        try
        {
            this.inline = inline;
            this.crossline = crossline;
            this.location = location;
            this.firstSampleCoord = firstSampleCoord;
            this.sampleInterval = sampleInterval;
            this.blockStep = blockStep;
            this.blockSize = blockSize;
            // blockStep must be at least the number of blocks data spans, i.e. data.length divided
            // by blockSize rounded up. Otherwise blockMax[i/blockSize] runs past the end and the
            // constructor throws.
            this.scales = new float[blockStep];
            this.samples = new byte[data.length];
            // look for the largest value within each block
            float[] blockMax = new float[blockStep];
            // The tiny floor keeps an all-zero block from dividing by zero. Its scale becomes
            // 125/1e-20 = 1.25e22, and its samples still come out 0.
            Arrays.fill(blockMax, 1e-20f);
            for (int i=0; i<data.length; i++)
                blockMax[i/blockSize] = Math.max(blockMax[i/blockSize], Math.abs(data[i]));
            for (int b=0; b<blockStep; b++)
                scales[b] = 125f / blockMax[b];
            // The byte cast truncates toward zero, and values stay within -125..125. With block
            // maximum 2.0 the scale is 62.5: 2.0 stores as 125, while 1.0 gives 62.5, which stores
            // as 62 and decodes to 0.992.
            for (int i=0; i<data.length; i++)
                samples[i] = (byte) (scales[i/blockSize] * data[i]);
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            throw ex;
        }
    }
    public CompressedTrace(RandomAccessFile f)
            throws Exception
    {
        try
        {
            byte[] head = new byte[HEADER_BYTES];
            f.readFully(head);
            // ByteBuffer is big-endian by default, and the fields are taken in exactly the order
            // write puts them.
            ByteBuffer bb = ByteBuffer.wrap(head);
            this.inline = bb.getInt();
            this.crossline = bb.getInt();
            this.location = bb.getLong();
            this.firstSampleCoord = bb.getFloat();
            this.sampleInterval = bb.getFloat();
            this.blockStep = bb.getInt();
            this.blockSize = bb.getInt();
            int sampleCount = bb.getInt();
            // The body size follows from the header: 4 bytes per block scale plus one byte per
            // sample.
            byte[] body = new byte[4*blockStep + sampleCount];
            f.readFully(body);
            bb = ByteBuffer.wrap(body);
            this.scales = new float[blockStep];
            for (int b=0; b<blockStep; b++)
                scales[b] = bb.getFloat();
            this.samples = new byte[sampleCount];
            bb.get(samples);
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            throw ex;
        }
    }
    public void write(RandomAccessFile f)
            throws Exception
    {
        try
        {
            // The whole record is built in memory and written in one call at the file's current
            // pointer.
            ByteBuffer bb = ByteBuffer.allocate(HEADER_BYTES + 4*blockStep + samples.length);
            bb.putInt(inline);
            bb.putInt(crossline);
            bb.putLong(location);
            bb.putFloat(firstSampleCoord);
            bb.putFloat(sampleInterval);
            bb.putInt(blockStep);
            bb.putInt(blockSize);
            bb.putInt(samples.length);
            for (int b=0; b<blockStep; b++)
                bb.putFloat(scales[b]);
            bb.put(samples);
            f.write(bb.array());
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            throw ex;
        }
    }
    public void getData(float[] data)
            throws Exception
    {
        try
        {
            // undo the block scales
            for (int i=0; i<samples.length; i++)
                data[i] = samples[i] / scales[i/blockSize];
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            throw ex;
        }
    }
}

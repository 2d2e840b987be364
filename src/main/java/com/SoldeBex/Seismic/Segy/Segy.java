/*
 * Checks that the file is large enough for its text and binary headers, reads both, and takes
 * samples per trace and the format code from the binary header. From these it derives the size of
 * one trace, 240 header bytes plus the samples. The file is accepted only when the remaining bytes
 * divide into whole traces. Every failed check returns early and leaves fileOK false and
 * traceCount 0.
 */
package com.SoldeBex.Seismic.Segy;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * A SEG-Y file opened by its path: the textual and binary file headers,
 * and the number of traces that follow them.
 */
public class Segy
{
    protected static final int TEXT_HEADER_BYTES = 3200;
    protected static final int BINARY_HEADER_BYTES = 400;
    protected static final int TRACE_HEADER_BYTES = 240;

    protected boolean fileOK = false;
    protected byte[] textHeader = new byte[TEXT_HEADER_BYTES];
    protected int samplesPerTrace = 0;
    protected int formatCode = 0;
    protected int bytesPerSample = 0;
    protected long traceCount = 0;

    /**
     * Opens the SEG-Y file and reads its file headers.
     * @param path The path of the SEG-Y file.
     */
    public Segy( String path)
    {
        try
        {
            File f = new File(path);
            long length = f.length();
            if (!f.isFile() || length < TEXT_HEADER_BYTES + BINARY_HEADER_BYTES) return;

            byte[] binaryHeader = new byte[BINARY_HEADER_BYTES];
            RandomAccessFile file = new RandomAccessFile(f, "r");
            file.readFully(textHeader);
            file.readFully(binaryHeader);
            file.close();

            // big-endian; file bytes 3221-3222 and 3225-3226
            ByteBuffer bb = ByteBuffer.wrap(binaryHeader);
            // Masking reads the count as unsigned, 0 to 65535; the format code is kept signed.
            samplesPerTrace = bb.getShort(20) & 0xFFFF;
            formatCode = bb.getShort(24);
            bytesPerSample = bytesPerSample(formatCode);
            // A zero count or an unlisted format stops here, though both fields stay set.
            if (samplesPerTrace < 1 || bytesPerSample < 1) return;

            // The long cast keeps the product from overflowing int. With 1000 samples of format 1,
            // a trace is 240 + 4000 = 4240 bytes, so a file of 3600 + 10*4240 = 46000 bytes holds
            // 10 traces.
            long traceBytes = TRACE_HEADER_BYTES + (long)samplesPerTrace * bytesPerSample;
            long dataBytes = length - TEXT_HEADER_BYTES - BINARY_HEADER_BYTES;
            // A file with headers only has 0 data bytes, so it passes this check and reports 0
            // traces.
            if (dataBytes % traceBytes != 0) return;
            traceCount = dataBytes / traceBytes;
            fileOK = true;
        }
        catch (Exception e) { ExceptionMonitor.add(e);}
    }

    /**
     * Bytes per sample of a data sample format code: 1, 2, 5 take 4 bytes, 3 takes 2, 8 takes 1.
     * @return The bytes per sample, 0 for a format not read.
     */
    protected static int bytesPerSample( int code)
    {
        if (code == 1 || code == 2 || code == 5) return 4;
        if (code == 3) return 2;
        if (code == 8) return 1;
        return 0;
    }

    /**
     * @return Whether the file exists and holds its headers and a whole number of traces.
     */
    public boolean isFileOK()
    { return fileOK;}

    /**
     * @return The number of traces in the file.
     */
    public long traceCount()
    { return traceCount;}
}

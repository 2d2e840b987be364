/*
 * Writes small synthetic SEG-Y files into a temporary folder and checks how Segy reads them. Segy
 * works out the trace count from the file length and the sample format code. It marks truncated,
 * missing or too-short files as not OK. SegyReadSegment reports ensembles only once it has both a
 * Segy and a chosen header.
 */
package com.SoldeBex.Seismic.Segy;

import static org.junit.jupiter.api.Assertions.*;

import com.SoldeBex.Data.DataType;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SegyTest
{
    @TempDir
    Path dir;

    // text and binary headers, then traces of 240 header bytes and samples; minus cut bytes at the end
    private String write( String name, int samples, int format, int bytesPerSample, int traces, int cut) throws Exception
    {
        // The samples per trace go at byte 20 and the format code at byte 24 of the 400-byte
        // binary header, as big-endian shorts, which is ByteBuffer's default order.
        ByteBuffer binary = ByteBuffer.allocate(400);
        binary.putShort(20, (short)samples);
        binary.putShort(24, (short)format);
        File f = dir.resolve(name).toFile();
        RandomAccessFile file = new RandomAccessFile(f, "rw");
        file.write(new byte[3200]);
        file.write(binary.array());
        // With cut at zero, the trace area is a whole number of traces; for example, 3 traces of
        // 50 four-byte samples take 3 × (240 + 200) = 1320 bytes.
        file.write(new byte[traces * (240 + samples * bytesPerSample) - cut]);
        file.close();
        return f.getPath();
    }

    @Test
    void traceCountAndEnsembles() throws Exception
    {
        // Format 5 at 4 bytes per sample: the file is 3600 header bytes plus 1320 trace bytes,
        // which gives traceCount 3.
        Segy segy = new Segy(write("a.sgy", 50, 5, 4, 3, 0));
        assertTrue(segy.isFileOK());
        assertEquals(3, segy.traceCount());

        SegyReadSegment segment = new SegyReadSegment();
        segment.setSegy(segy);
        assertFalse(segment.hasMoreEnsembles());   // no header chosen yet
        segment.setHeader(0, DataType.Int);
        assertTrue(segment.hasMoreEnsembles());
        // hasMoreEnsembles being true does not promise an ensemble; on these all-zero traces
        // nextEnsemble still returns null.
        assertNull(segment.nextEnsemble());
    }

    @Test
    void truncatedOrMissingIsNotOK() throws Exception
    {
        // Cutting 7 bytes leaves a trace area that is not a whole number of 440-byte traces.
        Segy segy = new Segy(write("b.sgy", 50, 5, 4, 3, 7));
        assertFalse(segy.isFileOK());
        assertFalse(new Segy(dir.resolve("none.sgy").toString()).isFileOK());
        Files.write(dir.resolve("short.sgy"), new byte[3000]);   // shorter than the file headers
        assertFalse(new Segy(dir.resolve("short.sgy").toString()).isFileOK());

        SegyReadSegment segment = new SegyReadSegment();
        segment.setSegy(segy);
        segment.setHeader(0, DataType.Int);
        assertFalse(segment.hasMoreEnsembles());
        // On a file that failed its check, nextEnsemble throws instead of returning null.
        assertThrows(Exception.class, () -> segment.nextEnsemble());
    }

    @Test
    void sampleBytesFollowFormatCode() throws Exception
    {
        // Format 3 uses two bytes per sample and format 8 uses one; for example, 4 × (240 + 60) =
        // 1200 trace bytes gives 4 traces.
        assertEquals(4, new Segy(write("i16.sgy", 30, 3, 2, 4, 0)).traceCount());
        assertEquals(5, new Segy(write("i8.sgy", 30, 8, 1, 5, 0)).traceCount());
    }
}

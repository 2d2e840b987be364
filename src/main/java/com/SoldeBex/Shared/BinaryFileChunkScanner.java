package com.SoldeBex.Shared;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * Reads a binary file of fixed-length records in chunks.
 */
public class BinaryFileChunkScanner
{
    protected String filePath = "";
    protected long fileLength;
    protected int recordLength = 1; 
    protected int recordCount, rowsPerChunk = 50000, chunkBytes;
    protected ByteBuffer chunkBuffer;
    protected RandomAccessFile file;
    public int recordPosition = 0;
    public int rowsInChunk = 0;
    
    /**
     * Constructs a binaryFile Chunk Scanner object that allows it to read through byte files as a stream.
     * @param f The path of the file.
     * @param rL The length of the data record.
     * @throws Exception If the file cannot be opened.
     */
    public BinaryFileChunkScanner(String f, int rL) throws Exception
    {
        String[] sharedValues = GenericObjectListener.getSharedValues();
        try
        {
            filePath = f;
            file = new RandomAccessFile(f, "");
            fileLength = file.length();
            recordLength = rL;
            recordCount = (int) (fileLength  / recordLength);
            chunkBytes = recordLength * rowsPerChunk;
            chunkBuffer = ByteBuffer.allocate( chunkBytes);
            reset();
        }
        catch (Exception e2)
        {
            ExceptionMonitor.add(e2);
            throw e2;
        }
        if (sharedValues == null)
        {
            ExceptionMonitor.setSharedValues(new int[5]);
        }
    }
    
    /**
     * Method that returns the buffer holding the current chunk.
     * @return The buffer that holds the chunk read from the file.
     */
    public ByteBuffer buffer()
    { return chunkBuffer; }
    
    /**
     * Method that tracks the number of rows in the chunk that is being read in.
     * @return The number of rows that are in the current chunk.
     */
    public int numberOfRowsInChunk()
    { return rowsInChunk; }
    
    /**
     * Method that reads the next chunk if the file has any more data to read.
     * @return A boolean value as to whether another chunk was read.
     * @throws Exception If the file cannot be read.
     */
    public boolean hasMoreData() throws Exception
    {
        try
        {
            if (recordPosition >= recordCount) return false;
            int remaining = recordCount - recordPosition;
            rowsInChunk = rowsPerChunk;
            rowsInChunk = Math.min( rowsInChunk, remaining);
            int bytes = rowsInChunk * recordLength;
            file.read( chunkBuffer.array(), 0, bytes);
            recordPosition += rowsInChunk;
            return true;
        }
        catch(Exception e) 
        {
          ExceptionMonitor.add(e);
          throw e;
        }
        
    }
    
    /**
     * Method that resets the file to 0 for the data to start reading at the beginning of the file.
     * @throws Exception If the file position cannot be set.
     */
    public void reset() throws Exception
    {
        try
        {
            file.seek(0);
            recordPosition = 0;
        }
        catch(Exception e) 
        {
          ExceptionMonitor.add(e);
          throw e;
        }
    }
    
    /**
     * Method that closes the file that is being read from.
     * @throws Exception If the file cannot be closed.
     */
    public void close() throws Exception
    {
        try
        {
            file.close();
        }
        catch(Exception e) 
        {
          ExceptionMonitor.add(e);
          throw e;
        }
    }
}

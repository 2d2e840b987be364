/*
 * Writes two CompressedTrace records back to back into one file and reads them again. Headers must
 * come back exactly, and samples within the quantisation error of their block. A second test
 * checks CubicTraceInterpolator: samples at input times come back unchanged, output past the input
 * is zero, and a sine resampled at a finer interval stays close to the true curve.
 */
package com.SoldeBex.Data.Seismic;

import static org.junit.jupiter.api.Assertions.*;

import java.io.RandomAccessFile;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TraceCompressionTest {

	@TempDir
	Path dir;

	@Test
	void compressedTraceWriteReadWithinQuantisation() throws Exception {
		float[] data = new float[25];
		// The first ten samples are 300000 times smaller than the rest, so the small block keeps
		// its precision only if every block is scaled by itself.
		for(int i = 0; i < data.length; i++) data[i] = (i < 10 ? 0.001f : 300f) * (float)Math.sin(i);
		// Integer division gives 1 + 25 / 10 = 3, the number of blocks of ten that 25 samples
		// fill.
		CompressedTrace first = new CompressedTrace(7, 9, 1L << 35, 12f, 2f, 1 + data.length / 10, 10, data);
		CompressedTrace second = new CompressedTrace(1, 2, 3, 0f, 4f, 1, 10, new float[]{1, -2});
		try(RandomAccessFile f = new RandomAccessFile(dir.resolve("c.bin").toFile(), "rw")){
			first.write(f);
			second.write(f);
			f.seek(0);
			// The constructor reads one record from the current pointer and leaves the pointer at
			// the next record.
			CompressedTrace back = new CompressedTrace(f);
			assertEquals(7, back.inline);
			assertEquals(9, back.crossline);
			assertEquals(1L << 35, back.location);
			assertEquals(12f, back.firstSampleCoord);
			assertEquals(2f, back.sampleInterval);
			float[] out = new float[back.samples.length];
			back.getData(out);
			assertEquals(data.length, out.length);
			for(int i = 0; i < data.length; i++){
				float blockMax = i < 10 ? 0.001f : 300f;   // each block quantised against its own largest value
				// For the first block the tolerance is 0.001 / 125 = 8e-6.
				assertEquals(data[i], out[i], blockMax / 125);
			}
			CompressedTrace next = new CompressedTrace(f);
			float[] two = new float[2];
			next.getData(two);
			assertEquals(-2f, two[1], 2f / 125);
			// With the pointer at the end after both records, each read consumed exactly what its
			// write produced.
			assertEquals(f.length(), f.getFilePointer());
		}
	}

	@Test
	void cubicInterpolationExactAtInputTimesSmoothBetween() throws Exception {
		CubicTraceInterpolator interpolator = new CubicTraceInterpolator();
		float[] cubic = new float[30];
		// A cubic polynomial sampled every 4 time units, starting at time 0.
		for(int i = 0; i < cubic.length; i++){ double t = 4.0 * i; cubic[i] = (float)(1e-4 * t * t * t - 0.02 * t * t + t - 5); }
		interpolator.prepareInput(cubic, 0f, 4f);
		float[] same = new float[40];
		interpolator.interpolate(same, 0f, 4f);
		// Exact equality: at input times the interpolator returns the input sample unchanged.
		for(int i = 0; i < cubic.length; i++) assertEquals(cubic[i], same[i]);
		assertEquals(0f, same[35]);                        // past the input: padding

		float[] wave = new float[60];
		for(int i = 0; i < wave.length; i++) wave[i] = (float)Math.sin(2 * Math.PI * i / 20);
		// One period spans 20 samples at 2 units each, so starting at time 10 the sine has a
		// period of 40 time units.
		interpolator.prepareInput(wave, 10f, 2f);
		float[] fine = new float[200];
		// Output sample j lies at time 10 + 0.5j, so the expected value is sin(2π·0.5j/40). The
		// checks start at j = 40, away from the first input samples.
		interpolator.interpolate(fine, 10f, 0.5f);
		for(int j = 40; j < 200; j += 7)
			assertEquals(Math.sin(2 * Math.PI * (j * 0.5) / 40), fine[j], 2e-3);
	}
}

/*
 * Checks that the second pass of TraceTable_TwoColumnIndexer must match the first pass key by key.
 * Finishing while a key is short throws, adding past a key's count throws, and a total that
 * differs from the count given to prepare_FirstPass fails and leaves the indexer invalid.
 */
package com.SoldeBex.Data.TraceTable;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// the second pass must hold exactly the values counted in the first pass (writing the files: hidden mode)
class TwoColumnIndexerTest {

	@TempDir
	Path dir;

	@Test
	void secondPassRefusesCountsOtherThanTheFirstPass() throws Exception {
		TraceTable_TwoColumnIndexer indexer = new TraceTable_TwoColumnIndexer(dir.resolve("t").toString(), "a", "b");
		// This first pass counts two values for key (1, 2) and one for (5, 6).
		indexer.prepare_FirstPass(3);
		indexer.add_FirstPass(1, 2);
		indexer.add_FirstPass(1, 2);
		indexer.add_FirstPass(5, 6);
		indexer.prepare_SecondPass();
		indexer.add_SecondPass(1, 2, 10);
		indexer.add_SecondPass(5, 6, 11);
		// a key one value short: refused by the sanity check, before any file is opened
		assertEquals(Exception.class, assertThrows(Exception.class, indexer::finished_SecondPass).getClass());
		indexer.add_SecondPass(1, 2, 12);
		// Key (5, 6) was counted once and already holds 11, so a second value is refused.
		assertThrows(Exception.class, () -> indexer.add_SecondPass(5, 6, 13));   // one value over

		// every key complete, but the expected total is not reached
		indexer.prepare_FirstPass(2);
		indexer.add_FirstPass(1, 2);
		indexer.prepare_SecondPass();
		indexer.add_SecondPass(1, 2, 10);
		assertEquals(Exception.class, assertThrows(Exception.class, indexer::finished_SecondPass).getClass());
		assertFalse(indexer.valid());
	}
}

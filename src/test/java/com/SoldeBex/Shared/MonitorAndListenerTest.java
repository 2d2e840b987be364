/*
 * Tests three shared helpers. ExceptionMonitor's current entry wraps the newest exception as a
 * four-column table of its stack frames. The MemoryMonitor singleton reports heap use.
 * GenericObjectListener ignores a second registration of the same listener and stops notifying
 * after all listeners are removed.
 */
package com.SoldeBex.Shared;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class MonitorAndListenerTest {

	@Test
	void exceptionLogKeepsTheNewestEntryWithItsStackTable() {
		Exception e = new IllegalStateException("test");
		ExceptionMonitor.add(e);
		ExceptionMonitorEntry entry = ExceptionMonitor.current();
		assertSame(e, entry.exception);
		assertEquals(e.getStackTrace().length, entry.getRowCount());
		assertEquals(4, entry.getColumnCount());
		// Row 0 is the top stack frame, the one created in this method, so column 0 holds this
		// test's class name and column 2 holds its line number as text.
		assertEquals(getClass().getName(), entry.getValueAt(0, 0));
		assertEquals(Integer.toString(e.getStackTrace()[0].getLineNumber()), entry.getValueAt(0, 2));
		// A column or row out of range gives an empty string instead of throwing.
		assertEquals("", entry.getValueAt(0, 4));
		assertEquals("", entry.getValueAt(-1, 0));
	}

	@Test
	void memoryFiguresAreTheHeapInUse() {
		MemoryMonitor monitor = MemoryMonitor.singleton();
		assertSame(monitor, MemoryMonitor.singleton());
		assertTrue(monitor.used_bean() > 0);
		assertTrue(monitor.used_runtime() > 0);
	}

	@Test
	void listenersAreToldOnceEach() {
		GenericObjectListener observable = new GenericObjectListener();
		ArrayList<Object> messages = new ArrayList<>();
		GenericObjectListener.Listener listener = (source, message) -> messages.add(message);
		observable.addListener(listener);
		observable.addListener(listener);
		observable.broadcast(this, "one");
		assertEquals(1, messages.size());
		observable.removeAllListeners();
		observable.broadcast(this, "two");
		assertEquals(1, messages.size());
	}
}

/*
 * Robolectric test of ADInstrument's local store. It records a tag, a tag with extra text and a
 * timer, then reads them back from idb as the dictionaries an upload would send. Marking one entry
 * uploaded then drops it from the pending list.
 */
package com.ralvonor.adinstrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstrumentTagsTest {

	@Test
	public void tagsAndATimerAreStoredAndReadBackAsTheUploadSendsThem() throws Exception {
		ADInstrument instrument = ADInstrument.createInstance(RuntimeEnvironment.getApplication(),
				"http://127.0.0.1:8080/instruments/");
		// The store may already hold entries before this test records anything, so every index
		// below is an offset from this count.
		int before = instrument.idb.getAllNotUploadedEntries().size();
		instrument.recordTag("START");
		instrument.recordTag("LOG-WARNING", "Preload warning: 101");
		instrument.startTimer("RENTATIX_TIME");
		instrument.stopTimer("RENTATIX_TIME", "done");
		// This second stopTimer, on a timer already stopped, adds no entry: the count below
		// expects exactly three new entries.
		instrument.stopTimer("RENTATIX_TIME");

		List<InstrumentEntry> entries = instrument.idb.getAllNotUploadedEntries();
		assertEquals("START, LOG-WARNING and one timer", before + 3, entries.size());
		assertEquals("START", entries.get(before).getAsDictionary().get("actionTag"));
		Map<String, String> warning = entries.get(before + 1).getAsDictionary();
		assertEquals("LOG-WARNING", warning.get("actionTag"));
		assertEquals("Preload warning: 101", warning.get("extra"));
		assertEquals("0", warning.get("validGPS"));
		Map<String, String> timer = entries.get(before + 2).getAsDictionary();
		assertEquals("RENTATIX_TIME", timer.get("actionTag"));
		assertEquals("done", timer.get("extra"));
		// The timer is stopped straight after it starts, so the test expects a dtime of "0" while
		// utime must still be positive.
		assertEquals("0", timer.get("dtime"));
		assertTrue(Long.parseLong(timer.get("utime")) > 0);

		// The entry is marked uploaded by its dbIndex, and the count of pending entries falls by
		// one.
		instrument.idb.entryUploaded(entries.get(before).dbIndex);
		assertEquals(before + 2, instrument.idb.getAllNotUploadedEntries().size());
	}
}

/*
 * A round trip through UsageDatabase: two records are inserted and read back in the order they
 * were inserted. One record is fetched by its id, updated and deleted, and the count is checked
 * after a single delete and after deleteAll.
 */
package info.selmevia.android.hideSoftkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsageDatabaseTest {

	@Test
	public void insertsReadsUpdatesCountsAndDeletesRecords() {
		UsageDatabase db = new UsageDatabase(RuntimeEnvironment.getApplication());
		// The id passed in is 0. The database assigns the real id and returns it.
		long first = db.insertUsage(new TrafficRecord(0, "wifi", 10, 20, 300, 400, 5000, 6000, "day", null, null));
		long second = db.insertUsage(new TrafficRecord(0, "mobile", 11, 21, 301, 401, 5001, 6001, "month", null, null));

		List<?> all = db.getAllUsages();
		assertEquals(2, all.size());
		// Index 1 holds the second record inserted.
		TrafficRecord read = (TrafficRecord) all.get(1);
		// On a read record, getMode holds the id that insertUsage returned.
		assertEquals(second, read.getMode());
		assertEquals("mobile", read.getLabel());
		assertEquals(401, read.getTxBytes());
		assertEquals(6001, read.getTxTotal());
		assertEquals("month", read.getTitle());

		TrafficRecord byId = db.getUsageById((int) first);
		assertEquals("wifi", byId.getLabel());
		assertEquals(20, byId.getEndTime());
		assertEquals(5000, byId.getRxTotal());

		byId.setLabel("ethernet");
		// The returned 1 is the number of rows changed.
		assertEquals(1, db.updateUsage(byId));
		assertEquals("ethernet", db.getUsageById((int) first).getLabel());

		db.deleteUsage(byId);
		assertEquals(1, db.countUsages());
		// Asking for an id that no longer exists returns null rather than throwing.
		assertNull(db.getUsageById((int) first));
		db.deleteAll();
		assertEquals(0, db.countUsages());
	}
}

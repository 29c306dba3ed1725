/*
 * Robolectric tests for FoundLockManager. It is fed either by a running ScanService, through the
 * scan callback registered on the shadow Bluetooth adapter, or by calling lockFound directly.
 * Sightings are BleLocks built from shadow devices with a chosen address and name, and equality
 * follows the address, so repeat sightings collapse into one entry. The tests cover the one-minute
 * repeat filter, lookup by serial, which locks getLocks returns once the server confirms them, and
 * that three manager calls block while another thread holds the manager's monitor.
 */
package co.weldevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import co.weldevia.ble.BleLock;
import co.weldevia.ble.ScanService;
import co.weldevia.service.model.lock.Lock;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class FoundLockManagerTest {
  private final FoundLockManager manager = new FoundLockManager();

  private static BluetoothDevice device(String address, String serial) {
    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    shadowOf(device).setName(serial);
    return device;
  }

  @Test
  public void scanServiceHandsEachLockItSeesToTheManager() {
    // ScanService reports to the static WeldeviaApplication.foundLockManager, so this manager is
    // put there before the service starts scanning.
    WeldeviaApplication.foundLockManager = manager;
    ServiceController<ScanService> service = Robolectric.buildService(ScanService.class).create();
    ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
    // create() runs ScanService.onCreate, which registers its scan callback. The test takes that
    // callback and calls it the way a scan would.
    BluetoothAdapter.LeScanCallback callback = adapter.getLeScanCallbacks().iterator().next();

    callback.onLeScan(device("00:11:22:33:44:55", "LOCK-1"), -60, new byte[0]);
    callback.onLeScan(device("00:11:22:33:44:55", "LOCK-1"), -58, new byte[0]);
    callback.onLeScan(device("00:11:22:33:44:66", "LOCK-2"), -70, new byte[0]);

    assertEquals("LOCK-1", manager.getLock("LOCK-1").getName());
    assertEquals("LOCK-2", manager.getLock("LOCK-2").getName());
    // Both sightings of 00:11:22:33:44:55 share one history entry, so three callbacks leave two
    // entries.
    assertEquals(2, manager.lockHistoryMap.size());
    service.destroy();
    assertTrue(adapter.getLeScanCallbacks().isEmpty());
  }

  @Test
  public void aLockSeenAgainIsNewOnlyAfterAMinuteOrClearFilter() {
    BleLock lock = new BleLock(device("00:11:22:33:44:55", "LOCK-1"));
    assertTrue(manager.lockFound(lock));
    // A second sighting of the same address within the minute is not new, even when it arrives as
    // a different BleLock object.
    assertFalse(manager.lockFound(new BleLock(device("00:11:22:33:44:55", "LOCK-1"))));

    manager.clearFilter();
    assertTrue(manager.lockFound(lock));

    // Moving first-seen 61 seconds back makes the entry out of date. The next sighting therefore
    // counts as new and restarts the entry, so the sighting after that is not new.
    manager.filter.get(lock).firstTimeSeen -= 61 * 1000;
    assertTrue(manager.lockFound(lock));
    assertFalse(manager.lockFound(lock));

    // A device with no name must not disturb lookups by serial.
    manager.lockFound(new BleLock(device("00:11:22:33:44:77", null)));
    assertNull(manager.getLock("LOCK-9"));
    manager.removeLock(lock);
    assertNull(manager.getLock("LOCK-1"));
  }

  @Test
  public void historyIsOutOfDatePastOneMinuteAndForAClockMovedBack() {
    // First seen at 100000 ms, so 160000 is exactly 60 s later and still current. One ms more is
    // stale, and a time earlier than first-seen is treated as stale too.
    FoundLockManager.LockHistory history = new FoundLockManager.LockHistory(100000);
    assertFalse(history.isOutOfDate(160000));
    assertTrue(history.isOutOfDate(160001));
    assertTrue(history.isOutOfDate(99999));
  }

  @Test
  public void getLocksReturnsOnlyServerConfirmedLocksAndConfirmingBroadcasts() {
    BleLock seen = new BleLock(device("00:11:22:33:44:55", "LOCK-1"));
    manager.lockFound(seen);
    // A lock seen only by the scan is not returned until the server confirms it.
    assertTrue(manager.getLocks().isEmpty());

    Lock serverLock = new Lock();
    manager.accessibleLockFound(seen, serverLock);
    assertEquals(Collections.singletonList(serverLock), manager.getLocks());
    // Confirming a lock also sends a broadcast with the action NEW_LOCK_FOUND_INTENT.
    assertEquals(FoundLockManager.NEW_LOCK_FOUND_INTENT, shadowOf(RuntimeEnvironment.getApplication())
        .getBroadcastIntents().get(0).getAction());

    Lock unseenLock = new Lock();
    // A server-confirmed lock is listed even when the scan never reported it.
    manager.accessibleLockFound(new BleLock(device("00:11:22:33:44:66", "LOCK-2")), unseenLock);
    assertEquals(2, manager.getLocks().size());
    assertTrue(manager.getLocks().contains(unseenLock));
  }

  @Test
  public void theListServerAnswersAndFilterClearWaitWhileTheScanHoldsTheManager() throws Exception {
    BleLock seen = new BleLock(device("00:11:22:33:44:55", "LOCK-1"));
    for (Runnable call : new Runnable[] {manager::getLocks,
        () -> manager.accessibleLockFound(seen, new Lock()), manager::clearFilter}) {
      Thread thread = new Thread(call);
      // The test holds the manager's monitor while each call starts on another thread. That thread
      // must end up BLOCKED, which shows the call synchronizes on the manager. Leaving the block
      // lets it finish before join.
      synchronized (manager) {
        thread.start();
        // Polls until the thread blocks or ends. If it ended without ever blocking, the assert
        // below fails.
        while (thread.isAlive() && thread.getState() != Thread.State.BLOCKED) {
          Thread.sleep(1);
        }
        assertEquals(Thread.State.BLOCKED, thread.getState());
      }
      thread.join();
    }
  }
}

/*
 * Tracks BLE locks seen during scanning, decides which sightings count as new, and remembers which
 * locks the server reported as accessible. Two maps keyed by BleLock hold separate first-seen
 * timestamps. lockHistoryMap carries each lock and its server Lock, while filter alone decides
 * what lockFound reports as new. Timestamps age out after one minute. All public methods are
 * synchronized on the instance so scanner and UI callers see consistent maps.
 */
package co.weldevia;

import android.content.Intent;
import android.util.Log;

import co.weldevia.ble.BleLock;
import co.weldevia.service.model.lock.Lock;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FoundLockManager {

  public static final String NEW_LOCK_FOUND_INTENT = "co.weldevia.newLockFound";
  private static final String TAG = "FoundLockManager";
  Map<BleLock, LockHistory> lockHistoryMap = new HashMap<>(2);
  Map<BleLock, LockHistory> filter = new HashMap<>(2);

  public synchronized boolean lockFound(BleLock lock) {
    boolean isNew = true;
    long now = new Date().getTime();
    LockHistory existedHistory = lockHistoryMap.get(lock);
    if (existedHistory == null) {
      lockHistoryMap.put(lock, new LockHistory(now));
    } else if (existedHistory.isOutOfDate(now)) {
      existedHistory.firstTimeSeen = now;
    }


    // A sighting is new the first time, or when more than a minute has passed since the recorded
    // time. Repeats inside that window return false without moving the timestamp. For example,
    // sightings at 0s, 30s and 70s return true, false and true, and the clock restarts at 70s.
    LockHistory filteredLock = filter.get(lock);
    if (filteredLock == null) {
      filter.put(lock, new LockHistory(now));
      Log.i(TAG, "New lock found");

    } else if (filteredLock.isOutOfDate(now)) {
      filteredLock.firstTimeSeen = now;
      Log.i(TAG, "Renew find lock");
    } else {
      isNew = false;
      Log.v(TAG, "Ble scan found a lock");
    }
    return isNew;

  }

  public synchronized void removeLock(BleLock lock) {
    lockHistoryMap.remove(lock);
  }

  /**
   * Linear search that compares the serial with each lock's getName(). Returns null when nothing
   * matches, and a null serial throws.
   */
  public synchronized BleLock getLock(String lockSerial) {
    BleLock result = null;
    Iterator<BleLock> iterator = lockHistoryMap.keySet().iterator();
    while (iterator.hasNext()) {
      BleLock lock = iterator.next();
      if (lockSerial.equals(lock.getName())) {
        result = lock;
        break;
      }
    }
    return result;
  }

  private void broadcast() {
    // Reads the application-wide context, so this only works after the application's onCreate has
    // set it.
    WeldeviaApplication.context.sendBroadcast(new Intent(NEW_LOCK_FOUND_INTENT));
  }

  private void deleteOldHistory(long now) {
    // Keys are collected first and removed afterwards, because removing while iterating entrySet
    // would throw ConcurrentModificationException.
    List<BleLock> outOfDates = new ArrayList<BleLock>();
    for (Map.Entry<BleLock, LockHistory> entry : lockHistoryMap.entrySet()) {
      if (entry.getValue().isOutOfDate(now)) {
        outOfDates.add(entry.getKey());
      }
    }
    for (BleLock key : outOfDates) {
      lockHistoryMap.remove(key);
    }
  }

  public synchronized List<Lock> getLocks() {
    LinkedList<Lock> locks = new LinkedList<Lock>();
    for (Map.Entry<BleLock, LockHistory> entry : lockHistoryMap.entrySet()) {
      // Only locks the server confirmed through accessibleLockFound are returned.
      if (entry.getValue().lock != null) {
        locks.add(entry.getValue().lock);
      }
    }
    return locks;
  }

  public synchronized void accessibleLockFound(BleLock lock, Lock serverLock) {
    LockHistory history = lockHistoryMap.get(lock);
    if (history == null) {
      history = new LockHistory(new Date().getTime());
      lockHistoryMap.put(lock, history);
    }
    history.lock = serverLock;
    broadcast();
  }

  /**
   * After clearing, the next sighting of every lock reports as new, while histories and server
   * locks stay.
   */
  public synchronized void clearFilter() {
    filter.clear();
  }

  public static class LockHistory {
    private static final long TIME_TO_BE_OUT_OF_DATE = 1 * 60 * 1000;
    Lock lock;
    long firstTimeSeen;

    public LockHistory(long startTime) {
      this.firstTimeSeen = startTime;
    }

    public boolean isOutOfDate(long now) {
      long diff = now - firstTimeSeen;

      // Out of date means older than 60,000 ms, or a timestamp in the future after the clock moved
      // back. For example, first seen at 1,000 and now 62,000 gives a diff of 61,000, so it is out
      // of date.
      return diff > TIME_TO_BE_OUT_OF_DATE || diff < 0;
    }
  }
}

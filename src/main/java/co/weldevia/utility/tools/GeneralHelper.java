package co.weldevia.utility.tools;

import java.util.concurrent.atomic.AtomicInteger;

public class GeneralHelper {
  private static final AtomicInteger lastInt = new AtomicInteger();

  /**
   * An int that no earlier call returned, such as an id for a new notification.
   */
  public static int getUniqueInt() {
    return lastInt.incrementAndGet();
  }
}

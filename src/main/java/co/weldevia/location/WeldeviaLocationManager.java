/*
 * Lazily created shared instance. The private constructor and the synchronized getInstance give
 * every caller the same object, even across threads.
 */
package co.weldevia.location;

public class WeldeviaLocationManager {
  private static WeldeviaLocationManager instance;

  private WeldeviaLocationManager() {
  }

  public static synchronized WeldeviaLocationManager getInstance() {
    if (instance == null) {
      instance = new WeldeviaLocationManager();
    }
    return instance;
  }
}

package co.weldevia.ble;

import android.bluetooth.BluetoothDevice;

/**
 * One lock seen by the Bluetooth scan. Two sightings of the same device (same address) are equal.
 */
public class BleLock {
  private final BluetoothDevice device;

  public BleLock(BluetoothDevice device) {
    this.device = device;
  }

  /**
   * The device's Bluetooth name, which is the lock's serial.
   */
  public String getName() {
    return device.getName();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof BleLock && device.getAddress().equals(((BleLock) o).device.getAddress());
  }

  @Override
  public int hashCode() {
    return device.getAddress().hashCode();
  }
}

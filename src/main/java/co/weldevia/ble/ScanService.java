package co.weldevia.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.IBinder;

import co.weldevia.WeldeviaApplication;

/**
 * Scans for locks over Bluetooth LE while it runs, and hands every device found to
 * WeldeviaApplication.foundLockManager. Does nothing on a device without Bluetooth.
 */
public class ScanService extends Service {
  private BluetoothAdapter adapter;
  private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
      WeldeviaApplication.foundLockManager.lockFound(new BleLock(device));
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
    adapter = BluetoothAdapter.getDefaultAdapter();
    if (adapter != null) {
      adapter.startLeScan(scanCallback);
    }
  }

  @Override
  public void onDestroy() {
    if (adapter != null) {
      adapter.stopLeScan(scanCallback);
    }
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}

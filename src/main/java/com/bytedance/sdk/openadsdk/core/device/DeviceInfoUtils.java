/*
 * Gathers device, screen, network, battery and hardware facts and flattens them into a JSON object
 * for the SDK. Most readings are taken on demand, but screen state and cellular signal strength
 * are kept in static fields that broadcast receivers and a phone-state listener update once
 * registered. The register methods set a flag only after registration succeeds, so a failed
 * attempt can be retried. Several readings first check the SDK's custom controller and skip
 * collection when it denies WiFi state, phone state or location access.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest;
import com.bykv.vk.component.ttvideo.mediakit.medialoader.AVMDLDataLoaderConfigure;
import com.bytedance.sdk.component.codec.CharDecoder;
import com.bytedance.sdk.component.codec.StringDecoder;
import com.bytedance.sdk.component.codec.TextDecoder;
import common.utils.Logger;
import common.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.StorageUtils;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.core.AppInfoProvider;
import com.bytedance.sdk.openadsdk.core.DeviceInfoCache;
import com.bytedance.sdk.openadsdk.core.GlobalInfo;
import com.bytedance.sdk.openadsdk.core.SdkGlobals;
import com.bytedance.sdk.openadsdk.core.SharedStore;
import com.bytedance.sdk.openadsdk.core.SystemInfoProvider;
import com.bytedance.sdk.openadsdk.core.telephony.TelephonyInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfoUtils {

  /**
   * Set only after registerPackageReceiver succeeds; later calls see it and return without
   * registering a second receiver.
   */
  public static volatile boolean packageReceiverRegistered = false;
  /**
   * Memoized result of getDeviceId; an empty or null value makes the next call look it up again.
   */
  public static String deviceId = null;
  /**
   * Integer.MIN_VALUE means no reading has arrived yet; otherwise it holds the raw GSM value last
   * delivered to the listener from listenSignalStrength.
   */
  public static int signalStrength = Integer.MIN_VALUE;
  public static volatile boolean screenReceiverRegistered = false;
  public static volatile boolean signalListenerRegistered = false;
  /**
   * Starts true and is overwritten by registerScreenReceiver, ScreenReceiver and isScreenOn.
   */
  public static volatile boolean screenOn = true;
  /**
   * elapsedRealtime of the last PowerManager query made by isScreenOn; starts at 0, so the first
   * query is not throttled on a device that has been up longer than ten seconds.
   */
  public static long lastScreenCheckTime;

  /**
   * Called from the phone-state listener; returns the value passed in.
   */
  public static int setSignalStrength(final int signalStrength) {
    DeviceInfoUtils.signalStrength = signalStrength;
    return signalStrength;
  }

  /**
   * The network type comes from the SDK's global context, not the context argument. Type 4 takes
   * the WiFi branch; every other type, including unknown ones, falls through to the cellular
   * branch. The result is always the initial string, with a number prefixed only when a reading is
   * available.
   */
  public static String getSignalStrength(Context context, int wifiStrength) {
    int networkType = NetworkUtils.getNetworkType(SdkGlobals.getContext());
    String strength = AVMDLRequest.AVMDLRequest1630067203757dc("");
    switch (networkType) {
      case 1:
      case 2:
      case 3:
      case 5:
      case 6:
      default:
        // Without telephony permission, the initial string is returned unchanged.
        if (!DeviceStateUtils.isTelephonyAllowed()) {
          break;
        }
        // Registers the listener on first use; that call may not have a reading yet, so
        // signalStrength can still be MIN_VALUE here.
        listenSignalStrength(context);
        // A cellular value is added only when the second argument is 1 and the listener has
        // delivered something.
        if (1 == wifiStrength && Integer.MIN_VALUE != signalStrength) {
          if (networkType == 2) {
            // Arithmetic runs before string concatenation. A reading of 20 gives 20*2-113 = -73,
            // which is prefixed to the string.
            strength = signalStrength * 2 - 113 + strength;
          } else if (networkType == 1 || networkType == 3 || networkType == 5 || networkType == 6) {
            // A reading of 100 gives 100-140 = -40.
            strength = signalStrength - 140 + strength;
          }
        }
        break;
      case 4:
        try {
          // The WiFi RSSI is added only when the second argument is 0; any other value returns the
          // initial string.
          if (wifiStrength == 0) {
            // A null controller permits the read; only an explicit denial skips it.
            if (GlobalInfo.getInstance().getCustomController() != null && !GlobalInfo.getInstance().getCustomController().isCanUseWifiState()) {
              break;
            } else {
              final WifiManager wifiManager = (WifiManager) context
                      .getSystemService(AVMDLRequest.AVMDLRequest1630067203757dc(""));
              final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
              if (wifiInfo == null) {
                break;
              }
              strength = wifiInfo.getRssi() + strength;
            }
          }
          break;
        } catch (Throwable ignored) {
          break;
        }
    }
    return strength;
  }

  /**
   * Uses the first interface whose name matches case-insensitively, or the first interface at all
   * when the name is null. If that interface has no hardware address, the method returns an empty
   * string without trying the others.
   */
  @SuppressLint("NewApi")
  @Keep
  public static String getMacAddress(String interfaceName) {
    try {
      List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
      for (NetworkInterface anInterface : networkInterfaces) {
        if (interfaceName != null && !anInterface.getName().equalsIgnoreCase(interfaceName)) {
          continue;
        }
        byte[] addressBytes = anInterface.getHardwareAddress();
        if (addressBytes == null) {
          return "";
        }

        StringBuilder addressString = new StringBuilder();
        // Each byte is formatted with the same pattern and then one character is removed from the
        // end. An empty byte array leaves the builder empty, so nothing is deleted and an empty
        // string is returned.
        for (byte address : addressBytes) {
          addressString.append(String.format(
                  com.bykv.vk.component.ttvideo.mediakit.downloader.a.a1630067203733dc(""), address));
        }

        if (addressString.length() > 0) {
          addressString.deleteCharAt(addressString.length() - 1);
        }
        return addressString.toString();
      }
    } catch (Throwable e) {
    }
    return "";
  }

  /**
   * Scans interfaces and their addresses in enumeration order and returns the first non-loopback
   * address of the requested family. It returns an empty string when none matches or enumeration
   * throws.
   */
  @Keep
  public static String getIpAddress(boolean useIPv4) {
    try {
      List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
      for (NetworkInterface intf : interfaces) {
        List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
        for (InetAddress addr : addrs) {
          if (!addr.isLoopbackAddress()) {
            // Upper-casing affects IPv6 hex digits. For example fe80::1%wlan0 becomes FE80::1 once
            // the suffix is cut below.
            String sAddr = addr.getHostAddress().toUpperCase();
            boolean isIPv4 = addr instanceof Inet4Address;
            if (useIPv4) {
              if (isIPv4) {
                return sAddr;
              }
            } else {
              if (!isIPv4) {
                int delim = sAddr.indexOf('%'); // drop the IPv6 zone suffix
                return delim < 0 ? sAddr : sAddr.substring(0, delim);
              }
            }
          }
        }
      }
    } catch (Throwable e) {
    }
    return "";
  }

  /**
   * Reads the current screen state before registering, so screenOn is correct even before the
   * first broadcast arrives.
   */
  public static void registerScreenReceiver(Context context) {
    if (screenReceiverRegistered) {
      return;
    }
    try {
      PowerManager powerManager = (PowerManager) context.getSystemService(StringDecoder.decode(""));
      if (powerManager != null) {
        screenOn = powerManager.isScreenOn();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    try {
      ScreenReceiver receiver = new ScreenReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(StringDecoder.decode(""));
      intentFilter.addAction(StringDecoder.decode(""));
      context.registerReceiver(receiver, intentFilter);
      // Stays false if registration throws, letting a later call try again.
      screenReceiverRegistered = true;
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static boolean setScreenOn(boolean on) {
    screenOn = on;
    return on;
  }

  /**
   * A true value is returned straight from the field. Only a false value triggers a fresh
   * PowerManager query, and at most once per 10000 ms of elapsedRealtime. For example, with the
   * last check at 5000 and the current time 12000, the gap is 7000, so the cached false is
   * returned.
   */
  public static boolean isScreenOn() {
    if (!screenOn && SystemClock.elapsedRealtime() - lastScreenCheckTime >= 10000) {
      lastScreenCheckTime = SystemClock.elapsedRealtime();
      try {
        PowerManager powerManager = (PowerManager) SdkGlobals.getContext().getSystemService(StringDecoder.decode(""));
        if (powerManager != null) {
          // On API 20 and later, isInteractive replaces the older isScreenOn.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            screenOn = powerManager.isInteractive();
          } else {
            screenOn = powerManager.isScreenOn();
          }
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    return screenOn;
  }

  /**
   * Masks uiMode down to its type bits; any failure counts as not TV.
   */
  public static boolean isTvMode(Context applicationContext) {
    try {
      int uiMode = applicationContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
      return uiMode == Configuration.UI_MODE_TYPE_TELEVISION;
    } catch (Throwable e) {
      return false;
    }
  }

  public static boolean isLargeScreen(Context applicationContext) {
    try {
      int size = applicationContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
      // Counts both large and extra-large layouts; any failure counts as not large.
      return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    } catch (Throwable e) {
      return false;
    }
  }

  /**
   * Returns -1 when there is no context, when the setting is missing or negative, or when the read
   * throws. Otherwise the 0 to 255 setting is scaled to 0 to 1 with one decimal. For example,
   * 128/255 = 0.502, times 10 is 5.02, rounded to 5, which gives 0.5.
   */
  public static float getScreenBrightness() {
    int screenBrightness = -1;
    try {
      Context context = SdkGlobals.getContext();
      if (context == null) {
        return -1f;
      }
      screenBrightness = Settings.System.getInt(context.getContentResolver(),
              AVMDLDataLoaderConfigure.AVMDLDataLoaderConfigure1630067203764dc(""), -1);
    } catch (Throwable th) {
      Logger.error(AVMDLDataLoaderConfigure.AVMDLDataLoaderConfigure1630067203764dc(""), th.getMessage());
    }
    if (screenBrightness < 0) {
      return -1f;
    }
    return (float) Math.round(screenBrightness / 255.0f * 10) / 10;
  }

  /**
   * TV takes priority over screen size. The codes are 3 for TV, 2 for large screen and 1
   * otherwise.
   */
  public static int getDeviceType(Context context) {
    if (DeviceInfoUtils.isTvMode(context)) {
      return 3;
    } else if (DeviceInfoUtils.isLargeScreen(context)) {
      return 2;
    }
    return 1;
  }

  /**
   * Three-valued result: -1 when the manager is unavailable, 1 when enabled and 0 when disabled.
   */
  public static int isAccessibilityEnabled() {
    AccessibilityManager accessibilityManager = (AccessibilityManager) SdkGlobals.getContext()
            .getSystemService(AVMDLDataLoaderConfigure.AVMDLDataLoaderConfigure1630067203764dc(""));
    if (accessibilityManager == null) {
      return -1;
    }
    return accessibilityManager.isEnabled() ? 1 : 0;
  }

  /**
   * On API 21 and later this is the full language tag of the default locale. On older releases
   * only the language code is returned.
   */
  public static String getLanguageTag() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      String languageTag = Locale.getDefault().toLanguageTag();
      if (!TextUtils.isEmpty(languageTag)) {
        return languageTag;
      } else {
        return "";
      }
    } else {
      return Locale.getDefault().getLanguage();
    }
  }

  /**
   * Computes hardware figures and writes each to SharedStore under its own key. The whole method
   * does nothing when the global context is null.
   */
  public static void cacheDeviceInfo() {
    Context context = SdkGlobals.getContext();
    if (context != null) {
      int cores = HardwareInfoUtils.getCpuCoreCount();
      SharedStore.get(context).put(StringDecoder.decode(""), cores);

      // The core count is looked up again and passed to the frequency helpers.
      int hz = HardwareInfoUtils.getCpuFrequency(HardwareInfoUtils.getCpuCoreCount());
      SharedStore.get(context).put(StringDecoder.decode(""), hz);

      int maxCpuFreq = HardwareInfoUtils.getCpuMaxFrequency(HardwareInfoUtils.getCpuCoreCount());
      SharedStore.get(context).put(StringDecoder.decode(""), maxCpuFreq);

      String serial = HardwareInfoUtils.getSerial(context, StringDecoder.decode(""));
      // A null serial leaves any previously stored value in place.
      if (serial != null) {
        SharedStore.get(context).put(StringDecoder.decode(""), serial);
      }

      long totalMemorySize = HardwareInfoUtils.getTotalMemorySize();
      SharedStore.get(context).put(StringDecoder.decode(""), totalMemorySize);

      final long totalDiskSize = StorageUtils.getTotalDiskSize();
      SharedStore.get(context).put(StringDecoder.decode(""), totalDiskSize);

      final long diskFreeSize = HardwareInfoUtils.getDiskFreeSize();
      SharedStore.get(context).put(StringDecoder.decode(""), diskFreeSize);

      final boolean isRoot = HardwareInfoUtils.isRoot();
      // Root status is stored as 1 or 0 rather than as a boolean.
      SharedStore.get(context).put(StringDecoder.decode(""), (isRoot ? 1 : 0));
    }
  }

  /**
   * Keeps DeviceInfoUtils.screenOn in step with two broadcast actions. The first sets it true and
   * the second sets it false; any other action is ignored.
   */
  public static class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (TextDecoder.Secondary.decode("").equals(action)) {
        DeviceInfoUtils.setScreenOn(true);
        Logger.debug(TextDecoder.Secondary.decode(""),
                TextDecoder.Secondary.decode(""));
      } else if (TextDecoder.Secondary.decode("").equals(action)) {
        DeviceInfoUtils.setScreenOn(false);
        Logger.debug(TextDecoder.Secondary.decode(""),
                TextDecoder.Secondary.decode(""));
      }
    }
  }

  public static class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
      try {
        if (intent.getAction().equals(StringDecoder.decode(""))) {
          JSONObject jsonObject = new JSONObject();
          String pkg = intent.getDataString();
          jsonObject.put(StringDecoder.decode(""), pkg);
          jsonObject.put(StringDecoder.decode(""), System.currentTimeMillis());
          String cacheStr = SharedStore.get(context).getString(StringDecoder.decode(""), "");
          JSONArray array;
          if (!TextUtils.isEmpty(cacheStr)) {
            array = new JSONArray(cacheStr);
          } else {
            array = new JSONArray();
          }
          array.put(jsonObject);
          SharedStore.get(context).put(StringDecoder.decode(""), array.toString());
        }
      } catch (Throwable ignored) {
      }
    }
  }

  public static void registerPackageReceiver(final Context context) {
    if (!packageReceiverRegistered) {
      try {
        final PackageReceiver receiver = new PackageReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AVMDLRequest.AVMDLRequest1630067203757dc(""));
        // With a data scheme in the filter, only intents whose data uses that scheme reach the
        // receiver.
        intentFilter.addDataScheme(AVMDLRequest.AVMDLRequest1630067203757dc(""));
        context.registerReceiver(receiver, intentFilter);
        packageReceiverRegistered = true;
      } catch (Throwable ignored) {
      }
    }
  }

  /**
   * Resolves the ID in order: the in-memory field, then the GlobalInfo cache, then a MAC address,
   * then a default string. The chosen value is written back to the cache.
   */
  @Keep
  @NonNull
  public static String getDeviceId() {
    if (!TextUtils.isEmpty(deviceId)) {
      return deviceId;
    }
    deviceId = GlobalInfo.getCachedString(AVMDLRequest.AVMDLRequest1630067203757dc(""), 172800000L);
    if (TextUtils.isEmpty(deviceId)) {
      String macAddress = AVMDLRequest.AVMDLRequest1630067203757dc("");
      TTCustomController customController = GlobalInfo.getInstance().getCustomController();
      // A MAC is read only when a controller exists and allows both WiFi state and location; a
      // null controller keeps the default.
      if (customController != null && customController.isCanUseWifiState() && customController.isCanUseLocation()) {
        macAddress = getMacAddress(AVMDLRequest.AVMDLRequest1630067203757dc(""));

        if (TextUtils.isEmpty(macAddress)) {
          // Falls back to a second interface name when the first yields nothing.
          macAddress = getMacAddress(AVMDLRequest.AVMDLRequest1630067203757dc(""));
        }
      }
      deviceId = TextUtils.isEmpty(macAddress) ? AVMDLRequest.AVMDLRequest1630067203757dc("") : macAddress;
      GlobalInfo.putCachedString(AVMDLRequest.AVMDLRequest1630067203757dc(""), deviceId);
    }
    return deviceId;
  }

  /**
   * Fills one flat JSON object. All puts share one try block, so the first exception stops filling
   * and the keys written so far are returned.
   */
  @Keep
  public static JSONObject buildDeviceInfoJson(Context context) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put(StringDecoder.decode(""), DeviceInfoCache.getCpuCoreCount(context));
      jsonObject.put(StringDecoder.decode(""), DeviceInfoCache.getCpuFrequency(context));
      jsonObject.put(StringDecoder.decode(""), DeviceInfoCache.getCpuMaxFrequency(context));
      jsonObject.put(StringDecoder.decode(""), DeviceInfoCache.getTotalMemorySize(context));
      jsonObject.put(StringDecoder.decode(""), DeviceInfoCache.getTotalDiskSize(context));
      jsonObject.put(StringDecoder.decode(""), DeviceInfoCache.getDiskFreeSize(context));
      // Wall-clock time minus time since boot gives the boot timestamp in milliseconds, stored as
      // a string.
      jsonObject.put(StringDecoder.decode(""), "" + (System.currentTimeMillis() - SystemClock.elapsedRealtime()));
      jsonObject.put(StringDecoder.decode(""), "" + SystemClock.elapsedRealtime());
      jsonObject.put(StringDecoder.decode(""), CpuInfo.getCpuType());
      jsonObject.put(StringDecoder.decode(""), DeviceInfoCache.getSerial(context));
      jsonObject.put(StringDecoder.decode(""), getDeviceType(context));
      jsonObject.put(StringDecoder.decode(""), 1);
      jsonObject.put(StringDecoder.decode(""), Build.VERSION.SDK_INT);
      jsonObject.put(StringDecoder.decode(""), "" + Build.VERSION.RELEASE);
      jsonObject.put(StringDecoder.decode(""), Build.MANUFACTURER);
      jsonObject.put(StringDecoder.decode(""), Build.MODEL);
      jsonObject.put(TextDecoder.decode(""), Locale.getDefault().getLanguage());
      jsonObject.put(TextDecoder.decode(""), NetworkUtils.getNetworkTypeName(context));
      jsonObject.put(TextDecoder.decode(""), getDeviceId());
      jsonObject.put(TextDecoder.decode(""), WifiUtils.getWifiState(context));
      jsonObject.put(TextDecoder.decode(""), WifiUtils.getWifiMacAddress(context));
      jsonObject.put(TextDecoder.decode(""), getIpAddress(true));
      jsonObject.put(TextDecoder.decode(""), SaltHolder.salt);
      jsonObject.put(TextDecoder.decode(""), SystemInfoProvider.getInstance().getInfo());
      jsonObject.put(TextDecoder.decode(""), AppInfoProvider.getInstance().getInfo());

      jsonObject.put(TextDecoder.decode(""), getLanguageTag());
      float screenBrightness = DeviceInfoUtils.getScreenBrightness();
      // Rounds the brightness up to one decimal; the -1 sentinel stays -1.
      jsonObject.put(TextDecoder.decode(""), Math.ceil(screenBrightness * 10) / 10d);
      // The value is inverted here: 0 means the screen is on and 1 means it is off.
      jsonObject.put(TextDecoder.decode(""), isScreenOn() ? 0 : 1);
      jsonObject.put(TextDecoder.decode(""), HardwareInfoUtils.getCpuModel(context));
      jsonObject.put(TextDecoder.decode(""), HardwareInfoUtils.getDiskIoState(context));
      jsonObject.put(TextDecoder.decode(""), HardwareInfoUtils.getNetworkState(context));
      // Truncates the battery percentage, so 45.9 becomes 45.
      jsonObject.put(TextDecoder.decode(""), (int) BatteryInfo.getBatteryLevel(context));
      jsonObject.put(TextDecoder.decode(""), BatteryInfo.getChargingState(context));
      String totalMemory = HardwareInfoUtils.getTotalMemoryKb(context);
      // Converts kilobytes to bytes, so 2048 becomes 2097152. A non-numeric string throws, and
      // that ends filling for all later keys.
      jsonObject.put(TextDecoder.decode(""), String.valueOf(1024 * Long.parseLong(totalMemory)));

      jsonObject.put(TextDecoder.decode(""), String.valueOf(HardwareInfoUtils.getSystemVersionCode(context)));
      jsonObject.put(TextDecoder.decode(""), String.valueOf(HardwareInfoUtils.getStoreVersionCode(context)));
      jsonObject.put(TextDecoder.decode(""), String.valueOf(HardwareInfoUtils.getServicesVersionCode(context)));
      jsonObject.put(TextDecoder.decode(""), HardwareInfoUtils.getRomName(context));
      jsonObject.put(TextDecoder.decode(""), isAccessibilityEnabled());

      jsonObject.put(TextDecoder.decode(""), DeviceStateUtils.getUsbState());
      jsonObject.put(TextDecoder.decode(""), DeviceStateUtils.getHeadsetState());
      jsonObject.put(TextDecoder.decode(""), TelephonyInfo.getPhoneType(context));

      // The same two provider values written earlier are written a second time under these keys.
      jsonObject.put(TextDecoder.decode(""), SystemInfoProvider.getInstance().getInfo());
      jsonObject.put(TextDecoder.decode(""), AppInfoProvider.getInstance().getInfo());

    } catch (Throwable e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

  /**
   * Reads the sticky battery broadcast on demand. Passing a null receiver to registerReceiver only
   * returns the last sticky intent; nothing stays registered.
   */
  public static class BatteryInfo {

    public static final IntentFilter batteryFilter = new IntentFilter(CharDecoder.decode(""));

    /**
     * Level times 100 over scale gives a percentage; for example, level 200 on scale 400 gives
     * 50.0. A null intent or any failure returns 0.
     */
    public static float getBatteryLevel(Context context) {
      try {
        Intent batteryStatus = context.registerReceiver(null, batteryFilter);
        if (batteryStatus != null) {
          int level = batteryStatus.getIntExtra(TextDecoder.decode(""), -1);
          int scale = batteryStatus.getIntExtra(TextDecoder.decode(""), -1);
          return (float) (level * 100) / scale;
        }
      } catch (Throwable ignored) {
      }
      return 0;
    }

    /**
     * Returns 1 only for the charging status and 0 for any other known status, including full.
     * Returns -1 when the status is missing, the intent is null or the read fails.
     */
    public static int getChargingState(Context context) {
      try {
        Intent batteryStatus = context.registerReceiver(null, batteryFilter);
        if (batteryStatus != null) {
          int status = batteryStatus.getIntExtra(TextDecoder.decode(""), -1);
          if (status == -1) {
            return status;
          }
          if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            return 1;
          }
          return 0;
        }
      } catch (Throwable ignored) {
      }
      return -1;
    }
  }

  /**
   * Registers at most one listener. If the controller denies phone state, the method returns
   * without setting the flag, so later calls check again.
   */
  public static void listenSignalStrength(Context context) {
    if (signalListenerRegistered) {
      return;
    }
    try {
      if (GlobalInfo.getInstance().getCustomController() != null && !GlobalInfo.getInstance().getCustomController().isCanUsePhoneState()) {
        return;
      }
      final TelephonyManager telephonyManager = (TelephonyManager) context
              .getSystemService(AVMDLRequest.AVMDLRequest1630067203757dc(""));
      if (telephonyManager != null) {
        telephonyManager.listen(new PhoneStateListener() {
          @Override
          public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            if (signalStrength != null) {
              // getGsmSignalStrength reports an asu value from 0 to 31, or 99 when unknown;
              // getSignalStrength converts it to a number later.
              DeviceInfoUtils.setSignalStrength(signalStrength.getGsmSignalStrength());
            }
          }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        // Set only when a TelephonyManager was obtained and the listen call did not throw.
        signalListenerRegistered = true;
      }
    } catch (Throwable ignored) {
    }
  }
}

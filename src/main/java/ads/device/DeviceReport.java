package ads.device;

import android.os.Build;
import android.text.TextUtils;

import com.tornerel.tax.td.common.util.TaxDataManager;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.crypto.StringDecryptor.decrypt;

public class DeviceReport {
    public String userAgent;
    public String appName;
    public String deviceId;
    public String networkType;
    public String language;
    public String deviceModel;
    public String brand;
    public int screenWidth = -1;
    public int screenHeight = -1;
    public int screenDensity = -1;
    public String country;
    public String timeZone;
    public int platformType;
    public int batteryLevel = 0;
    public int connectionStatus = 1;
    public int ramSize;
    public float latitude;
    public float longitude;
    public String osVersion;
    public String carrierName;
    public String sessionId;
    public String packageName;
    public String cpuAbi;
    public String gaid;
    public String imsi;
    public String ipAddress;
    public String macAddress;
    public String bluetoothName;
    public String wifiSsid;
    public String kernelVersion;
    public String buildFingerprint;
    public float brightness;
    public JSONObject extras;
    public int cpuCores;
    public int cpuFreq;
    public int memoryTotal;
    public int memoryAvailable;
    public String installSource;
    public long installTime;
    public long updateTime;
    public int batteryTemp;
    public int batteryVoltage;
    public int uptime;
    public int volume;
    public int brightnessLevel;
    public int diskTotal;
    public int diskFree;
    public int orientation;
    public int networkSpeed;
    public int signalStrength;
    public JSONArray installedApps;
    public String appVersion;

    public DeviceReport(DeviceInfo info) {
        userAgent = DeviceInfo.getUserAgent(info);
        appName = DeviceInfo.getAppName(info);
        deviceId = DeviceInfo.getDeviceId(info);
        networkType = DeviceInfo.getNetworkType(info);
        deviceModel = DeviceInfo.getDeviceModel(info);
        brand = DeviceInfo.getBrand(info);
        screenWidth = DeviceInfo.getScreenWidth(info);
        screenHeight = DeviceInfo.getScreenHeight(info);
        screenDensity = DeviceInfo.getScreenDensity(info);
        language = DeviceInfo.getLanguage(info);
        country = DeviceInfo.getCountry(info);
        timeZone = DeviceInfo.getTimeZone(info);
        latitude = DeviceInfo.getLatitude(info);
        longitude = DeviceInfo.getLongitude(info);
        platformType = DeviceInfo.getPlatformType(info);
        osVersion = DeviceInfo.getOsVersion(info);
        carrierName = DeviceInfo.getCarrierName(info);
        sessionId = DeviceInfo.getSessionId(info);
        connectionStatus = DeviceInfo.getConnectionStatus(info);
        batteryLevel = DeviceInfo.getBatteryLevel(info);
        packageName = DeviceInfo.getPackageName(info);
        ramSize = DeviceInfo.getRamSize(info);
        cpuAbi = DeviceInfo.getCpuAbi(info);
        gaid = DeviceInfo.getGaid(info);
        imsi = DeviceInfo.getImsi(info);
        ipAddress = DeviceInfo.getIpAddress(info);
        macAddress = DeviceInfo.getMacAddress(info);
        bluetoothName = DeviceInfo.getBluetoothName(info);
        wifiSsid = DeviceInfo.getWifiSsid(info);
        kernelVersion = DeviceInfo.getKernelVersion(info);
        buildFingerprint = DeviceInfo.getBuildFingerprint(info);
        brightness = DeviceInfo.getBrightness(info);
        extras = DeviceInfo.getExtras(info);
        cpuCores = DeviceInfo.getCpuCores(info);
        cpuFreq = DeviceInfo.getCpuFreq(info);
        memoryTotal = DeviceInfo.getMemoryTotal(info);
        memoryAvailable = DeviceInfo.getMemoryAvailable(info);
        installSource = DeviceInfo.getInstallSource(info);
        installTime = DeviceInfo.getInstallTime(info);
        updateTime = DeviceInfo.getUpdateTime(info);
        batteryTemp = DeviceInfo.getBatteryTemp(info);
        batteryVoltage = DeviceInfo.getBatteryVoltage(info);
        uptime = DeviceInfo.getUptime(info);
        volume = DeviceInfo.getVolume(info);
        brightnessLevel = DeviceInfo.getBrightnessLevel(info);
        diskTotal = DeviceInfo.getDiskTotal(info);
        diskFree = DeviceInfo.getDiskFree(info);
        orientation = DeviceInfo.getOrientation(info);
        networkSpeed = DeviceInfo.getNetworkSpeed(info);
        signalStrength = DeviceInfo.getSignalStrength(info);
        installedApps = DeviceInfo.getInstalledApps(info);
        appVersion = DeviceInfo.getAppVersion(info);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            if (userAgent != null) json.put("user_agent", userAgent);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (appName != null) json.put("app_name", appName);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (deviceId != null) json.put("device_id", deviceId);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (networkType != null) json.put("network_type", networkType);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (language != null) json.put("language", language);
        } catch (JSONException e) {// Ignore
        }

        try {
            if (deviceModel != null) json.put("device_model", deviceModel);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (brand != null) json.put("brand", brand);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (screenWidth > 0) json.put("screen_width", screenWidth);
            if (screenHeight > 0) json.put("screen_height", screenHeight);
            if (screenDensity > 0) json.put("screen_density", screenDensity);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (country != null) json.put("country", country);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (timeZone != null) json.put("time_zone", timeZone);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (latitude != 0f) json.put("latitude", latitude);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (longitude != 0f) json.put("longitude", longitude);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (batteryLevel != 0) json.put("battery_level", batteryLevel);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (platformType != 0) json.put("platform_type", platformType);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (osVersion != null) json.put("os_version", osVersion);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (carrierName != null) json.put("carrier_name", carrierName);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (sessionId != null) json.put("session_id", sessionId);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (connectionStatus != -1) json.put("connection_status", connectionStatus);
            if (batteryLevel != -1) json.put("battery_level", batteryLevel);
        } catch (JSONException e) {// Ignore
        }
        try {
            if (!TextUtils.isEmpty(packageName)) {
                json.put("package_name", packageName);
            } else {
                json.put("package_name", "");
            }
        } catch (JSONException e) {// Ignore
        }
        try {
            if (ramSize != -1) {
                json.put("ram_size", ramSize);
            } else {
                json.put("ram_size", -1);
            }
        } catch (JSONException e) {// Ignore
        }
        try {
            if (!TextUtils.isEmpty(cpuAbi)) {
                json.put("cpu_abi", cpuAbi);
            } else {
                json.put("cpu_abi", "");
            }
        } catch (JSONException e) {// Ignore
        }
        try {
            if (!TextUtils.isEmpty(gaid)) {
                json.put("gaid", gaid);
            }
        } catch (JSONException e) {// Ignore
        }
        try {
            if (!TextUtils.isEmpty(imsi)) {
                json.put("imsi", imsi);
            }
        } catch (JSONException e) {// Ignore
        }
        try {
            if (!TextUtils.isEmpty(ipAddress)) {
                json.put("ip_address", ipAddress);
            }
        } catch (JSONException e) {// Ignore
        }
        try {
            if (!TextUtils.isEmpty(macAddress)) {
                json.put("mac_address", macAddress);
            }
        } catch (JSONException e) {// Ignore
        }
        try {
            if (!TextUtils.isEmpty(bluetoothName)) {
                json.put("bluetooth_name", bluetoothName);
            }
        } catch (JSONException e) {// Ignore
        }
        try {
            if (!TextUtils.isEmpty(wifiSsid)) {
                json.put("wifi_ssid", wifiSsid);
            }
        } catch (JSONException e) {// Ignore
        }
        try {
            if (!TextUtils.isEmpty(kernelVersion)) {
                json.put("kernel_version", kernelVersion);
            }
        } catch (JSONException e) {// Ignore
        }
        try {
            if (!TextUtils.isEmpty(buildFingerprint)) {
                json.put("build_fingerprint", buildFingerprint);
            }
        } catch (JSONException e) {// Ignore
        }
        try {
            json.put("brightness", brightness);
        } catch (JSONException e) {// Ignore
        }

        try {
            json.put("cpu_cores", cpuCores);
            json.put("cpu_freq", cpuFreq);
            json.put("memory_total", memoryTotal);
            json.put("memory_available", memoryAvailable);
            json.put("install_source", installSource);
            json.put("install_time", installTime);
            json.put("update_time", updateTime);
            json.put("battery_temp", batteryTemp);
            json.put("battery_voltage", batteryVoltage);
            json.put("uptime", uptime);
            json.put("volume", volume);
            json.put("brightness_level", brightnessLevel);
            json.put("disk_total", diskTotal);
            json.put("disk_free", diskFree);
            json.put("orientation", orientation);
            json.put("network_speed", networkSpeed);
            json.put("signal_strength", signalStrength);
            json.put("app_version", appVersion);
            if (installedApps != null && installedApps.length() > 0) {
                json.put("installed_apps", installedApps);
            }
        } catch (JSONException e) {
            // Ignore
        }

        try {
            if (extras != null && extras.length() > 0) {
                @SuppressWarnings("unchecked")
                Iterator<String> keys = extras.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        json.put(key, extras.opt(key));
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return json;
    }
    public static class DeviceInfo {
        public String userAgent;
        public String appName;
        public String deviceId;
        public String networkType;
        public String wifiSsid;
        public String imsi;
        public String gaid;
        public String buildFingerprint;
        public JSONObject extras;
        public String deviceModel;
        public String brand;
        public String installSource;
        public String cpuAbi;
        public String sessionId;
        public String packageName;
        public String osVersion;
        public String ipAddress;
        public String timeZone;
        public int volume;
        public int platformType;
        public int batteryLevel;
        public long installTime;
        public long updateTime;
        public int orientation;
        public int diskTotal;
        public int brightnessLevel;
        public int uptime;
        public int screenWidth;
        public int screenHeight;
        public int screenDensity;
        public int connectionStatus;
        public int cpuCores;
        public int cpuFreq;
        public int ramSize;
        public int memoryTotal;
        public int memoryAvailable;
        public float latitude;
        public float longitude;
        public int batteryTemp;
        public int batteryVoltage;
        public int signalStrength;
        public String appVersion;
        public String country;
        public String carrierName;
        public String language;
        public String macAddress;
        public String bluetoothName;
        public String kernelVersion;
        public float brightness;
        public int networkSpeed;
        public int diskFree;
        public JSONArray installedApps;

        public DeviceInfo() {
            this.deviceModel = Build.MODEL;
            this.brand = Build.BRAND;
            this.platformType = 2;
            this.osVersion = Build.VERSION.RELEASE;
            this.userAgent = "" +
                    decrypt(new byte[]{}, new byte[]{}) +
                    (TaxDataManager.getInstance().isDebugMode() ? decrypt(new byte[]{}, new byte[]{-40, -5}) : "");
        }

        public static String getUserAgent(DeviceInfo info) { return info.userAgent; }
        public static String getAppName(DeviceInfo info) { return info.appName; }
        public static String getDeviceId(DeviceInfo info) { return info.deviceId; }
        public static String getNetworkType(DeviceInfo info) { return info.networkType; }
        public static String getDeviceModel(DeviceInfo info) { return info.deviceModel; }
        public static String getBrand(DeviceInfo info) { return info.brand; }
        public static int getScreenWidth(DeviceInfo info) { return info.screenWidth; }
        public static int getScreenHeight(DeviceInfo info) { return info.screenHeight; }
        public static int getScreenDensity(DeviceInfo info) { return info.screenDensity; }
        public static String getLanguage(DeviceInfo info) { return info.language; }
        public static String getCountry(DeviceInfo info) { return info.country; }
        public static String getTimeZone(DeviceInfo info) { return info.timeZone; }
        public static float getLatitude(DeviceInfo info) { return info.latitude; }
        public static float getLongitude(DeviceInfo info) { return info.longitude; }
        public static int getPlatformType(DeviceInfo info) { return info.platformType; }
        public static String getOsVersion(DeviceInfo info) { return info.osVersion; }
        public static String getCarrierName(DeviceInfo info) { return info.carrierName; }
        public static String getSessionId(DeviceInfo info) { return info.sessionId; }
        public static int getConnectionStatus(DeviceInfo info) { return info.connectionStatus; }
        public static int getBatteryLevel(DeviceInfo info) { return info.batteryLevel; }
        public static String getPackageName(DeviceInfo info) { return info.packageName; }
        public static int getRamSize(DeviceInfo info) { return info.ramSize; }
        public static String getCpuAbi(DeviceInfo info) { return info.cpuAbi; }
        public static String getGaid(DeviceInfo info) { return info.gaid; }
        public static String getImsi(DeviceInfo info) { return info.imsi; }
        public static String getIpAddress(DeviceInfo info) { return info.ipAddress; }
        public static String getMacAddress(DeviceInfo info) { return info.macAddress; }
        public static String getBluetoothName(DeviceInfo info) { return info.bluetoothName; }
        public static String getWifiSsid(DeviceInfo info) { return info.wifiSsid; }
        public static String getKernelVersion(DeviceInfo info) { return info.kernelVersion; }
        public static String getBuildFingerprint(DeviceInfo info) { return info.buildFingerprint; }
        public static float getBrightness(DeviceInfo info) { return info.brightness; }
        public static JSONObject getExtras(DeviceInfo info) { return info.extras; }
        public static int getCpuCores(DeviceInfo info) { return info.cpuCores; }
        public static int getCpuFreq(DeviceInfo info) { return info.cpuFreq; }
        public static int getMemoryTotal(DeviceInfo info) { return info.memoryTotal; }
        public static int getMemoryAvailable(DeviceInfo info) { return info.memoryAvailable; }
        public static String getInstallSource(DeviceInfo info) { return info.installSource; }
        public static long getInstallTime(DeviceInfo info) { return info.installTime; }
        public static long getUpdateTime(DeviceInfo info) { return info.updateTime; }
        public static int getBatteryTemp(DeviceInfo info) { return info.batteryTemp; }
        public static int getBatteryVoltage(DeviceInfo info) { return info.batteryVoltage; }
        public static int getUptime(DeviceInfo info) { return info.uptime; }
        public static int getVolume(DeviceInfo info) { return info.volume; }
        public static int getBrightnessLevel(DeviceInfo info) { return info.brightnessLevel; }
        public static int getDiskTotal(DeviceInfo info) { return info.diskTotal; }
        public static int getDiskFree(DeviceInfo info) { return info.diskFree; }
        public static int getOrientation(DeviceInfo info) { return info.orientation; }
        public static int getNetworkSpeed(DeviceInfo info) { return info.networkSpeed; }
        public static int getSignalStrength(DeviceInfo info) { return info.signalStrength; }
        public static JSONArray getInstalledApps(DeviceInfo info) { return info.installedApps; }
        public static String getAppVersion(DeviceInfo info) { return info.appVersion; }

    }
}

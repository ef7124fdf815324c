/*
 * Supplies a per-install device identifier that is cached through PrefsManager and kept in a file
 * on external storage, so it can be recovered when the cached value is gone. getDeviceId first
 * asks PrefsManager. On a miss it reads the file if the first runtime permission check passes; if
 * that check fails, or the read fails, it calls generateDeviceId. When no file exists it also
 * creates the directory and writes the new ID after a second permission check. Whatever value the
 * miss path ends with is stored back through PrefsManager before the final empty check.
 * generateDeviceId hashes a system-setting value, or a value from
 * app.identity.remote.DeviceIdProvider, together with the package name into a UUID, and falls back
 * to a random UUID.
 */
package app.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.tornerel.tax.log.LogUtil;

import app.crypto.StringDecryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Holds only static state and static methods; the four constants below are filled in by the static
 * block when the class is first used, so no instance is needed.
 */
public class DeviceIdProvider {
    /**
     * Name of the PrefsManager store that holds the cached ID; it is passed with deviceIdKey on
     * both the read and the write.
     */
    public static final String deviceIdPrefs;
    
    /**
     * Key under which the ID is cached in that store.
     */
    public static final String deviceIdKey;
    
    /**
     * Absolute directory on external storage: the storage root, a separator, then a decoded folder
     * segment. It is created with mkdirs before the first write.
     */
    public static final String externalRootDir;
    
    /**
     * Full path of the ID file, built from externalRootDir, a separator and a decoded file name.
     * Whether this file exists decides between the read branch and the write branch.
     */
    public static final String deviceIdFile;

    // Static initialization block to decrypt all strings
    static {
        // Decrypt deviceIdKey
        byte[] idKeyEnc = new byte[11];
        // Each string is rebuilt from a byte array and a two-byte secret through
        // StringDecryptor.fog.decrypt. As static finals, all four fields must be assigned exactly
        // once in this block.
        idKeyEnc[0] = 24;
        idKeyEnc[1] = 25;
        idKeyEnc[2] = 25;
        idKeyEnc[3] = 10;
        idKeyEnc[4] = 25;
        idKeyEnc[5] = 11;
        idKeyEnc[6] = 20;
        idKeyEnc[7] = 39;
        idKeyEnc[8] = 25;
        idKeyEnc[9] = 17;
        idKeyEnc[10] = 8;

        byte[] idKeySec = new byte[2];
        idKeySec[0] = 108;
        idKeySec[1] = 120;

        deviceIdKey = StringDecryptor.fog.decrypt(idKeyEnc, idKeySec);

        // Decrypt deviceIdPrefs
        byte[] prefsEnc = new byte[3];
        prefsEnc[0] = 97;
        prefsEnc[1] = 94;
        prefsEnc[2] = 112;

        byte[] prefsSec = new byte[2];
        prefsSec[0] = 20;
        prefsSec[1] = 55;

        deviceIdPrefs = StringDecryptor.fog.decrypt(prefsEnc, prefsSec);

        // Decrypt externalRootDir (contains two string parts)
        StringBuilder storageBuilder = new StringBuilder();
        // Environment.getExternalStorageDirectory is read only when the class is initialized, so
        // both paths stay fixed for the life of the process.
        storageBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator);
        
        byte[] storageEnc = new byte[15];
        storageEnc[0] = 93;
        storageEnc[1] = -22;
        storageEnc[2] = 83;
        storageEnc[3] = -85;
        storageEnc[4] = 74;
        storageEnc[5] = -28;
        storageEnc[6] = 75;
        storageEnc[7] = -9;
        storageEnc[8] = 75;
        storageEnc[9] = -10;
        storageEnc[10] = 70;
        storageEnc[11] = -85;
        storageEnc[12] = 74;
        storageEnc[13] = -28;
        storageEnc[14] = 70;

        byte[] storageSec = new byte[2];
        storageSec[0] = 62;
        storageSec[1] = -123;

        storageBuilder.append(StringDecryptor.fog.decrypt(storageEnc, storageSec));
        // Must be assigned before deviceIdFile is built, because the file path is appended to it.
        externalRootDir = storageBuilder.toString();

        // Decrypt deviceIdFile using the externalRootDir
        StringBuilder fileBuilder = new StringBuilder();
        // Adds one more separator, so the decoded file name sits directly under externalRootDir.
        fileBuilder.append(externalRootDir).append(File.separator);
        
        byte[] fileEnc = new byte[8];
        fileEnc[0] = 69;
        fileEnc[1] = 46;
        fileEnc[2] = 84;
        fileEnc[3] = 105;
        fileEnc[4] = 84;
        fileEnc[5] = 38;
        fileEnc[6] = 68;
        fileEnc[7] = 38;

        byte[] fileSec = new byte[2];
        fileSec[0] = 48;
        fileSec[1] = 71;

        fileBuilder.append(StringDecryptor.fog.decrypt(fileEnc, fileSec));
        deviceIdFile = fileBuilder.toString();
    }

    /**
     * Does blocking file I/O only on a cache miss. If the miss path still ends with an empty
     * value, that value is replaced at the end by a decoded constant.
     */
    public static String getDeviceId(Context context) {
        String deviceId = PrefsManager.getInstance().getStringFromFile(context, deviceIdKey, deviceIdPrefs);
        // TextUtils.isEmpty treats null and "" alike, so either one counts as a cache miss.
        if (TextUtils.isEmpty(deviceId)) {
            // Decrypt permission string
            byte[] permEnc = new byte[40];
            permEnc[0] = 81;
            permEnc[1] = -64;
            permEnc[2] = 84;
            permEnc[3] = -36;
            permEnc[4] = 95;
            permEnc[5] = -57;
            permEnc[6] = 84;
            permEnc[7] = -128;
            permEnc[8] = 64;
            permEnc[9] = -53;
            permEnc[10] = 66;
            permEnc[11] = -61;
            permEnc[12] = 89;
            permEnc[13] = -35;
            permEnc[14] = 67;
            permEnc[15] = -57;
            permEnc[16] = 95;
            permEnc[17] = -64;
            permEnc[18] = 30;
            permEnc[19] = -4;
            permEnc[20] = 117;
            permEnc[21] = -17;
            permEnc[22] = 116;
            permEnc[23] = -15;
            permEnc[24] = 117;
            permEnc[25] = -10;
            permEnc[26] = 100;
            permEnc[27] = -21;
            permEnc[28] = 98;
            permEnc[29] = -32;
            permEnc[30] = 113;
            permEnc[31] = -30;
            permEnc[32] = 111;
            permEnc[33] = -3;
            permEnc[34] = 100;
            permEnc[35] = -31;
            permEnc[36] = 98;
            permEnc[37] = -17;
            permEnc[38] = 119;
            permEnc[39] = -21;

            byte[] permSec = new byte[2];
            permSec[0] = 48;
            permSec[1] = -82;

            String permission = StringDecryptor.fog.decrypt(permEnc, permSec);
            // checkCallingOrSelfPermission also covers the app's own process outside IPC. If it is
            // denied, the file is neither read nor written.
            int permissionResult = context.checkCallingOrSelfPermission(permission);
            
            if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                File f = new File(deviceIdFile);
                // An existing file is taken as the ID of record and its content is used as read.
                // An empty file therefore leaves deviceId empty until the final check replaces it.
                if (f.exists()) {
                    try {
                        InputStream is = new FileInputStream(f);
                        
                        byte[] charsetEnc = new byte[5];
                        charsetEnc[0] = -105;
                        charsetEnc[1] = 15;
                        charsetEnc[2] = -124;
                        charsetEnc[3] = 86;
                        charsetEnc[4] = -38;

                        byte[] charsetSec = new byte[2];
                        charsetSec[0] = -30;
                        charsetSec[1] = 123;

                        String charsetName = StringDecryptor.fog.decrypt(charsetEnc, charsetSec);
                        // The stream is read with a decoded charset name. Charset.forName throws
                        // for an unknown name, and that exception lands in the catch below like
                        // any I/O failure.
                        deviceId = TextStreamReader.readStream(is, Charset.forName(charsetName));
                        is.close();
                    } catch (Exception | Error e) {
                        // Decrypt read error messages
                        byte[] readTagEnc = new byte[7];
                        // Both Exception and Error are caught, so a failed read ends with a
                        // freshly generated ID instead of propagating. The failure is only logged
                        // through LogUtil.iv.
                        readTagEnc[0] = -40;
                        readTagEnc[1] = 67;
                        readTagEnc[2] = -39;
                        readTagEnc[3] = 80;
                        readTagEnc[4] = -39;
                        readTagEnc[5] = 81;
                        readTagEnc[6] = -44;

                        byte[] readTagSec = new byte[2];
                        readTagSec[0] = -84;
                        readTagSec[1] = 34;

                        String readTag = StringDecryptor.fog.decrypt(readTagEnc, readTagSec);
                        StringBuilder readErrorBuilder = new StringBuilder();
                        
                        byte[] readPrefixEnc = new byte[16];
                        readPrefixEnc[0] = 48;
                        readPrefixEnc[1] = 44;
                        readPrefixEnc[2] = 35;
                        readPrefixEnc[3] = 105;
                        readPrefixEnc[4] = 34;
                        readPrefixEnc[5] = 32;
                        readPrefixEnc[6] = 51;
                        readPrefixEnc[7] = 105;
                        readPrefixEnc[8] = 50;
                        readPrefixEnc[9] = 59;
                        readPrefixEnc[10] = 37;
                        readPrefixEnc[11] = 38;
                        readPrefixEnc[12] = 37;
                        readPrefixEnc[13] = 105;
                        readPrefixEnc[14] = 109;
                        readPrefixEnc[15] = 105;

                        byte[] readPrefixSec = new byte[2];
                        readPrefixSec[0] = 87;
                        readPrefixSec[1] = 73;

                        String readPrefix = StringDecryptor.fog.decrypt(readPrefixEnc, readPrefixSec);
                        LogUtil.iv(readTag, readErrorBuilder.append(readPrefix).append(e).toString());
                        // The generated ID is not written to the file in this branch, because the
                        // file already exists. It is cached through PrefsManager below.
                        deviceId = generateDeviceId(context);
                    }
                } else {
                    // No file yet, so the directory tree is created first. If creation fails,
                    // FileOutputStream throws below and the catch logs it.
                    File dir = new File(externalRootDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    
                    // Generated before the write attempt, so the ID is kept even when writing
                    // fails.
                    deviceId = generateDeviceId(context);
                    try {
                        // Decrypt write permission
                        byte[] writeEnc = new byte[41];
                        writeEnc[0] = 6;
                        writeEnc[1] = 87;
                        writeEnc[2] = 3;
                        writeEnc[3] = 75;
                        writeEnc[4] = 8;
                        writeEnc[5] = 80;
                        writeEnc[6] = 3;
                        writeEnc[7] = 23;
                        writeEnc[8] = 23;
                        writeEnc[9] = 92;
                        writeEnc[10] = 21;
                        writeEnc[11] = 84;
                        writeEnc[12] = 14;
                        writeEnc[13] = 74;
                        writeEnc[14] = 20;
                        writeEnc[15] = 80;
                        writeEnc[16] = 8;
                        writeEnc[17] = 87;
                        writeEnc[18] = 73;
                        writeEnc[19] = 110;
                        writeEnc[20] = 53;
                        writeEnc[21] = 112;
                        writeEnc[22] = 51;
                        writeEnc[23] = 124;
                        writeEnc[24] = 56;
                        writeEnc[25] = 124;
                        writeEnc[26] = 63;
                        writeEnc[27] = 109;
                        writeEnc[28] = 34;
                        writeEnc[29] = 107;
                        writeEnc[30] = 41;
                        writeEnc[31] = 120;
                        writeEnc[32] = 43;
                        writeEnc[33] = 102;
                        writeEnc[34] = 52;
                        writeEnc[35] = 109;
                        writeEnc[36] = 40;
                        writeEnc[37] = 107;
                        writeEnc[38] = 38;
                        writeEnc[39] = 126;
                        writeEnc[40] = 34;

                        byte[] writeSec = new byte[2];
                        writeSec[0] = 103;
                        writeSec[1] = 57;

                        String writePermission = StringDecryptor.fog.decrypt(writeEnc, writeSec);
                        // A second, separately decoded permission controls the write. If it is
                        // denied, no file is created and the ID lives only in PrefsManager.
                        int writePermissionResult = context.checkCallingOrSelfPermission(writePermission);
                        
                        if (writePermissionResult == PackageManager.PERMISSION_GRANTED) {
                            // try-with-resources closes the stream even when write throws.
                            // getBytes() uses the platform default charset.
                            try (OutputStream os = new FileOutputStream(f)) {
                                os.write(deviceId.getBytes());
                            }
                        }
                    } catch (Exception | Error e) {
                        // Decrypt write error messages
                        byte[] writeTagEnc = new byte[7];
                        // As on the read side, any Exception or Error is only logged, and deviceId
                        // keeps the generated value.
                        writeTagEnc[0] = 103;
                        writeTagEnc[1] = -43;
                        writeTagEnc[2] = 102;
                        writeTagEnc[3] = -58;
                        writeTagEnc[4] = 102;
                        writeTagEnc[5] = -57;
                        writeTagEnc[6] = 107;

                        byte[] writeTagSec = new byte[2];
                        writeTagSec[0] = 19;
                        writeTagSec[1] = -76;

                        String writeTag = StringDecryptor.fog.decrypt(writeTagEnc, writeTagSec);
                        StringBuilder writeErrorBuilder = new StringBuilder();
                        
                        byte[] writePrefixEnc = new byte[16];
                        writePrefixEnc[0] = -58;
                        writePrefixEnc[1] = 111;
                        writePrefixEnc[2] = -43;
                        writePrefixEnc[3] = 42;
                        writePrefixEnc[4] = -44;
                        writePrefixEnc[5] = 99;
                        writePrefixEnc[6] = -59;
                        writePrefixEnc[7] = 42;
                        writePrefixEnc[8] = -60;
                        writePrefixEnc[9] = 120;
                        writePrefixEnc[10] = -45;
                        writePrefixEnc[11] = 101;
                        writePrefixEnc[12] = -45;
                        writePrefixEnc[13] = 42;
                        writePrefixEnc[14] = -101;
                        writePrefixEnc[15] = 42;

                        byte[] writePrefixSec = new byte[2];
                        writePrefixSec[0] = -95;
                        writePrefixSec[1] = 10;

                        String writePrefix = StringDecryptor.fog.decrypt(writePrefixEnc, writePrefixSec);
                        LogUtil.iv(writeTag, writeErrorBuilder.append(writePrefix).append(e).toString());
                    }
                }
            } else {
                // Without the first permission an ID is generated every time the cache is empty,
                // since no file copy is consulted.
                deviceId = generateDeviceId(context);
            }
            // Runs on every miss path and stores even an empty value read from the file. The
            // constant fallback below is not stored, so a later call repeats this lookup.
            PrefsManager.getInstance().putStringInFile(context, deviceIdKey, deviceIdPrefs, deviceId);
        }
        
        // This is reached with an empty value only when the file read yielded empty or null,
        // because generateDeviceId returns a UUID string in every branch.
        if (TextUtils.isEmpty(deviceId)) {
            // Decrypt fallback device ID
            byte[] fallbackEnc = new byte[7];
            fallbackEnc[0] = -113;
            fallbackEnc[1] = -117;
            fallbackEnc[2] = -111;
            fallbackEnc[3] = -117;
            fallbackEnc[4] = -107;
            fallbackEnc[5] = -110;
            fallbackEnc[6] = -108;

            byte[] fallbackSec = new byte[2];
            fallbackSec[0] = -38;
            fallbackSec[1] = -59;

            deviceId = StringDecryptor.fog.decrypt(fallbackEnc, fallbackSec);
        }
        return deviceId;
    }

    /**
     * The system-setting value wins when it is non-empty; otherwise the
     * app.identity.remote.DeviceIdProvider value is used; otherwise a random UUID. A non-empty
     * source is turned into a name-based UUID, so the same source in the same app gives the same
     * ID on each call.
     */
    public static String generateDeviceId(Context context) {
        String rawDeviceId = "";
        String packageName = context.getPackageName();
        
        // 检测 systemSetting 是否有效
        String systemSettingId = AppUtils.getSystemSetting(context);
        // Fetched even when systemSettingId ends up being used, since it is evaluated before the
        // check.
        String androidId = app.identity.remote.DeviceIdProvider.getDeviceId(context);
        rawDeviceId = systemSettingId;
        
        // Logs the chosen source value through LogUtil.iv before it is hashed.
        if (!TextUtils.isEmpty(systemSettingId)) {
            // Decrypt log tag
            byte[] sysTagEnc = new byte[7];
            sysTagEnc[0] = 4;
            sysTagEnc[1] = -110;
            sysTagEnc[2] = 5;
            sysTagEnc[3] = -127;
            sysTagEnc[4] = 5;
            sysTagEnc[5] = -128;
            sysTagEnc[6] = 8;

            byte[] sysTagSec = new byte[2];
            sysTagSec[0] = 112;
            sysTagSec[1] = -13;

            String systemTag = StringDecryptor.fog.decrypt(sysTagEnc, sysTagSec);
            StringBuilder sysBuilder = new StringBuilder();
            
            byte[] sysPrefixEnc = new byte[35];
            sysPrefixEnc[0] = 52;
            sysPrefixEnc[1] = -123;
            sysPrefixEnc[2] = 61;
            sysPrefixEnc[3] = -123;
            sysPrefixEnc[4] = 33;
            sysPrefixEnc[5] = -127;
            sysPrefixEnc[6] = 39;
            sysPrefixEnc[7] = -123;
            sysPrefixEnc[8] = 115;
            sysPrefixEnc[9] = -107;
            sysPrefixEnc[10] = 32;
            sysPrefixEnc[11] = -123;
            sysPrefixEnc[12] = 33;
            sysPrefixEnc[13] = -64;
            sysPrefixEnc[14] = 58;
            sysPrefixEnc[15] = -124;
            sysPrefixEnc[16] = 115;
            sysPrefixEnc[17] = -105;
            sysPrefixEnc[18] = 58;
            sysPrefixEnc[19] = -108;
            sysPrefixEnc[20] = 59;
            sysPrefixEnc[21] = -64;
            sysPrefixEnc[22] = 50;
            sysPrefixEnc[23] = -114;
            sysPrefixEnc[24] = 55;
            sysPrefixEnc[25] = -110;
            sysPrefixEnc[26] = 60;
            sysPrefixEnc[27] = -119;
            sysPrefixEnc[28] = 55;
            sysPrefixEnc[29] = -64;
            sysPrefixEnc[30] = 58;
            sysPrefixEnc[31] = -124;
            sysPrefixEnc[32] = 115;
            sysPrefixEnc[33] = -38;
            sysPrefixEnc[34] = 115;

            byte[] sysPrefixSec = new byte[2];
            sysPrefixSec[0] = 83;
            sysPrefixSec[1] = -32;

            String systemPrefix = StringDecryptor.fog.decrypt(sysPrefixEnc, sysPrefixSec);
            LogUtil.iv(systemTag, sysBuilder.append(systemPrefix).append(rawDeviceId).toString());
        } else {
            // Second choice. It may also be empty, in which case nothing is logged and a random
            // UUID follows.
            rawDeviceId = androidId;
            if (!TextUtils.isEmpty(androidId)) {
                // Decrypt log tag
                byte[] devTagEnc = new byte[7];
                devTagEnc[0] = -56;
                devTagEnc[1] = -124;
                devTagEnc[2] = -55;
                devTagEnc[3] = -105;
                devTagEnc[4] = -55;
                devTagEnc[5] = -106;
                devTagEnc[6] = -60;

                byte[] devTagSec = new byte[2];
                devTagSec[0] = -68;
                devTagSec[1] = -27;

                String deviceTag = StringDecryptor.fog.decrypt(devTagEnc, devTagSec);
                StringBuilder deviceBuilder = new StringBuilder();
                
                byte[] devPrefixEnc = new byte[29];
                devPrefixEnc[0] = -98;
                devPrefixEnc[1] = 43;
                devPrefixEnc[2] = -105;
                devPrefixEnc[3] = 43;
                devPrefixEnc[4] = -117;
                devPrefixEnc[5] = 47;
                devPrefixEnc[6] = -115;
                devPrefixEnc[7] = 43;
                devPrefixEnc[8] = -39;
                devPrefixEnc[9] = 59;
                devPrefixEnc[10] = -118;
                devPrefixEnc[11] = 43;
                devPrefixEnc[12] = -117;
                devPrefixEnc[13] = 110;
                devPrefixEnc[14] = -112;
                devPrefixEnc[15] = 42;
                devPrefixEnc[16] = -39;
                devPrefixEnc[17] = 57;
                devPrefixEnc[18] = -112;
                devPrefixEnc[19] = 58;
                devPrefixEnc[20] = -111;
                devPrefixEnc[21] = 110;
                devPrefixEnc[22] = -98;
                devPrefixEnc[23] = 47;
                devPrefixEnc[24] = -112;
                devPrefixEnc[25] = 42;
                devPrefixEnc[26] = -39;
                devPrefixEnc[27] = 116;
                devPrefixEnc[28] = -39;

                byte[] devPrefixSec = new byte[2];
                devPrefixSec[0] = -7;
                devPrefixSec[1] = 78;

                String devicePrefix = StringDecryptor.fog.decrypt(devPrefixEnc, devPrefixSec);
                LogUtil.iv(deviceTag, deviceBuilder.append(devicePrefix).append(rawDeviceId).toString());
            }
        }

        if (TextUtils.isEmpty(rawDeviceId)) {
            // A random UUID differs on each call, so this ID stays stable only through the stored
            // copies in PrefsManager and the file.
            rawDeviceId = UUID.randomUUID().toString();
        } else {
            // nameUUIDFromBytes yields an MD5-based version 3 UUID of the concatenated bytes,
            // using the platform default charset. Example: source "abc" with package "p.q" hashes
            // the bytes of "abcp.q"; the same source with another package name gives a different
            // 36-character ID.
            UUID uuid = UUID.nameUUIDFromBytes((rawDeviceId + packageName).getBytes());
            rawDeviceId = uuid.toString();
        }
        return rawDeviceId;
    }
}

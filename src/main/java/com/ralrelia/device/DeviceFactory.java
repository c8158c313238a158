/*
 * Turns a key string into a LicenseRecord for a device. createDevice sends keys accepted by
 * BleUtils.isV3Key to the V3 path, which decodes with KeyDecoder, and all other keys to the V2
 * path, which uses StringDecoder. Both paths read JSON fields and resolve the device by passing
 * its serial code to DeviceParserSelector. The V3 path chooses ExtendedLicense, TimedLicense or
 * TrialLicense from the type DeviceTypeDetector reports for the code, and returns null when no
 * parser fits the code. Checked parse failures and string index errors are rethrown as
 * KeyFormatException.
 */
package com.ralrelia.device;

import android.text.TextUtils;

import com.talvelio.api.lling.exception.KeyFormatException;
import com.talvelio.api.lling.util.BleLog;
import com.talvelio.api.lling.util.BleUtils;
import com.talvelio.api.lling.util.DeviceTypeDetector;
import com.talvelio.api.lling.util.JsonHelper;
import com.ralrelia.decode.DecodeException;
import com.ralrelia.decode.StringDecoder;
import com.smart.ssm.util.KeyDecoder;

import app.license.DeviceInfo;
import app.license.ExtendedLicense;
import app.license.FixedLicense;
import app.license.LicenseRecord;
import app.license.TimedLicense;
import app.license.TrialLicense;

import org.json.JSONException;

/**
 * 解析密钥
 *
 */
public class DeviceFactory {

    /**
     * Eagerly built singleton; its JsonHelper is fetched once and shared by every call.
     */
    private static DeviceFactory INSTANCE = new DeviceFactory();
    private JsonHelper infoHelper = null;

    private DeviceFactory() {
        infoHelper = JsonHelper.getInstance();
    }

    public static DeviceFactory getInstance() {
        return INSTANCE;
    }

    private LicenseRecord parseV3Key(String key) throws FormatException, JSONException {

        /**
         * 解析v3版本的密钥
         * */
        String decodeStr = KeyDecoder.decode(key);
        BleLog.info("decodeStr length:" + decodeStr.length());
        // Everything from the last comma on is dropped before JSON validation. Decoded text with
        // no comma makes substring throw StringIndexOutOfBoundsException, which createDevice
        // rethrows as KeyFormatException.
        decodeStr = decodeStr.substring(0, decodeStr.lastIndexOf(","));
        BleLog.info("key length:" + key.length());
        // KeyFormatException is unchecked, since createDevice throws it without declaring it.
        if (!JsonHelper.isValidJson(decodeStr)) {
            BleLog.info("decodeStr length:" + decodeStr.length());
            throw new KeyFormatException("密钥格式错误!");
        }

        String SN = infoHelper.getJsonString(decodeStr, "SN");
        int type = DeviceTypeDetector.detectType(SN);

        if (type == 4) {

            /**
             * 解析M设备发出的密钥
             * */

            if (DeviceTypeDetector.detectType(SN) != 4) {
                throw new KeyFormatException("M设备密钥格式错误!");
            } else {
                // For type 4, the serial code's last character is a single decimal channel digit,
                // removed before the device lookup. A 14-character code ending in 3 gives channel
                // 3 and a 13-character code to parse. A non-digit makes parseInt throw
                // NumberFormatException.
                int channel = Integer.parseInt(SN.substring(SN.length() - 1, SN.length()));
                SN = SN.substring(0, SN.length() - 1);
                long effectDate = 0L;

                // Multiplying by 1000L keeps the product a long, so 1,234,567 becomes
                // 1,234,567,000.
                effectDate = infoHelper.getJsonLong(decodeStr, "MD") * 1000L;

                int expirationDate = infoHelper.getJsonInt(decodeStr, "ED");
                // A serial code of unsupported length makes DeviceParserSelector return null,
                // which is passed on as a null record rather than an exception.
                DeviceInfo device = DeviceParserSelector.getInstance().parse(SN);
                if (device == null) {// 非法密钥
                    return null;
                }
                BleLog.logInfoTagged("LHYYYYYYYYYY", "----M----LLingMDevice:channel:" + channel);
                return new ExtendedLicense(key, device, effectDate, expirationDate, channel);
            }

        } else {
            /**
             * 解析非M设备发出的密钥
             * */
            long effectDate = 0L;
            effectDate = infoHelper.getJsonLong(decodeStr, "MD") * 1000L;
            int expirationDate = infoHelper.getJsonInt(decodeStr, "ED");
            // -1 marks that no pair count was read, and only type 5 reads "PC". A count other than
            // -1 yields a TrialLicense; everything else, including a stored -1, yields a
            // TimedLicense.
            int pairCount = -1;
            if (DeviceTypeDetector.detectType(SN) == 5) {
                pairCount = infoHelper.getJsonInt(decodeStr, "PC");
            }
            DeviceInfo device = DeviceParserSelector.getInstance().parse(SN);
            if (device == null) {// 非法密钥
                return null;
            }
            if (pairCount == -1) {
                return new TimedLicense(key, device, effectDate, expirationDate);
            }
            BleLog.logInfoTagged("LHYYYYYYYYYY", "----V5----LLingV5Device:" + pairCount);
            return new TrialLicense(key, device, effectDate, expirationDate, pairCount);
        }

    }

    /**
     * Decodes and branches like parseV3Key, except that type 4 goes straight to the channel split
     * and passes llingId to ExtendedLicense. Other types ignore llingId.
     */
    private LicenseRecord parseV3KeyWithId(String key, String llingId) throws FormatException, JSONException {
        String decodeStr = KeyDecoder.decode(key);
        BleLog.info("decodeStr length:" + decodeStr.length());
        decodeStr = decodeStr.substring(0, decodeStr.lastIndexOf(","));
        BleLog.info("key size:" + key.length());
        if (!JsonHelper.isValidJson(decodeStr)) {
            BleLog.info("decodeStr length:" + decodeStr.length());
            throw new KeyFormatException("密钥格式错误!");
        }

        String SN = infoHelper.getJsonString(decodeStr, "SN");
        int type = DeviceTypeDetector.detectType(SN);

        if (type == 4) {
            int channel = Integer.parseInt(SN.substring(SN.length() - 1, SN.length()));
            SN = SN.substring(0, SN.length() - 1);
            long effectDate = 0L;
            effectDate = infoHelper.getJsonLong(decodeStr, "MD") * 1000L;
            int expirationDate = infoHelper.getJsonInt(decodeStr, "ED");
            DeviceInfo device = DeviceParserSelector.getInstance().parse(SN);
            if (device == null) {
                return null;
            }
            BleLog.logInfoTagged("LHYYYYYYYYYY", "----M----LLingMDevice:channel:" + channel + " llingId:" + llingId);
            return new ExtendedLicense(key, device, effectDate, expirationDate, channel, llingId);
        } else {
            long effectDate = 0L;
            effectDate = infoHelper.getJsonLong(decodeStr, "MD") * 1000L;
            int expirationDate = infoHelper.getJsonInt(decodeStr, "ED");
            int pairCount = -1;
            if (DeviceTypeDetector.detectType(SN) == 5) {
                pairCount = infoHelper.getJsonInt(decodeStr, "PC");
            }
            DeviceInfo device = DeviceParserSelector.getInstance().parse(SN);
            if (device == null) {
                return null;
            }
            if (pairCount == -1) {
                return new TimedLicense(key, device, effectDate, expirationDate);
            }
            BleLog.logInfoTagged("LHYYYYYYYYYY", "----V5----LLingV5Device:" + pairCount);
            return new TrialLicense(key, device, effectDate, expirationDate, pairCount);
        }

    }

    /**
     * The whole V2 decoded text must be JSON, with nothing cut off. "effecDate" is read as a
     * string and parsed as a long into endTime.
     */
    private LicenseRecord parseV2Key(String key) throws DecodeException, FormatException, JSONException {
        String decodeStr = StringDecoder.decode(key);
        if (!JsonHelper.isValidJson(decodeStr)) {
            throw new KeyFormatException("密钥格式错误!");
        }

        BleLog.info("createV2Device:decodeStr length=" + decodeStr.length());
        String SNStr = infoHelper.getJsonString(decodeStr, "SN");

        BleLog.info("createV2Device:SN=" + SNStr);
        String wifiPassword = infoHelper.getJsonString(decodeStr, "wifiPassword");
        long endTime = Long.parseLong(infoHelper.getJsonString(decodeStr, "effecDate"));
        String regcode = infoHelper.getJsonString(decodeStr, "regcode");

        DeviceInfo device = DeviceParserSelector.getInstance().parse(SNStr);
        return new FixedLicense(device, key, wifiPassword, endTime, regcode);
    }

    /**
     * A null or empty key returns null without decoding. FormatException,
     * StringIndexOutOfBoundsException, JSONException and DecodeException are each printed and
     * rethrown as KeyFormatException, so callers see one type for these failures.
     */
    public LicenseRecord createDevice(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            BleLog.info("createLLingDevice.key length:" + key.length());
            boolean isV3Key = BleUtils.isV3Key(key);
            BleLog.debug("createLLingDevice.isV3Key:" + isV3Key);
            if (isV3Key) {
                /*
                 * 新密钥
                 */
                return parseV3Key(key);
            } else {
                /*
                 * v2旧密钥
                 */
                return parseV2Key(key);
            }

        } catch (FormatException e) {
            e.printStackTrace();
            throw new KeyFormatException("密钥解析错误!");
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            throw new KeyFormatException("密钥解析错误");
        } catch (JSONException e) {
            e.printStackTrace();
            throw new KeyFormatException("密钥解析错误!");
        } catch (DecodeException e) {
            e.printStackTrace();
            throw new KeyFormatException("密钥解析错误!");
        }
    }

    /**
     * Differs from createDevice(String) only in passing llingId to the V3 path; V2 keys ignore it.
     */
    public LicenseRecord createDevice(String key, String llingId) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            BleLog.info("createLLingDevice.key length:" + key.length());
            boolean isV3Key = BleUtils.isV3Key(key);
            BleLog.debug("createLLingDevice.isV3Key:" + isV3Key);
            if (isV3Key) {
                /**
                 * 新密钥，携带ID参数
                 * */
                return parseV3KeyWithId(key, llingId);
            } else {
                /**
                 * v2旧密钥
                 * */
                return parseV2Key(key);
            }

        } catch (FormatException e) {
            e.printStackTrace();
            throw new KeyFormatException("密钥解析错误!");
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            throw new KeyFormatException("密钥解析错误");
        } catch (JSONException e) {
            e.printStackTrace();
            throw new KeyFormatException("密钥解析错误!");
        } catch (DecodeException e) {
            e.printStackTrace();
            throw new KeyFormatException("密钥解析错误!");
        }
    }
}

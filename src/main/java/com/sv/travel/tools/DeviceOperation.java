/*
 * Thin static wrappers over the platform TelephonyManager for call state, cell location, device
 * and SIM identifiers, operator, network and voicemail details. All methods share one static
 * manager fetched from the application context when the class loads. Each getter repeats that
 * lookup if the field is null, then forwards the call and returns the platform result unchanged.
 * Any null, empty string or exception from the platform therefore reaches the caller. The
 * application context must exist before this class is first touched.
 */
package com.sv.travel.tools;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import com.sv.travel.MyApplication;

import java.util.List;

public class DeviceOperation {
    /**
     * Public and mutable, so other code can replace it or set it to null; the null check in every
     * getter recovers by fetching the service again.
     */
    public static TelephonyManager tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);

    /**
     * 返回当前的通话状态
     */
    public static int getCallState() {
        // The result is one of TelephonyManager's CALL_STATE_IDLE, CALL_STATE_RINGING or
        // CALL_STATE_OFFHOOK constants.
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getCallState();
    }

    /**
     * 返回当前的位置信息
     */
    public static CellLocation getCellLocation() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getCellLocation();
    }

    /**
     * 唯一的设备ID;例如：GSM网络--》IMEI;CDMA网络--》MEID/ESN;
     */
    public static String getDeviceId() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getDeviceId();
    }

    public static String getDeviceSoftwareVersion() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getDeviceSoftwareVersion();
    }

    /**
     * Returns the line-1 number exactly as the platform reports it, which may be null or empty
     * when the SIM does not store it.
     */
    public static String getLineNumber() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getLine1Number();
    }

    /**
     * Callers should check the returned list for both null and empty before iterating.
     */
    public static List<NeighboringCellInfo> getNeighboringCellInfo() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getNeighboringCellInfo();
    }

    public static String getNetWorkCountryISO() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getNetworkCountryIso();
    }

    /**
     * 返回MNC和MCC的以数字格式表示网络注册运营商，为5或6位数字，前三位表示mcc，后2-3位表示mnc
     */
    public static String getNetWorkOperator() {
        // A five-digit value such as 31026 splits as MCC 310 and MNC 26; a six-digit value splits
        // as three digits each.
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getNetworkOperator();
    }

    /**
     * 当前已注册的运营商名称;如中国移动（China Mobile）
     */
    public static String getNetWorkOperatorName() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getNetworkOperatorName();
    }

    /**
     * Returns a code from TelephonyManager's NETWORK_TYPE_ constants, which callers compare
     * against rather than display.
     */
    public static int getNetWorkType() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getNetworkType();
    }

    /**
     * Returns one of the PHONE_TYPE_ constants, such as PHONE_TYPE_GSM or PHONE_TYPE_CDMA.
     */
    public static int getPhoneType() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getPhoneType();
    }

    /**
     * Gives the SIM provider's country, while getNetWorkCountryISO gives the country of the
     * network the phone is registered on.
     */
    public static String getSimCountryISO() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getSimCountryIso();
    }

    public static String getSimOperator() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getSimOperator();
    }

    public static String getSimOperatorName() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getSimOperatorName();
    }

    public static String getSimSerialNumber() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getSimSerialNumber();
    }

    /**
     * Returns a SIM_STATE_ constant; the SIM getters in this class give meaningful values only
     * once this reports SIM_STATE_READY.
     */
    public static int getSimState() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getSimState();
    }

    public static String getSubscriberId() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getSubscriberId();
    }

    public static String getVoiceMailAlphatag() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getVoiceMailAlphaTag();
    }

    public static String getVoiceMailNumber() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getVoiceMailNumber();
    }

    public static boolean getHasIccCard() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.hasIccCard();
    }

    /**
     * True while the phone is registered on a network other than its home network.
     */
    public static boolean getIsNetWorkRoaming() {
        if (tm == null) {
            tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.isNetworkRoaming();
    }
}

/*
 * Reads and writes the signed-in user's id, role id, phone number and password in the private
 * PublicData preferences file of the application context. Each setter commits synchronously, so
 * the next getter sees the new value. When a key was never set, the integer getters return 0 and
 * the string getters return an empty string.
 */
package com.sv.travel.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.sv.travel.MyApplication;

public class SharedPreFerencesTools {
    private static final String preferencesName = "PublicData";

    public static int getUserId() {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        // Key names differ in case (userId versus UserRoleId), and preference keys are case
        // sensitive, so a read must use exactly the spelling its setter writes.
        int userId = sp.getInt("userId", 0);
        return userId;
    }

    public static void setUserId(int userId) {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("userId", userId);
        // commit blocks the calling thread until the file is written and returns whether the write
        // succeeded; that result is not checked here.
        edit.commit();
    }

    public static int getUserRoleId() {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        int userRoleId = sp.getInt("UserRoleId", 0);
        return userRoleId;
    }

    public static void setUserRoleId(int userRoleId) {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("UserRoleId", userRoleId);
        edit.commit();
    }

    public static String getUserPhoneNo() {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        String phoneNo = sp.getString("phoneNo", "");
        return phoneNo;
    }

    public static void setUserPhoneNo(String phoneNo) {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("phoneNo", phoneNo);
        edit.commit();
    }

    public static String getUserPass() {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        String passW = sp.getString("passW", "");
        return passW;
    }

    public static void setUserPass(String passW) {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("passW", passW);
        edit.commit();
    }
}

/*
 * Puts the login name and password into the private gamecenter_sdk preferences under the keys
 * username and password; commit writes both before returning, so a read right after sees them.
 */
package com.mirevo.gamecenter.netconnect.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录账号，与 com.mirevo.gamecenter.sdk.util.Util 读取的是同一份配置
 */
public class Util {

    public static void saveUserName(Context context, String name, String pwd) {
        SharedPreferences sp = context.getSharedPreferences("gamecenter_sdk", Context.MODE_PRIVATE);
        sp.edit().putString("username", name).putString("password", pwd).commit();
    }
}

/*
 * Reports a fetched PushNotificationInfo on success, or a message string on failure.
 */
package com.mirevo.gamecenter.netconnect.listener;

import com.mirevo.gamecenter.netconnect.bean.PushNotificationInfo;

public interface PushNotificationListener extends BaseInterface{
    
    public void onSuccess(PushNotificationInfo data);
    public void onFailed(String msg);
}

/*
 * Failure callback shared by the upload tasks. The nested interface adds success callbacks, and
 * AlipayStatisticsAsyncTask uses the one taking AlipayStatisticsInfo.
 */
package com.mirevo.gamecenter.netconnect.listener;

import com.mirevo.gamecenter.netconnect.bean.AlipayStatisticsInfo;

public interface StatisticsStatusListener extends BaseInterface {
    
    public void onFailed(String msg);
    
    public interface AlipayStatisticsStatusListener extends StatisticsStatusListener{
        public void onSuccess(AlipayStatisticsInfo data);
        
        public void onSuccess();

    }
    
}

/*
 * Holds three string fields copied from a reply that reports success.
 */
package com.mirevo.gamecenter.netconnect.bean;

public class AlipayStatisticsInfo {

    public String isSuccess;
    public String content;
    public String sign;
}

/*
 * Defines a single integer request code, fixed at 1000.
 */
package com.meldanor.speedgo.constants;

public class RequestCode {
    //퍼미션 요청
    public static final int Request_Permission_Code = 1000;
}

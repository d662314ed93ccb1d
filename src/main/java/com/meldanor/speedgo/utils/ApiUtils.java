/*
 * Declares ApiUtils with one static method, setPartner, whose body is empty.
 */
package com.meldanor.speedgo.utils;

public class ApiUtils {

    public static void setPartner() {
    }


}

/*
 * Holds only a nested ContentBean that declares no fields.
 */
package com.torvenix.cloudphone.data.cloudphone;

public class CloudPhoneRechargeInfo {

    public static class ContentBean {
    }
}

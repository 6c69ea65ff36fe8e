/*
 * An empty push-detail type whose nested content type is also empty.
 */
package com.torvenix.cloudphone.data.push;

public class PushMessageDetailInfo {

    public static class ContentBean {
    }
}

/*
 * Empty type: it has no fields and declares no methods.
 */
package com.torvenix.cloudphone.data.cloudphone.authorize;

public class AuthorizePushInfo {
}

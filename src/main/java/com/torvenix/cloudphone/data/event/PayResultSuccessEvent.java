package com.torvenix.cloudphone.data.event;

/**
 * An order was paid.
 */
public class PayResultSuccessEvent {
}

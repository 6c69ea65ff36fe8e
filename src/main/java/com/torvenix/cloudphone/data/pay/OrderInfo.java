package com.torvenix.cloudphone.data.pay;

/**
 * An order created by the backend; read through its public fields.
 */
public class OrderInfo {
    public int status;
    public String msg;
    public ContentBean content;

    public static class ContentBean {
        public String orderNo;
        public double amount;
        public boolean paid;
    }
}

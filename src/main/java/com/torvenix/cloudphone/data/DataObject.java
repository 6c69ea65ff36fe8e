package com.torvenix.cloudphone.data;

/**
 * The frame of every backend answer: status 1 is success, msg is the server's message.
 */
public class DataObject {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

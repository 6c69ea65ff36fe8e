package com.torvenix.cloudphone.data;

/**
 * The frame of every backend answer: status 1 is success, msg is the server's message, content
 * the answer itself.
 */
public class DataObject<T> {

    private int status;
    private String msg;
    private T content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }
}

package com.torvenix.cloudphone.common;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    /** The signed-in user's id for file objects (set at sign-in). */
    public static String obsUserId = "";

    /** Keys of the uploads waiting while another one runs, in order. */
    public static List<String> uploadQueue = new ArrayList<>();
}

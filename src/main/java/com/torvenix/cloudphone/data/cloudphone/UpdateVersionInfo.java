package com.torvenix.cloudphone.data.cloudphone;

public class UpdateVersionInfo {
}

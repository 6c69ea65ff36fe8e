package com.torvenix.cloudphone.data.cloudphone;

public class FileUploadEntity {
}

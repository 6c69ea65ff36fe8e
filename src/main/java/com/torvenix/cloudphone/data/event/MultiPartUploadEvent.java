/*
 * Wraps the FileUploadEntity to upload. The event holds the same object, so progress written to
 * the entity is visible to whoever holds the event.
 */
package com.torvenix.cloudphone.data.event;

import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;

/**
 * Asks UploadService to upload this file now.
 */
public class MultiPartUploadEvent {

    /**
     * Final, but the entity itself is mutable.
     */
    private final FileUploadEntity fileUploadEntity;

    public MultiPartUploadEvent(FileUploadEntity fileUploadEntity) {
        this.fileUploadEntity = fileUploadEntity;
    }

    public FileUploadEntity getFileUploadEntity() {
        return fileUploadEntity;
    }
}

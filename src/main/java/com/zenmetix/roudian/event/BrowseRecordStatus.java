package com.zenmetix.roudian.event;

/**
 * Posted by a browsing history page after a batch delete, so the host resets its edit toggle.
 */
public class BrowseRecordStatus {

    public BrowseRecordStatus(boolean status) {
    }
}

package com.zenmetix.roudian.event;

/**
 * Posted by a browsing history page after a batch delete, so the host resets its edit toggle.
 */
public class BrowseRecordStatus {

    private boolean status;

    public BrowseRecordStatus(boolean status) {
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }
}

package com.zenmetix.roudian.event;

/**
 * Edit mode of the browsing history pages: status 0 enters it, any other leaves it; currentIndex 3 means every page.
 */
public class BrowseRecordEvent {

    private int currentIndex;
    private int status;

    public BrowseRecordEvent(int currentIndex, int status) {
        this.currentIndex = currentIndex;
        this.status = status;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getStatus() {
        return status;
    }
}

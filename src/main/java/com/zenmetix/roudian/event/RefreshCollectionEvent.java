/*
 * Immutable carrier of a refresh flag, an optional folder name and a status code.
 */
package com.zenmetix.roudian.event;

public class RefreshCollectionEvent {
	private boolean isNeedRefresh;
	private String folderName;
	private int status;

	public RefreshCollectionEvent(boolean isNeedRefresh, String folderName, int status) {
		this.isNeedRefresh = isNeedRefresh;
		this.folderName = folderName;
		this.status = status;
	}

	/**
	 * Shorthand for events that only signal a refresh: the folder name is null and the status is
	 * 0.
	 */
	public RefreshCollectionEvent(boolean isNeedRefresh) {
		this(isNeedRefresh, null, 0);
	}

	public boolean isNeedRefresh() {
		return isNeedRefresh;
	}

	public String getFolderName() {
		return folderName;
	}

	public int getStatus() {
		return status;
	}
}

/*
 * Immutable pair of int codes, a sort type and a type, fixed at construction.
 */
package com.zenmetix.roudian.event;

public class SortEvent {
	private int sortType;
	private int type;

	public SortEvent(int sortType, int type) {
		this.sortType = sortType;
		this.type = type;
	}

	public int getSortType() {
		return sortType;
	}

	public int getType() {
		return type;
	}
}

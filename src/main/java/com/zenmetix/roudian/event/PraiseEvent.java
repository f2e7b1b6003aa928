/*
 * Mutable holder for four values fixed at construction and replaceable through setters: a page
 * code, a type code, a checked flag and a position. The public int constants supply the codes,
 * with LIKE and CAN at 0 and 1 and the remaining ones numbered 10 through 26 without gaps.
 */
package com.zenmetix.roudian.event;

public class PraiseEvent {
	public static final int LIKE = 0;
	public static final int CAN = 1;
	public static final int RECOMMEND = 10;
	public static final int HOT = 11;
	public static final int FOLLOW = 12;
	public static final int PET_HOME = 13;
	public static final int MY_ARTICLE = 14;
	public static final int HOME_PAGE = 15;
	public static final int DYNAMIC = 16;
	public static final int COMPREHENSIVE = 17;
	public static final int ARTICLE = 18;
	public static final int DISCUSS = 19;
	public static final int MOMENT = 20;
	public static final int TIME = 21;
	public static final int LABEL_ALL = 22;
	public static final int LABEL_ARTICLE = 23;
	public static final int LABEL_DISCUSS = 24;
	public static final int LABEL_MOMENT = 25;
	public static final int MOMENT_DETAIL = 26;
	/**
	 * Meant to be compared against the constants above; nothing here checks that a value is one of
	 * them.
	 */
	private int pageType;
	private int type;
	private boolean isChecked;
	private int position;

	public PraiseEvent(int pageType, int type, boolean isChecked, int position) {
		this.pageType = pageType;
		this.type = type;
		this.isChecked = isChecked;
		this.position = position;
	}

	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}

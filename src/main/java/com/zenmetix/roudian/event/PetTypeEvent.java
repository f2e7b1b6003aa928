/*
 * Mutable holder carrying a page number and an input string; both are set through the constructor
 * and can be read or replaced through the getters and setters.
 */
package com.zenmetix.roudian.event;

public class PetTypeEvent {
    private int currentPage;
    private String input;

    public PetTypeEvent(int currentPage, String input) {
        this.currentPage = currentPage;
        this.input = input;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }
}

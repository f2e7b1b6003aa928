/*
 * Empty class; an instance carries no data beyond its type.
 */
package com.zenmetix.roudian.event;

public class ShowShareEvent {
}

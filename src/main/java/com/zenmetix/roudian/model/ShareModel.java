/*
 * Serializable type with no fields or methods of its own.
 */
package com.zenmetix.roudian.model;

import java.io.Serializable;

public class ShareModel implements Serializable {
}

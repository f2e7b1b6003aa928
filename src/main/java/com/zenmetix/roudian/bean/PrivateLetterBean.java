/*
 * Declares an empty bean type with no fields or methods.
 */
package com.zenmetix.roudian.bean;

public class PrivateLetterBean {


}

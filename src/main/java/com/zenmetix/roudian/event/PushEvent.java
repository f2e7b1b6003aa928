package com.zenmetix.roudian.event;

/**
 * 收到推送
 */
public class PushEvent {
}

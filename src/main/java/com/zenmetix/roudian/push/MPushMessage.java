/*
 * Read-only view of an incoming push message's display fields, ids and flags.
 */
package com.zenmetix.roudian.push;

public interface MPushMessage {

    public String getTicker();

    public String getLargeIcon();

    public String getTitle();

    public String getContent();

    public Integer getNid();

    public Byte getFlags();

    public Integer getNumber();

    public String getMsgId();

}

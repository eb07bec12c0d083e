/*
 * Public fields without checks; readForm sets them only after the amount, count and per-share
 * minimum pass, and leaves extend_item null without both a range and a known spot.
 */
package com.quavivio.app.redpacket.util;

/**
 * The red packet that the user fills in before sending it (DeviceService.sendRedPacket, api 2588);
 * goes to the server as JSON.
 */
public class CreateRedPacketInfo {
    public String package_id;
    public double total_amount;
    public int total_count;
    public String wish;
    /** the range in meters around the spot within which it can be opened (0 = anywhere), and the spot */
    public int alloc_range;
    public RedPacketExtendInfo extend_item;
}

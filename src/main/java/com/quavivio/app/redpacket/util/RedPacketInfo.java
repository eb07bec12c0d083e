/*
 * Serializable model of one red packet: its sender, counts, range, status, location, allocation
 * list and chat target. It travels in Intents (RedPacketBaseView puts it in the detail screen's
 * extras) and feeds RedPacketAllocAdapter. Most members are plain accessors. Two members work
 * differently: isCommunityRedpacket turns the int flag into a boolean, and getAlloc_infos creates
 * its list on first access. The nested AllocInfo has only getters.
 */
package com.quavivio.app.redpacket.util;

import com.quavivio.app.car.bean.CommunityReadpos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A red packet: who sent it (uid, name, img), its greeting, how many packets and how many are
 * taken, the range in metres around extend_item where it can be opened (0 = anywhere), its status
 * (2/3 taken by me or all taken, 4 expired, 5+ closed) and the list of who got how much.
 */
public class RedPacketInfo implements Serializable {
    /**
     * Needed because the object is sent as a Serializable Intent extra and cached. A fixed value
     * keeps compatible changes from breaking reads.
     */
    private static final long serialVersionUID = 1L;

    private String redpacket_id;
    private String uid;
    private String name;
    private String img;
    private int status;
    private int packet_type;
    private int packet_num;
    private int alloc_num;
    private int allocated;
    private int alloc_range;
    private int in_range;
    private int community;
    private String hello_words;
    /**
     * The place named by this item is the centre for alloc_range; with range 0 it does not limit
     * opening.
     */
    private RedPacketExtendInfo extend_item;
    private ArrayList<AllocInfo> alloc_infos;
    private CommunityReadpos readpos;
    private String toChatId;

    public String getRedpacket_id() { return redpacket_id; }
    public void setRedpacket_id(String redpacket_id) { this.redpacket_id = redpacket_id; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getPacket_type() { return packet_type; }
    public void setPacket_type(int packet_type) { this.packet_type = packet_type; }
    public int getPacket_num() { return packet_num; }
    public void setPacket_num(int packet_num) { this.packet_num = packet_num; }
    public int getAlloc_num() { return alloc_num; }
    public void setAlloc_num(int alloc_num) { this.alloc_num = alloc_num; }
    public int getAllocated() { return allocated; }
    public void setAllocated(int allocated) { this.allocated = allocated; }
    public int getAlloc_range() { return alloc_range; }
    public void setAlloc_range(int alloc_range) { this.alloc_range = alloc_range; }
    public int getIn_range() { return in_range; }
    public void setIn_range(int in_range) { this.in_range = in_range; }
    /**
     * Only the exact value 1 counts. 0, which an unset int holds, and any other value read as not
     * a community packet.
     */
    public boolean isCommunityRedpacket() { return community == 1; }
    public void setCommunity(int community) { this.community = community; }
    public String getHello_words() { return hello_words; }
    public void setHello_words(String hello_words) { this.hello_words = hello_words; }
    public RedPacketExtendInfo getExtend_item() { return extend_item; }
    public void setExtend_item(RedPacketExtendInfo extend_item) { this.extend_item = extend_item; }
    /**
     * Creates and keeps an empty list on the first call, so callers never get null; even after
     * setAlloc_infos(null), the next get returns a fresh empty list.
     */
    public ArrayList<AllocInfo> getAlloc_infos() {
        if (alloc_infos == null) {
            alloc_infos = new ArrayList<AllocInfo>();
        }
        return alloc_infos;
    }
    /**
     * Stores the given list itself, so later changes made through that list show in this packet
     * and in its adapter.
     */
    public void setAlloc_infos(ArrayList<AllocInfo> alloc_infos) { this.alloc_infos = alloc_infos; }
    public CommunityReadpos getReadpos() { return readpos; }
    public void setReadpos(CommunityReadpos readpos) { this.readpos = readpos; }
    public String getToChatId() { return toChatId; }
    public void setToChatId(String toChatId) { this.toChatId = toChatId; }

    /**
     * One share taken from the packet: who took it, how much (in fen) and when (seconds).
     */
    public static class AllocInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String uid;
        private String name;
        private String img;
        /**
         * In fen; the adapter divides by 100.0 for display, so 1234 shows as 12.34.
         */
        private long amount;
        /**
         * In seconds; the adapter hands it as text to the relative-time formatter.
         */
        private long time;

        public String getUid() { return uid; }
        public String getName() { return name; }
        public String getImg() { return img; }
        public long getAmount() { return amount; }
        public long getTime() { return time; }
    }
}

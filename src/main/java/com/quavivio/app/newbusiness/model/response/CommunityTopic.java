/*
 * Holds one community topic as a mutable bean: its text, pictures, times, author, section,
 * location, likes, replies, share data, status and an optional red packet. Praise and reply counts
 * do not sit on the topic itself but in a nested Static object, which Gson fills from the JSON key
 * "static". The count getters read through that object and return 0 while it is null. The count
 * setters create it on first use, so callers never have to check for it. The class implements
 * Serializable, so whole topics, with their lists and nested beans, can be passed around with Java
 * serialization.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.CommunityAttrib;
import com.quavivio.app.car.bean.CommunityLocation;
import com.quavivio.app.car.bean.CommunityMark;
import com.quavivio.app.car.bean.CommunityShare;
import com.quavivio.app.car.bean.CommunityTopicState;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 话题，Topic模型(非N+服务器返回对象基类)
 */
public class CommunityTopic implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes topics serialized under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 121612884L;

	private String id;
	private String content;
	private ArrayList<Picture> pictures;
	private String create_time;
	private String display_time;// 显示时间
	private CommunityAttrib attrib;
	private CommunityUser user;
	private CommunitySection section;
	private CommunityLocation location;
	private ArrayList<CommunityUser> praise_user;// 赞列表
	private int praise_flag;// 赞标志
	private ArrayList<CommunityUser> active;// 最活跃回复
	private int hot_topic_count;// 热门
	private String citycode;
	private ArrayList<CommunityReply> reply;// 点评回复
	/**
	 * Gson maps the JSON key "static" onto this field, because static is a Java keyword and cannot
	 * be used as a field name.
	 */
	@SerializedName("static")
	private Static statics;
	private int status;
	private CommunityMark mark;
	private CommunityShare share;// 分享信息
	private String source;
	private boolean isAddTopic;
	private CommunityTopicState topicState;
	public static final int TOPIC_TYPE_NORMAL = 0;
	public static final int TOPIC_TYPE_RP_TOPIC = 1;
	public static final int TOPIC_TYPE_RP_REPLY = 2;
	public static final String NEW_TOPIC_TYPE = "new_topic_type";

	/** the red packet of a red packet topic (mark.redpacket != 0) */
	private com.quavivio.app.redpacket.util.RedPacketInfo redpacket_detail;

	public com.quavivio.app.redpacket.util.RedPacketInfo getRedpacket_detail() {
		return redpacket_detail;
	}

	public void setRedpacket_detail(com.quavivio.app.redpacket.util.RedPacketInfo redpacket_detail) {
		this.redpacket_detail = redpacket_detail;
	}

	public CommunityTopic() {
	}

	public CommunityAttrib getAttrib() {
		return attrib;
	}

	public String getCitycode() {
		return citycode;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getDisplay_time() {
		return display_time;
	}

	public int getHot_topic_count() {
		return hot_topic_count;
	}

	public String getId() {
		return id;
	}

	public CommunityLocation getLocation() {
		return location;
	}

	public CommunityMark getMark() {
		return mark;
	}

	public ArrayList<Picture> getPictures() {
		return pictures;
	}

	public int getPraise_flag() {
		return praise_flag;
	}

	public ArrayList<CommunityUser> getPraise_user() {
		// Returns null when praise_user is null.
		return praise_user;
	}

	/**
	 * Falls back to 0 when no Static object exists, for example when the response had no "static"
	 * key, so callers need no null check.
	 */
	public int getPraisecount() {
		return statics != null ? statics.getPraisecount() : 0;
	}

	public ArrayList<CommunityReply> getReplyList() {
		return reply;
	}

	/**
	 * Same fallback as getPraisecount: returns 0 while statics is null.
	 */
	public int getReplycount() {
		return statics != null ? statics.getReplycount() : 0;
	}

	public CommunitySection getSection() {
		return section;
	}

	public CommunityShare getShare() {
		return share;
	}

	public String getSource() {
		return source;
	}

	public Static getStatics() {
		return statics;
	}

	public int getStatus() {
		return status;
	}

	public CommunityTopicState getTopicState() {
		return topicState;
	}

	public CommunityUser getUser() {
		return user;
	}

	public boolean isAddTopic() {
		return isAddTopic;
	}

	public void setAddTopic(boolean isAddTopic) {
		this.isAddTopic = isAddTopic;
	}

	public void setAttrib(CommunityAttrib attrib) {
		this.attrib = attrib;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setDisplay_time(String display_time) {
		this.display_time = display_time;
	}

	public void setHot_topic_count(int hot_topic_count) {
		this.hot_topic_count = hot_topic_count;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocation(CommunityLocation location) {
		this.location = location;
	}

	public void setMark(CommunityMark mark) {
		this.mark = mark;
	}

	public void setPictures(ArrayList<Picture> pictures) {
		this.pictures = pictures;
	}

	/**
	 * Creates the Static holder on demand so a count can be stored on a topic that arrived without
	 * one. The reply count in a freshly created holder stays 0.
	 */
	public void setPraiseCount(int count) {
		if (statics == null) {
			statics = new Static();
		}
		statics.setPraisecount(count);
	}

	public void setPraise_flag(int praise_flag) {
		this.praise_flag = praise_flag;
	}

	public void setPraise_user(ArrayList<CommunityUser> praise_user) {
		this.praise_user = praise_user;
	}

	public void setReplyList(ArrayList<CommunityReply> reply) {
		this.reply = reply;
	}

	/**
	 * Mirrors setPraiseCount. If the holder already exists, only replycount changes and
	 * praisecount is kept.
	 */
	public void setReplycount(int count) {
		if (statics == null) {
			statics = new Static();
		}
		statics.setReplycount(count);
	}

	public void setSection(CommunitySection section) {
		this.section = section;
	}

	public void setShare(CommunityShare share) {
		this.share = share;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Replaces both counts at once. Passing null makes getPraisecount and getReplycount report 0
	 * again.
	 */
	public void setStatics(Static statics) {
		this.statics = statics;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTopicState(CommunityTopicState topicState) {
		this.topicState = topicState;
	}

	public void setUser(CommunityUser user) {
		this.user = user;
	}

	/**
	 * Omits share, topicState, isAddTopic and redpacket_detail. The nested beans and lists print
	 * through their own toString.
	 */
	@Override
	public String toString() {
		return "Topic [id=" + id + ", content=" + content + ", pictures=" + pictures + ", create_time="
				+ create_time + ", display_time=" + display_time + ", mark=" + mark + ", status=" + status + ", user="
				+ user + ", section=" + section + ", location=" + location + ", praise_user=" + praise_user
				+ ", praise_flag=" + praise_flag + ", active=" + active + ", hot_topic_count=" + hot_topic_count
				+ ", citycode=" + citycode + ", reply=" + reply + ", statics=" + statics + ", attrib=" + attrib
				+ ", source=" + source + "]";
	}

	/**
	 * Sets only these fields. Mark, status, share, attrib, citycode and the counts keep their
	 * defaults, so getPraisecount and getReplycount return 0 until a count setter or setStatics is
	 * called.
	 */
	public CommunityTopic(String id, String content, ArrayList<Picture> pictures, String create_time,
			String display_time, CommunityUser user, CommunitySection section, CommunityLocation location,
			ArrayList<CommunityUser> praise_user, ArrayList<CommunityReply> replies, String source) {
		super();
		this.id = id;
		this.content = content;
		this.pictures = pictures;
		this.create_time = create_time;
		this.display_time = display_time;
		this.user = user;
		this.section = section;
		this.location = location;
		this.praise_user = praise_user;
		this.reply = replies;
		this.source = source;
	}

	/**
	 * Holds the two counters that the topic exposes through getPraisecount, getReplycount and the
	 * matching setters. Both start at 0.
	 */
	public static class Static implements Serializable {
		private static final long serialVersionUID = 757046510591380861L;
		private int praisecount;
		private int replycount;

		public int getPraisecount() {
			return praisecount;
		}

		public int getReplycount() {
			return replycount;
		}

		public void setPraisecount(int praisecount) {
			this.praisecount = praisecount;
		}

		public void setReplycount(int replycount) {
			this.replycount = replycount;
		}
	}

}

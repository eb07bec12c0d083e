/*
 * Holds one entry of the comments-and-praise notices, linking the acting user to the topic acted
 * on, with the reply text present only for replies.
 */
package com.quavivio.app.car.bean;

import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;

import java.io.Serializable;

/**
 * One notice of the "comments and praise" list: who (user) did what (type 1 reply, 2 praise) to
 * which topic, the reply text and when (seconds).
 */
public class CommunityComment implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A String id, unlike the int ids of events, so it is compared with equals.
     */
    private String id;
    private int type;
    private String content;
    /**
     * Seconds, like the other community times; multiply by 1000 for millisecond APIs.
     */
    private long timestamp;
    /**
     * The user who replied or praised, not the owner of the topic.
     */
    private CommunityUser user;
    /**
     * The topic the reply or praise was made on.
     */
    private CommunityTopic topic;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public CommunityUser getUser() { return user; }
    public void setUser(CommunityUser user) { this.user = user; }
    public CommunityTopic getTopic() { return topic; }
    public void setTopic(CommunityTopic topic) { this.topic = topic; }
}

/*
 * Maps one saved topic floor to a row of the ORMLite table "topic_label"; the three setters fill a
 * row before it is stored and getFloor reads it back.
 */
package com.quavivio.app.car.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The floor of a topic that a user saved (TopicLabelStore): one row per user and topic.
 */
@DatabaseTable(tableName = "topic_label")
public class TopicLabelDB {
    /**
     * Assigned by the database when the row is first created, so a new object stays null until it
     * is saved.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String topicId;
    @DatabaseField
    private int floor;

    public void setUserId(String userId) { this.userId = userId; }
    public void setTopicId(String topicId) { this.topicId = topicId; }
    public int getFloor() { return floor; }
    public void setFloor(int floor) { this.floor = floor; }
}

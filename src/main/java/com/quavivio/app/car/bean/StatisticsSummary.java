package com.quavivio.app.car.bean;

/**
 * The summary that a statistics answer (the stop points) carries beside its rows; no screen reads
 * any of its fields.
 */
public class StatisticsSummary implements java.io.Serializable {
}

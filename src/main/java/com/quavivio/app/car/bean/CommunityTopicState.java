/*
 * Six states a CommunityAddTopic carries and hands to CommunityTopic.
 */
package com.quavivio.app.car.bean;

public enum CommunityTopicState {
	SENDING,
	FAILED,
	RESENDING,
	SUCCESS,
	FREQUENCY,
	IMAGE_ERROR,
}

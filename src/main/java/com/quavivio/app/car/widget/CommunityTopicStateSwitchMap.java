/*
 * Builds a lookup table, indexed by CommunityTopicState ordinal, that maps FAILED, FREQUENCY,
 * IMAGE_ERROR and SUCCESS to case numbers 1 to 4 for switch statements. A constant absent at run
 * time raises NoSuchFieldError, which is caught so the other entries still load. Unmapped ordinals
 * stay 0.
 */
package com.quavivio.app.car.widget;

import com.quavivio.app.car.bean.CommunityTopicState;

class CommunityTopicStateSwitchMap {
	static final int[] $SwitchMap$com$quavivio$app$car$bean$CommunityTopicState = new int[CommunityTopicState.values().length];

	static {
		try {
			$SwitchMap$com$quavivio$app$car$bean$CommunityTopicState[CommunityTopicState.FAILED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$quavivio$app$car$bean$CommunityTopicState[CommunityTopicState.FREQUENCY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$quavivio$app$car$bean$CommunityTopicState[CommunityTopicState.IMAGE_ERROR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$quavivio$app$car$bean$CommunityTopicState[CommunityTopicState.SUCCESS.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}

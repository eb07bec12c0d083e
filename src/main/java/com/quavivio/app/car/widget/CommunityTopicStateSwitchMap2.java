/*
 * Holds a second table of the same shape, mapping CommunityTopicState ordinals for FAILED,
 * FREQUENCY, IMAGE_ERROR and SUCCESS to case numbers 1 to 4. Each entry is filled in its own try
 * block, so a constant missing at run time leaves only its slot at 0.
 */
package com.quavivio.app.car.widget;

import com.quavivio.app.car.bean.CommunityTopicState;

class CommunityTopicStateSwitchMap2 {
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

/*
 * Orders Adver objects by ascending type; compare delegates to compareTypes, which always returns
 * -1, 0 or 1.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.car.bean.Adver;

import java.util.Comparator;

class AdverTypeComparator implements Comparator<Adver> {
	final AdverRegistry registry;

	AdverTypeComparator(AdverRegistry adverRegistry) {
		registry = adverRegistry;
	}

	@Override
	public int compare(Adver advr, Adver advr1) {
		return compareTypes(advr, advr1);
	}

	public int compareTypes(Adver advr, Adver advr1) {
		int typeRet;
		// Uses comparisons rather than subtraction, so only the sign is returned; for example,
		// types 3 and 5 give -1.
		if (advr.type > advr1.type) {
			typeRet = 1;
		} else {
			if (advr.type < advr1.type) {
				typeRet = -1;
			} else {
				typeRet = 0;
			}
		}

		return typeRet;
	}
}

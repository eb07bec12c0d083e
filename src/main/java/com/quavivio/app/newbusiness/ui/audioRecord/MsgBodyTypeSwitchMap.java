/*
 * Maps MsgBodyType ordinals to case numbers: VOICE becomes 1 and all others stay 0, and a missing
 * VOICE constant is tolerated.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import net.garroria.im.chat.GMConstant;

class MsgBodyTypeSwitchMap {

    static final int msgBodyTypeOrdinals[] = new int[GMConstant.MsgBodyType.values().length];

    static {
        try {
            msgBodyTypeOrdinals[GMConstant.MsgBodyType.VOICE.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror) {
        }
    }
}

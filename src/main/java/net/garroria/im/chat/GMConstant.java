/*
 * Groups the enums that translate between Java-side names and the ints of the native IM layer.
 * Each constant stores its int and getValue returns it, and callers in this code pass getValue()
 * across rather than the ordinal.
 */
package net.garroria.im.chat;

/**
 * Codes that the IM client and its native side share; each enum's value is the int the native side uses.
 */
public class GMConstant {
    public enum ConnectionState {
        /**
         * Reported to GMConnectionListener each time the IM link switches.
         */
        CONNECTED(0), DISCONNECTED(1);

        private final int value;

        ConnectionState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum GPSPrecisionType {
        HIGH(0), MEDIUM(1), LOW(2);

        private final int value;

        GPSPrecisionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum PushSwitch {
        ALL(0), CHAT(1), CHATROOM(2);

        private final int value;

        PushSwitch(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum MsgStatus {
        /**
         * Delivery state of a sent message, from queued to a final success or failure.
         */
        PENDING(0), DELIVERING(1), SUCCESSED(2), FAILED(3);

        private final int value;

        MsgStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ConversationType {
        /**
         * One-to-one chats, groups and several room kinds; GMConversation.getType returns one of
         * these.
         */
        CHAT(0), GROUP(1), CHATROOM(2), CLASSICROOM(3), CAROLVOICEROOM(4);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum MsgDirection {
        /**
         * The voice row shows its unheard dot only for RECEIVE.
         */
        SEND(0), RECEIVE(1);

        private final int value;

        MsgDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ChatroomMode {
        /**
         * NONE has the highest value, 3, rather than 0.
         */
        NORMAL(0), CLASSIC(1), CAROLVOICE(2), NONE(3);

        private final int value;

        ChatroomMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum PermissionType {
        NONE(0), MEMBER(1), ADMIN(2), OWNER(3);

        private final int value;

        PermissionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ConversationDirection {
        /**
         * GMConversation passes UP for every page it loads into its cache.
         */
        UP(0), DOWN(1);

        private final int value;

        ConversationDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum MsgBodyType {
        /**
         * Numbering starts at 1, not 0 as in the other enums, so no body type maps to 0; CMD is 8,
         * the value GMCmdMessageBody sets.
         */
        TEXT(1), IMAGE(2), VIDEO(3), LOCATION(4), VOICE(5), FILE(6), CUSTOM(7), CMD(8);

        private final int value;

        MsgBodyType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}

/*
 * Reads and writes the JSON ext string of GMMessages through one parser, ext, which turns a
 * missing or unparsable ext into an empty object, so every getter falls back to its default
 * instead of throwing. The same class builds conversation ids and turns a message into the
 * one-line digest of the conversation list. It also recognises red-packet custom messages by a
 * type field in their JSON content, and scans command messages for switch actions and voice-room
 * notices, which it broadcasts.
 */
package com.zenvelia.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import net.garroria.im.chat.GMClient;
import net.garroria.im.chat.GMCmdMessageBody;
import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMCustomMessageBody;
import net.garroria.im.chat.GMMessage;
import net.garroria.im.chat.GMMessageBody;
import net.garroria.im.chat.GMTextMessageBody;

/**
 * Message helpers of the chat screens: attributes kept in a message's ext (JSON), conversation ids,
 * the one-line digest of a message, red-packet and command messages.
 */
public class CmdMessageHelper {
    /** custom body type of a red packet */
    public static final String TYPE_RED_PACKET = "redpacket";
    /** command action that switches something (e.g. a room's mode) */
    public static final String ACTION_SWITCH = "switch";
    /** command actions of a device's voice room, broadcast as they are: CAROL_VOICE_OPEN_FLAG, CAROL_VOICE_CLOSE_FLAG */
    public static final String ACTION_VOICE = "CAROL_VOICE_";

    /**
     * Parses anew on each call and returns a new object, so a change reaches the message only
     * through setExt.
     */
    private static JSONObject ext(GMMessage message) {
        if (message == null || TextUtils.isEmpty(message.getExt())) {
            return new JSONObject();
        }
        try {
            return new JSONObject(message.getExt());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static boolean getBooleanAttribute(GMMessage message, String key, boolean defaultValue) {
        return ext(message).optBoolean(key, defaultValue);
    }

    /**
     * optInt also converts numeric strings: an ext of {"n":"5"} gives 5, while {"n":"x"} or a
     * missing n gives defaultValue.
     */
    public static int getIntAttribute(GMMessage message, String key, int defaultValue) {
        return ext(message).optInt(key, defaultValue);
    }

    public static String getStringAttribute(GMMessage message, String key, String defaultValue) {
        return ext(message).optString(key, defaultValue);
    }

    public static void setAttribute(GMMessage message, String key, int value) {
        // Read-modify-write of the whole ext: other keys are kept, but an ext that is not valid
        // JSON is replaced by an object holding only this key.
        JSONObject ext = ext(message);
        try {
            ext.put(key, value);
        } catch (JSONException ignored) {
        }
        // Written back even when the put failed, leaving the ext as parsed.
        message.setExt(ext.toString());
    }

    public static void setAttribute(GMMessage message, String key, String value) {
        // Same as the int overload, with the value stored as a JSON string.
        JSONObject ext = ext(message);
        try {
            ext.put(key, value);
        } catch (JSONException ignored) {
        }
        message.setExt(ext.toString());
    }

    public static boolean isRedPacketMessage(GMMessage message) {
        // Only CUSTOM bodies can be red packets; null and other kinds give false.
        if (message == null || message.getBodyType() != GMConstant.MsgBodyType.CUSTOM) {
            return false;
        }
        GMMessageBody body = message.getMsgBody();
        // A body of another class, or one with null content, counts as not a red packet.
        String content = body instanceof GMCustomMessageBody ? ((GMCustomMessageBody) body).getContent() : null;
        if (content == null) {
            return false;
        }
        try {
            // The content must be a JSON object whose type field equals TYPE_RED_PACKET; a missing
            // type gives "" from optString and so false, and malformed JSON is caught below.
            return TYPE_RED_PACKET.equals(new JSONObject(content).optString("type"));
        } catch (JSONException e) {
            return false;
        }
    }

    /** one line for the conversation list: "nickname: text" or the kind of message */
    public static String getMessageDigest(GMMessage message, Context context, String nickname) {
        String digest;
        // Only TEXT shows its content; every other kind maps to a fixed bracketed label, and
        // CUSTOM tells red packets apart from other custom messages.
        switch (message.getBodyType()) {
            case TEXT:
                GMMessageBody body = message.getMsgBody();
                // A TEXT message whose body is not a text body digests to an empty string.
                digest = body instanceof GMTextMessageBody ? ((GMTextMessageBody) body).getMessage() : "";
                break;
            case IMAGE:
                digest = "[图片]";
                break;
            case VOICE:
                digest = "[语音]";
                break;
            case VIDEO:
                digest = "[视频]";
                break;
            case LOCATION:
                digest = "[位置]";
                break;
            case FILE:
                digest = "[文件]";
                break;
            case CUSTOM:
                digest = isRedPacketMessage(message) ? "[红包]" : "[消息]";
                break;
            default:
                digest = "";
                break;
        }
        // A text body can return null content, which becomes an empty string here.
        if (digest == null) {
            digest = "";
        }
        // The prefix is added only when a nickname is given: text "hi" with nickname "Ann" gives
        // "Ann: hi", and with an empty nickname just "hi".
        return TextUtils.isEmpty(nickname) ? digest : nickname + ": " + digest;
    }

    /** the id of the conversation with a user (self#peer) or of a group or room (its id) */
    public static String getConversationId(String chatId, GMConstant.ConversationType type) {
        // One-to-one ids join the current user id and the peer: user 42 chatting with "7" gives
        // "42#7"; groups and rooms keep chatId as it is.
        if (type == GMConstant.ConversationType.CHAT) {
            return GMClient.getInstance().getCurrentUserId() + "#" + chatId;
        }
        return chatId;
    }

    public static String buildConversationId(String chatId, GMConstant.ConversationType type) {
        // Alias of getConversationId with the same result.
        return getConversationId(chatId, type);
    }

    /** handles command messages (a device's voice notices are broadcast); true when one of them switches something */
    public static boolean handleCmdMessages(List<GMMessage> messages, Context context) {
        boolean switched = false;
        // A null list gives false without touching the context.
        if (messages == null) {
            return false;
        }
        for (GMMessage msg : messages) {
            GMMessageBody body = msg.getMsgBody();
            // Only command bodies count; other messages in the batch are skipped.
            if (body instanceof GMCmdMessageBody) {
                String action = ((GMCmdMessageBody) body).getContent();
                // A prefix match, so any action that begins with "switch" counts, and one such
                // action is enough for the whole batch to return true.
                if (action != null && action.startsWith(ACTION_SWITCH)) {
                    switched = true;
                }
                // a device's notice in its voice room (the room id) that it opened or closed its recording
                if (action != null && action.startsWith(ACTION_VOICE)) {
                    // The action string itself becomes the broadcast action, with the message's
                    // recipient id as the userId extra.
                    context.sendBroadcast(new Intent(action).putExtra("userId", msg.getTo()));
                }
            }
        }
        return switched;
    }
}

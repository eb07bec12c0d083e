/*
 * Maps each GMError code to a fixed Chinese message for display, with a generic text for any code
 * it does not list.
 */
package net.garroria.im.util;

import net.garroria.im.GMError;

/**
 * Text of the IM client's error codes (GMError).
 */
public class ErrorUtil {
    public static String getErrorMsg(int code) {
        // Case labels must be compile-time constants, so the GMError fields used here are constant
        // ints. Two of them sharing a value would stop this switch from compiling.
        switch (code) {
            // ERROR_OK maps to a success text, so callers may pass any result code, not only
            // failures.
            case GMError.ERROR_OK:
                return "成功";
            case GMError.ERROR_INVALID_PARA:
                return "参数错误";
            case GMError.ERROR_INIT_FAILED:
                return "初始化失败";
            case GMError.ERROR_NETWORK_UNAVAILABLE:
                return "网络不可用";
            case GMError.ERROR_DATABASE_OPERATION_FAILED:
                return "数据库操作失败";
            case GMError.ERROR_NO_MORE_DATA:
                return "没有更多数据";
            case GMError.ERROR_MSG_TOO_LONG:
                return "消息太长";
            case GMError.ERROR_TICKET:
                return "票据无效";
            case GMError.ERROR_USER_ALREADY_LOGIN:
                return "用户已登录";
            case GMError.ERROR_USER_NOT_LOGIN:
                return "用户未登录";
            case GMError.ERROR_USER_AUTHENTICATION_FAILED:
                return "用户认证失败";
            case GMError.ERROR_USER_NOT_FOUND:
                return "用户不存在";
            case GMError.ERROR_USER_LOGIN_ANOTHER_DEVICE:
                return "账号已在其他设备登录";
            case GMError.ERROR_USER_PERMISSION_DENIED:
                return "没有权限";
            case GMError.ERROR_USER_IN_BLACKLIST:
                return "已被加入黑名单";
            case GMError.ERROR_SERVER_NOT_REACHABLE:
                return "服务器不可达";
            case GMError.ERROR_SERVER_TIMEOUT:
                return "服务器超时";
            case GMError.ERROR_SERVER_BUSY:
                return "服务器繁忙";
            case GMError.ERROR_MESSAGE_INVALID:
                return "消息无效";
            case GMError.ERROR_MESSAGE_INCLUDE_ILLEGAL_CONTENT:
                return "消息含有非法内容";
            case GMError.ERROR_CHATROOM_INVALID_ID:
                return "聊天室ID无效";
            case GMError.ERROR_CHATROOM_ALREADY_JOINED:
                return "已加入聊天室";
            case GMError.ERROR_CHATROOM_NOT_JOINED:
                return "未加入聊天室";
            case GMError.ERROR_CHATROOM_PERMISSION_DENIED:
                return "聊天室权限不足";
            case GMError.ERROR_CHATROOM_MEMBERS_FULL:
                return "聊天室人数已满";
            case GMError.ERROR_CHATROOM_NOT_EXIST:
                return "聊天室不存在";
            // An unlisted code is shown with its number, so 999 gives 错误(999).
            default:
                return "错误(" + code + ")";
        }
    }
}

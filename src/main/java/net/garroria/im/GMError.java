/*
 * Holds one error outcome as an integer code plus a message, and defines the code constants that
 * callers compare against errCode(). Codes are grouped by numeric range: small values for local
 * failures, the 100s for credentials, the 200s for users, the 300s for server and packet errors,
 * 400 to 504 mirroring HTTP status codes, then the 700s for messages, the 800s for groups, the
 * 900s for chatrooms and the 1100s for friends. Constructing with a code or calling setCode fills
 * the message through ErrorUtil.getErrorMsg, while setMsg replaces only the text, so whichever of
 * the two runs last decides what errMsg returns.
 */
package net.garroria.im;

import net.garroria.im.util.ErrorUtil;

/**
 * 错误类, 保存网络操作、数据读取写入操作的错误码
 */
public class GMError {
    /**
     * ERROR_OK is zero, which is also the int default, so an instance built with the no-argument
     * constructor reads as success until setCode is called.
     */
    public final static int ERROR_OK                            = 0;
    public final static int ERROR_INVALID_PARA                  = 1;
    public final static int ERROR_INIT_FAILED                   = 2;
    public final static int ERROR_PACKAGE_FORMAT                = 3;
    public final static int ERROR_INVALID_COMMAND               = 4;

    public final static int ERROR_GENERAL                       = 5;
    public final static int ERROR_NETWORK_UNAVAILABLE           = 6;
    public final static int ERROR_DATABASE_OPERATION_FAILED     = 7;
    public final static int ERROR_NO_MORE_DATA                  = 8;
    public final static int ERROR_NOT_IMPLEMENTED               = 9;
    public final static int ERROR_MSG_TOO_LONG                  = 10;
    /* im相关错误码 */
    public final static int ERROR_ALREADY_ADDED                 = 11;


    /**
     * Credential codes occupy 100 to 103, and ERROR_TICKET is the lowest even though it is
     * declared second, so code that walks this block should rely on the values and not on
     * declaration order.
     */
    public final static int ERROR_SECRETKEY                     = 101;
    public final static int ERROR_TICKET                        = 100;
    public final static int ERROR_USER_IDENTIFY                 = 102;
    public final static int ERROR_SECRETKEY_EXPIRE              = 103;


    /**
     * Server-side and packet-handling codes run from 300 to 312 with no gaps;
     * ERROR_PACKAGE_TOO_LONG and ERROR_INTERNAL_SERVER_ERROR belong to this range, distinct from
     * the local ERROR_PACKAGE_FORMAT (3) and from ERROR_HTTP_INTERNAL_SERVER_ERROR (500).
     */
    public final static int ERROR_SERVER_NOT_REACHABLE          = 300;
    public final static int ERROR_SERVER_TIMEOUT                = 301;
    public final static int ERROR_SERVER_BUSY                   = 302;
    public final static int ERROR_SERVER_UNKNOWN_ERROR          = 303;
    public final static int ERROR_SERVER_GET_DNSCONFIG_FAILED   = 304;
    public final static int ERROR_SERVER_SERVING_FORBIDDEN      = 305;
    public final static int ERROR_SERVER_ROUTE_FAILED           = 306;
    public final static int ERROR_SERVER_SERIALIZE_ERROR        = 307;
    public final static int ERROR_SERVER_PARSE_ERROR            = 308;
    public final static int ERROR_SERVER_PACK_ERROR             = 309;
    public final static int ERROR_SERVER_UNPACK_ERROR           = 310;
    public final static int ERROR_PACKAGE_TOO_LONG              = 311;
    public final static int ERROR_INTERNAL_SERVER_ERROR         = 312;

    /**
     * Account and session codes take 200 to 213, numerically below the server block even though
     * they are declared after it.
     */
    public final static int ERROR_USER_ALREADY_LOGIN            = 200;
    public final static int ERROR_USER_NOT_LOGIN                = 201;
    public final static int ERROR_USER_AUTHENTICATION_FAILED    = 202;
    public final static int ERROR_USER_ALREADY_EXIST            = 203;
    public final static int ERROR_USER_NOT_FOUND                = 204;
    public final static int ERROR_USER_ILLEGAL_ARGUMENT         = 205;
    public final static int ERROR_USER_LOGIN_ANOTHER_DEVICE     = 206;
    public final static int ERROR_USER_REMOVED                  = 207;
    public final static int ERROR_USER_REGISTER_FAILED          = 208;
    public final static int ERROR_UPDATE_APNS_CONFIGS_FAILED    = 209;
    public final static int ERROR_USER_PERMISSION_DENIED        = 210;
    public final static int ERROR_USER_IN_BLACKLIST             = 211;
    public final static int ERROR_USER_REQUEST_FREQUENTLY       = 212;
    public final static int ERROR_USER_NOT_BELONGS              = 213; // 黑名单列表删除时，被删除成员不在黑名单

    /**
     * Message, group, chatroom and friend codes each start at a round hundred (700, 800, 900,
     * 1100), so the category can be read from code / 100; for example, 804 / 100 gives 8, the
     * group block.
     */
    public final static int ERROR_MESSAGE_INVALID               = 700;
    public final static int ERROR_MESSAGE_INCLUDE_ILLEGAL_CONTENT   = 701;
    public final static int ERROR_MESSAGE_TRAFFIC_LIMIT         = 702;
    public final static int ERROR_MESSAGE_ENCRYPTION            = 703;
    public final static int ERROR_MESSAGE_DUPLICATE             = 704;


    public final static int ERROR_GROUP_INVALID_ID              = 800;
    public final static int ERROR_GROUP_ALREADY_JOINED          = 801;
    public final static int ERROR_GROUP_NOT_JOINED              = 802;
    public final static int ERROR_GROUP_PERMISSION_DENIED       = 803;
    public final static int ERROR_GROUP_MEMBERS_FULL            = 804;
    public final static int ERROR_GROUP_NOT_EXIST               = 805;


    public final static int ERROR_CHATROOM_INVALID_ID           = 900;
    public final static int ERROR_CHATROOM_ALREADY_JOINED       = 901;
    public final static int ERROR_CHATROOM_NOT_JOINED           = 902;
    public final static int ERROR_CHATROOM_PERMISSION_DENIED    = 903;
    public final static int ERROR_CHATROOM_MEMBERS_FULL         = 904;
    public final static int ERROR_CHATROOM_NOT_EXIST            = 905;


    public final static int ERROR_FRIEND_INVALID_ID             = 1100;
    public final static int ERROR_FRIEND_REFUSE_ALL             = 1101;
    public final static int ERROR_FRIEND_INVALID_OPERATION      = 1102;  //无效的操作，添加好友时，已经是好友等
    public final static int ERROR_FRIEND_GET_FRIEND_RELATION_FAILED         = 1103; //获取好友关系失败
    public final static int ERROR_FRIEND_INVALID_FRIEND_INFO    = 1104; //无效的好友申请(自己申请添加自己等)

    /* http相关错误码 */
    public final static int ERROR_HTTP_BAD_REQUEST = 400;
    /**
     * These values equal the standard HTTP status codes of the same name, so a raw HTTP status can
     * be passed to new GMError(int) unchanged, and none of them collide with the other ranges
     * declared here.
     */
    public final static int ERROR_HTTP_UNAUTHORIZED = 401;
    public final static int ERROR_HTTP_PAYMENT_REQUIRED = 402;
    public final static int ERROR_HTTP_FORBIDDEN = 403;
    public final static int ERROR_HTTP_NOT_FOUND = 404;
    public final static int ERROR_HTTP_METHOD_NOT_ALLOWED = 405;
    public final static int ERROR_HTTP_NOT_ACCEPTABLE = 406;
    public final static int ERROR_HTTP_PROXY_AUTHENTICATION_REQUIRED = 407;
    public final static int ERROR_HTTP_REQUEST_TIMEOUT = 408;
    public final static int ERROR_HTTP_CONFLICT = 409;
    public final static int ERROR_HTTP_GONE = 410;
    public final static int ERROR_HTTP_LENGTH_REQUIRED = 411;
    public final static int ERROR_HTTP_PRECONDITION_FAILED = 412;
    public final static int ERROR_HTTP_REQUEST_ENTITY_TOO_LARGE = 413;
    public final static int ERROR_HTTP_REQUEST_URI_TOO_LARGE = 414;
    public final static int ERROR_HTTP_UNSUPPORTED_MEDIA_TYPE = 415;
    public final static int ERROR_HTTP_REQUESTED_RANGE_NOT_SATISFIABLE = 416;
    public final static int ERROR_HTTP_EXPECTATION_FAILED = 417;
    public final static int ERROR_HTTP_INTERNAL_SERVER_ERROR = 500;
    public final static int ERROR_HTTP_NOT_IMPLEMENTED = 501 ;
    public final static int ERROR_HTTP_BAD_GATEWAY = 502;
    public final static int ERROR_HTTP_SERVICE_UNAVAILABLE = 503;
    public final static int ERROR_HTTP_GATEWAY_TIMEOUT = 504;

    /* 错误类型 */
    private int code;
    /* 错误信息 */
    private String msg;

    /**
     * 默认构造，
     * 默认code=ERROR_OK，msg为null
     */
    public GMError(){
    }

    /**
     * 以错误码构造，错误信息由错误码得出
     * @param
     *. code 错误码
     */
    public GMError(int code){
        // The message is looked up from the code at construction, so the two fields start out
        // consistent.
        this.code = code;
        this.msg = ErrorUtil.getErrorMsg(code);
    }


    /**
     * 错误码
     */
    public int errCode(){
        return this.code;
    }

    /**
     * 错误描述信息
     */
    public String errMsg(){
        return this.msg;
    }

    /**
     * 设置错误码
     * @param
     *. code 错误码
     */
    public void setCode(int code){
        // Assigning a new code also overwrites msg and discards any text set earlier with setMsg,
        // so setMsg must be called afterwards to keep custom wording.
        this.code = code;
        this.msg = ErrorUtil.getErrorMsg(code);
    }

    /**
     * 设置错误先描述信息
     * @param
     *. msg 错误信息
     */
    public void setMsg(String msg){
        // Only the text changes and code keeps its value, so errCode and errMsg may no longer
        // correspond.
        this.msg = msg;
    }

    @Override
    public String toString(){
        // A null message is printed as the word null; for example, the default instance gives
        // GMError{code=0, msg='null'}.
        return "GMError{"
                + "code=" + this.code + ", "
                + "msg='" + this.msg + "'}";
    }

}

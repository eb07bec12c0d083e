/*
 * Returns the WeChat account bound to the community user, nested as data.userinfo.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of binding a WeChat account to the community user: the bound WeChat user.
 */
public class RespBindWechat extends RespBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Either this object or its userinfo may be null if the server leaves them out, so callers
     * null-check each level before reading wxid or nickname.
     */
    public static class DataBean {
        private UserInfo userinfo;

        public UserInfo getUserinfo() {
            return userinfo;
        }
    }

    public static class UserInfo {
        private String wxid;
        private String nickname;

        public String getWxid() {
            return wxid;
        }

        public String getNickname() {
            return nickname;
        }
    }
}

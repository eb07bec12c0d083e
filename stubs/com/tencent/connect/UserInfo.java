// Stands in for com.tencent.connect.UserInfo (QQ open SDK, not served): without a QQ session the user
// info request answers an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        // The error comes back inside this call and nothing is requested, unlike the QQ SDK, which
        // fetches the user's profile over the network.
        listener.onError(new UiError(-6, "QQ登录不可用", null));
    }
}

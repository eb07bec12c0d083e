/*
 * Click listener for an avatar view that opens the community user's page, using the context and
 * user it was given when built.
 */
package com.quavivio.app.util;

import android.content.Context;
import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityUser;

final class AvatarClickListener implements View.OnClickListener {
    
    final Context       context;
    final CommunityUser user;
    
    AvatarClickListener (Context context, CommunityUser user) {
        this.context = context;
        this.user = user;
    }
    
    @Override
    public void onClick (View v) {
        AppUtils.openUserPage(context, user);
    }
}

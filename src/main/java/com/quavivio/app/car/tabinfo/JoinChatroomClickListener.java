/*
 * Sends a join request for the fixed chatroom id 5608 with the user's current longitude, latitude,
 * name and image. The result goes to JoinChatroomCallback.
 */
package com.quavivio.app.car.tabinfo;

import android.view.View;

import com.quavivio.app.car.CarOnlineApp;

import net.garroria.im.chat.GMClient;

class JoinChatroomClickListener implements View.OnClickListener {
    final GMTabInfoActivity activity;

    JoinChatroomClickListener(GMTabInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The current location and the community user are dereferenced without a check, and each
        // is read through CarOnlineApp twice.
        double lng = CarOnlineApp.getCurrentLocation().getLongitude();
        double lat = CarOnlineApp.getCurrentLocation().getLatitude();
        String name = CarOnlineApp.getCommunityUser().getName();
        String img = CarOnlineApp.getCommunityUser().getImg();
        GMClient.getInstance()
                .chatroomManager()
                .joinChatRoom(5608L, lng, lat, name, img, new JoinChatroomCallback(this));
    }
}

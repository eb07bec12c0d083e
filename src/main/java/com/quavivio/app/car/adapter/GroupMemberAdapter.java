/*
 * Lists chat room members as rows with an avatar, a name and an owner badge. The member list is
 * held by reference: the constructor and setMembers keep the caller's list, and setMembers also
 * calls notifyDataSetChanged. getView reuses rows through a holder stored in the view tag and
 * reads each member through getMember.
 */
package com.quavivio.app.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivio.app.car.R;

import java.util.ArrayList;
import java.util.List;

import net.garroria.im.chat.GMChatroomMemberInfo;
import net.garroria.im.chat.GMConstant;

public class GroupMemberAdapter extends BaseAdapter {
    private Context context;
    private List<GMChatroomMemberInfo> members = new ArrayList<GMChatroomMemberInfo>();
    private long ownerUid;  // 群主
    private GMConstant.ChatroomMode chatroomMode;

    public GroupMemberAdapter(Context context, List<GMChatroomMemberInfo> chatroomMembers,long owner,GMConstant.ChatroomMode roomMode) {
        this.context = context;
        this.members = chatroomMembers;
        ownerUid = owner;
        chatroomMode = roomMode;
    }

    public void setMembers(List<GMChatroomMemberInfo> chatroomMembers) {
        this.members = chatroomMembers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members != null ? members.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getMember(position);
    }

    /**
     * Returns null for a null list, for an index outside 0..size-1, or for a null entry; getView
     * then returns the row without binding it.
     */
    public GMChatroomMemberInfo getMember(int position) {
        if (position >= 0 && members != null && position < members.size() && members.get(position) != null) {
            return members.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class MemberHolder {
        private ImageView iconView;
        private ImageView managerIconView;
        private TextView nameView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MemberHolder holder = null;
        // Any non-null convertView is taken to carry a MemberHolder tag set further down in this
        // method.
        if (convertView != null) {
            holder = (MemberHolder) convertView.getTag();
        } else {
            holder = new MemberHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_em_groupmembers, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_em_groupmember_icon);
            holder.managerIconView = (ImageView) convertView.findViewById(R.id.item_em_groupmember_manager_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_em_groupmember_name);
            convertView.setTag(holder);
        }

        GMChatroomMemberInfo member = getMember(position);
        if (member != null) {
            // A null nickname falls back to the numeric uid, while an empty nickname is shown as
            // it is.
            if (member.getNickname() != null) {
                holder.nameView.setText(member.getNickname());
            } else {
                holder.nameView.setText(String.valueOf(member.getUid()));
            }

            // Glide loads the avatar into a square the size of the space_9x dimension and uses the
            // same drawable as both placeholder and error image.
            int size = context.getResources().getDimensionPixelOffset(R.dimen.space_9x);
            com.bumptech.Glide.with(context).load(member.getAvatar()).override(size, size).placeholder(
                    R.drawable.login_icon_large).error(R.drawable.login_icon_large).into(holder.iconView);

            // Only the member whose uid equals ownerUid gets the badge, and uid -1 never does, so
            // an ownerUid of -1 marks no member.
            if (member.getUid() != -1 && member.getUid() == ownerUid) {
                holder.managerIconView.setVisibility(View.VISIBLE);
            } else {
                holder.managerIconView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}

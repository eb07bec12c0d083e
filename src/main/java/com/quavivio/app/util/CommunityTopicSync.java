/*
 * Holds pending changes to community topics in static fields and applies them to topic lists when
 * a list screen or adapter asks. Other code sets pendingTopic, pendingUser, deletedTopicId or
 * removedUid, or adds uids to pendingListenUids. The apply methods then copy counts and follow
 * state into matching list entries, drop deleted topics or every topic by a removed user, notify
 * the adapter, and reset the field, so a change is consumed by the first call that gets past the
 * early returns. Fragment variants read the fragment's adapter and topicList, while adapter
 * variants take them directly and also rebuild a displayed-item list after removals.
 */
package com.quavivio.app.util;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.quavivio.app.car.community.PersonalFragment;
import com.quavivio.app.car.community.TopicListFragment;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommunityTopicSync {

    /**
     * Source of the praise count, reply count and praise flag for the list entry with the same id;
     * null means no update is pending.
     */
    public static CommunityTopic pendingTopic = null;
    public static String deletedTopicId = null;
    /**
     * Uids whose authors get listen set to 1; the list object is cleared after use, not replaced.
     */
    public static ArrayList<String> pendingListenUids = new ArrayList<>();
    public static CommunityUser pendingUser = null;
    public static String removedUid = null;

    /**
     * A null fragment or an empty list returns early and leaves every pending value in place for a
     * later call.
     */
    public static void applyFragmentUpdates(TopicListFragment fragment) {
        if (fragment == null) {
            return;
        }

        try {
            BaseAdapter adapter = fragment.adapter;
            List data = fragment.topicList;

            if (adapter == null || data == null || data.size() == 0) {
                return;
            }

            // Only the first entry with a matching id is updated, yet notify and reset run even
            // when nothing matched, so an update for a topic absent from this list is discarded.
            if (pendingTopic != null) {
                for (int i = 0; i < data.size(); i++) {
                    if (pendingTopic.getId().equals(((CommunityTopic) data.get(i)).getId())) {
                        CommunityTopic topic = (CommunityTopic) data.get(i);
                        topic.setPraiseCount(pendingTopic.getPraisecount());
                        topic.setReplycount(pendingTopic.getReplycount());
                        topic.setPraise_flag(pendingTopic.getPraise_flag());
                        break;
                    }
                }

                adapter.notifyDataSetChanged();

                pendingTopic = null;
            }

            // The personal page shows only one user's topics, so follow state and user removal are skipped there
            if (pendingUser != null && !(fragment instanceof PersonalFragment)) {
                // No break here because one author can own many topics. On a PersonalFragment this
                // step is skipped, so the value stays pending for another screen.
                for (int i = 0; i < data.size(); i++) {
                    CommunityUser user = ((CommunityTopic) data.get(i)).getUser();
                    if (user != null && pendingUser.getUid().equals(user.getUid())) {
                        user.setListen(pendingUser.getListen());
                    }
                }

                adapter.notifyDataSetChanged();

                pendingUser = null;
            }

            if (!TextUtils.isEmpty(deletedTopicId)) {
                // At most one entry is removed, and breaking right after remove means the shifted
                // indices are never read.
                for (int i = 0; i < data.size(); i++) {
                    if (deletedTopicId.equals(((CommunityTopic) data.get(i)).getId())) {
                        data.remove(i);
                        break;
                    }
                }

                adapter.notifyDataSetChanged();

                deletedTopicId = null;
            }

            if (!TextUtils.isEmpty(removedUid) && !(fragment instanceof PersonalFragment)) {
                // The iterator lets several topics by the same author be dropped in one pass
                // without skipping entries; for example [A, A, B] with removedUid A leaves [B].
                Iterator iterator = data.iterator();
                while (iterator.hasNext()) {
                    CommunityTopic t = (CommunityTopic) iterator.next();
                    CommunityUser user = t.getUser();
                    // A topic with no user yields a null uid, which never equals removedUid.
                    String uid = user == null ? null : user.getUid();
                    if (removedUid.equals(uid)) {
                        iterator.remove();
                    }
                }

                adapter.notifyDataSetChanged();

                removedUid = null;
            }
        } catch (Exception ex) {
            // Steps before the failure have already cleared their fields, while later ones stay
            // pending.
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * Unlike the fragment variant, an empty data list does not return early. displayItems is what
     * the adapter shows and may start with one non-topic item.
     */
    public static void applyAdapterUpdates(BaseAdapter adapter, List<CommunityTopic> data, List<Object> displayItems) {
        try {
            System.currentTimeMillis();

            if (adapter == null || data == null) {
                return;
            }

            // 对数据进行改造
            if (pendingTopic != null) {
                for (int i = 0; i < data.size(); i++) {
                    if (pendingTopic.getId().equals(data.get(i).getId())) {
                        CommunityTopic topic = data.get(i);
                        topic.setPraiseCount(pendingTopic.getPraisecount());
                        topic.setReplycount(pendingTopic.getReplycount());
                        topic.setPraise_flag(pendingTopic.getPraise_flag());
                        break;
                    }
                }

                adapter.notifyDataSetChanged();

                pendingTopic = null;
            }

            // Here follow state is applied with no screen-type check.
            if (pendingUser != null) {
                for (int i = 0; i < data.size(); i++) {
                    CommunityUser user = data.get(i).getUser();
                    if (user != null && pendingUser.getUid().equals(user.getUid())) {
                        user.setListen(pendingUser.getListen());
                    }
                }

                adapter.notifyDataSetChanged();

                pendingUser = null;
            }

            if (!TextUtils.isEmpty(deletedTopicId)) {
                for (int i = 0; i < data.size(); i++) {
                    if (deletedTopicId.equals(data.get(i).getId())) {
                        data.remove(i);
                        // Rebuild the displayed items, keeping the leading item unless it is a topic
                        Object first = displayItems.remove(0);
                        // Example: displayItems [H, t1, t2, t3] and deleting t2 gives data [t1,
                        // t3] and displayItems [H, t1, t3]; if the first item were t1 it is
                        // dropped and displayItems becomes a copy of data.
                        displayItems.clear();
                        if (!(first instanceof CommunityTopic)) {
                            displayItems.add(first);
                        }
                        displayItems.addAll(data);
                        break;
                    }
                }

                adapter.notifyDataSetChanged();

                deletedTopicId = null;
            }

            if (!TextUtils.isEmpty(removedUid)) {
                Iterator<CommunityTopic> iterator = data.iterator();
                while (iterator.hasNext()) {
                    CommunityTopic t = iterator.next();
                    CommunityUser user = t.getUser();
                    String uid = user == null ? null : user.getUid();
                    if (removedUid.equals(uid)) {
                        iterator.remove();
                    }
                }

                // Rebuild the displayed items, keeping the leading item unless it is a topic
                Object first = displayItems.remove(0);
                // This rebuild runs whenever removedUid is set, even if no topic matched; an empty
                // displayItems makes remove(0) throw, and the catch then leaves removedUid set.
                displayItems.clear();
                if (!(first instanceof CommunityTopic)) {
                    displayItems.add(first);
                }
                displayItems.addAll(data);

                adapter.notifyDataSetChanged();

                removedUid = null;
            }

        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }

    }

    /**
     * Queued uids are matched against every entry, so the work grows with queued uids times list
     * size.
     */
    public static void applyFragmentListens(TopicListFragment fragment) {
        if (fragment == null) {
            return;
        }

        try {
            BaseAdapter adapter = fragment.adapter;
            List data = fragment.topicList;

            if (adapter == null || data == null || data.size() == 0) {
                return;
            }

            if (pendingListenUids != null && pendingListenUids.size() > 0) {
                for (int i = 0; i < pendingListenUids.size(); i++) {
                    String uid = pendingListenUids.get(i);

                    for (int j = 0; j < data.size(); j++) {
                        CommunityUser user = ((CommunityTopic) data.get(j)).getUser();
                        if (user != null && uid.equals(user.getUid())) {
                            // Listen is always set to 1 here rather than copied from a user
                            // object.
                            user.setListen(1);
                        }
                    }
                }

                adapter.notifyDataSetChanged();

                // Clearing happens only after a non-empty list was processed; the early return
                // keeps the uids queued.
                pendingListenUids.clear();
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * Same as applyFragmentListens with the adapter and list passed in; no displayed-item list is
     * needed because nothing is removed.
     */
    public static void applyAdapterListens(BaseAdapter adapter, List<CommunityTopic> data) {
        try {
            if (adapter == null || data == null || data.size() == 0) {
                return;
            }

            if (pendingListenUids != null && pendingListenUids.size() > 0) {
                for (int i = 0; i < pendingListenUids.size(); i++) {
                    String uid = pendingListenUids.get(i);

                    for (int j = 0; j < data.size(); j++) {
                        CommunityUser user = data.get(j).getUser();
                        if (user != null && uid.equals(user.getUid())) {
                            user.setListen(1);
                        }
                    }
                }

                adapter.notifyDataSetChanged();

                pendingListenUids.clear();
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }

    }

}

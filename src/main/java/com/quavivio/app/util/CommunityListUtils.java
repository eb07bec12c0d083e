/*
 * Edits the community list adapters' data in place: marking one user's rows, removing topics or
 * users, and updating one topic's id, state, reply count or praise. Each method mutates and
 * returns the same list. It returns the list untouched when the list or key is null and swallows
 * any exception, so a scan that throws stops there and keeps the changes made before. Mixed lists
 * hold other row objects besides CommunityTopic, and those rows are skipped. markTopicSent
 * finishes a locally created topic using the id and picture maps kept in CommunityHelper.
 */
package com.quavivio.app.util;

import android.text.TextUtils;

import com.quavivio.app.car.bean.CommunityTopicState;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.newbusiness.model.response.Picture;

import java.util.ArrayList;

public class CommunityListUtils
{
    // 为一个用户设置row marker
    public static ArrayList<CommunityUser> setUserMarkerByUid(ArrayList<CommunityUser> users, String uid,
            int marker)
    {
        if (uid == null || users == null)
        {
            return users;
        }
        try
        {
            int length = users.size();
            // Every matching row is marked, not just the first.
            for (int i = 0; i < length; i++)
            {
                String currentUid = users.get(i).getUid();
                if (uid.equals(currentUid))
                {
                    users.get(i).setMarker(marker);
                }
            }
        } catch (Exception e)
        {}
        return users;
    }

    public static ArrayList<CommunityTopic> setTopicUserMarkerByUid(ArrayList<CommunityTopic> topics, String uid,
            int marker)
    {
        if (uid == null || topics == null)
        {
            return topics;
        }
        try
        {
            int length = topics.size();
            for (int i = 0; i < length; i++)
            {
                // A topic whose getUser() returns null throws here, and the catch ends the loop
                // with later topics unmarked.
                String currentUid = topics.get(i).getUser().getUid();
                if (uid.equals(currentUid))
                {
                    topics.get(i).getUser().setMarker(marker);
                }
            }
        } catch (Exception e)
        {}
        return topics;
    }

    public static ArrayList<Object> setMixedTopicMarkerByUid(ArrayList<Object> topics, String uid, int marker)
    {
        if (uid == null || topics == null)
        {
            return topics;
        }
        try
        {
            int length = topics.size();
            for (int i = 0; i < length; i++)
            {
                // Non-topic rows in the mixed list are skipped.
                if (topics.get(i) instanceof CommunityTopic)
                {
                    String currentUid = ((CommunityTopic) topics.get(i)).getUser().getUid();
                    if (uid.equals(currentUid))
                    {
                        ((CommunityTopic) topics.get(i)).getUser().setMarker(marker);
                    }
                }
            }
        } catch (Exception e)
        {}
        return topics;
    }

    // 移除某一个用户的所有话题
    public static ArrayList<CommunityTopic> removeTopicsByUid(ArrayList<CommunityTopic> topics, String uid)
    {
        if (uid == null || topics == null)
        {
            return topics;
        }
        try
        {
            int length = topics.size();
            for (int i = 0; i < length; i++)
            {
                String currentUid = topics.get(i).getUser().getUid();
                if (uid.equals(currentUid))
                {
                    // Removing index i shifts the next element into i, so i and length are both
                    // stepped back. For [a, a, b] with uid a, i returns to 0 twice, length falls
                    // from 3 to 1, and [b] is left.
                    topics.remove(i);
                    i--;
                    length--;
                }
            }
        } catch (Exception e)
        {}
        return topics;
    }

    // 从列表中移除某一个用户
    public static ArrayList<CommunityUser> removeUsersByUid(ArrayList<CommunityUser> users, String uid)
    {
        if (uid == null || users == null)
        {
            return users;
        }
        try
        {
            int length = users.size();
            for (int i = 0; i < length; i++)
            {
                String currentUid = users.get(i).getUid();
                if (uid.equals(currentUid))
                {
                    // Uses the same index adjustment as removeTopicsByUid, so adjacent duplicates
                    // are all removed.
                    users.remove(i);
                    i--;
                    length--;
                }
            }
        } catch (Exception e)
        {}
        return users;
    }

    // 删除一条话题
    public static ArrayList<CommunityTopic> removeTopicById(ArrayList<CommunityTopic> topics, String tid)
    {
        if (topics == null || tid == null)
        {
            return topics;
        }
        try
        {
            int length = topics.size();
            for (int i = 0; i < length; i++)
            {
                String id = topics.get(i).getId();
                if (tid.equals(id))
                {
                    // Ids are taken as unique: only the first match is removed, and the method
                    // returns at once.
                    topics.remove(i);
                    return topics;
                }
            }
        } catch (Exception e)
        {}
        return topics;
    }

    public static ArrayList<Object> removeMixedTopicById(ArrayList<Object> topics, String tid)
    {
        if (topics == null || tid == null)
        {
            return topics;
        }
        try
        {
            int length = topics.size();
            for (int i = 0; i < length; i++)
            {
                if (topics.get(i) instanceof CommunityTopic)
                {
                    String id = ((CommunityTopic) topics.get(i)).getId();
                    if (tid.equals(id))
                    {
                        // Only the first topic row with this id is removed; other row types are
                        // never removed.
                        topics.remove(i);
                        return topics;
                    }
                }
            }
        } catch (Exception e)
        {}
        return topics;
    }

    /**
     * Turns a pending local topic into a sent one. It gives the topic the server id, clears its
     * added flag, marks it SUCCESS, replaces picture names with uploaded URLs and stamps both
     * times with createTime.
     */
    public static ArrayList<Object> markTopicSent(ArrayList<Object> topics, String oldTid, String tid,
            long createTime)
    {
        if (oldTid == null || oldTid == null)
        {
            return topics;
        }
        try
        {
            int length = topics.size();
            for (int i = 0; i < length; i++)
            {
                if (topics.get(i) instanceof CommunityTopic)
                {
                    // Because && binds tighter than ||, a row matches when its id is oldTid, or
                    // when it already holds tid and is still flagged as added.
                    String oldId = ((CommunityTopic) topics.get(i)).getId();
                    // a row drawn once the server's id was known has taken it already (CommunityHelper.resolveTopicId)
                    if (oldTid.equals(oldId) || tid.equals(oldId) && ((CommunityTopic) topics.get(i)).isAddTopic())
                    {
                        CommunityTopic topic = (CommunityTopic) topics.get(i);
                        topic.setId(tid);
                        topic.setAddTopic(false);
                        // 话题新增成功
                        topic.setTopicState(CommunityTopicState.SUCCESS);

                        // 更新图片url
                        ArrayList<Picture> pictures = topic.getPictures();
                        if (pictures != null)
                        {
                            for (int p = 0; p < pictures.size(); p++)
                            {
                                if (pictures.get(p) != null)
                                {
                                    String pictureName = pictures.get(p).getPicture();
                                    if (!TextUtils.isEmpty(pictureName))
                                    {
                                        // Picture names with no recorded URL are left as they are.
                                        String pictureUrl = CommunityHelper.uploadedPictureUrls.get(pictureName);
                                        if (!TextUtils.isEmpty(pictureUrl))
                                        {
                                            pictures.get(p).setPicture(pictureUrl);
                                            // 如果替换成功，清除缓存
                                            CommunityHelper.uploadedPictureUrls.remove(pictureName);
                                        }
                                    }
                                }
                            }
                            topic.setPictures(pictures);
                        }

                        // The long is written as its decimal string for both the creation time and
                        // the display time, so 12345 becomes "12345".
                        topic.setCreate_time(createTime + "");
                        topic.setDisplay_time(createTime + "");
                        return topics;
                    }
                }
            }
        } catch (Exception e)
        {}
        return topics;
    }

    // 更新话题的状态
    public static ArrayList<Object> setTopicState(ArrayList<Object> topics, String tid, CommunityTopicState state)
    {
        // A null topics list throws inside the try and is returned unchanged through the catch.
        if (tid == null || state == null)
        {
            return topics;
        }
        try
        {
            // 遍历集合找到指定话题
            int length = topics.size();
            for (int i = 0; i < length; i++)
            {
                if (topics.get(i) instanceof CommunityTopic)
                {
                    CommunityTopic topic = (CommunityTopic) topics.get(i);
                    if (tid.equals(topic.getId()))
                    {
                        // Any state other than SUCCESS leaves the row flagged as added, so
                        // resolveTopicId and markTopicSent still treat it as pending. SUCCESS
                        // clears the flag.
                        topic.setAddTopic(state != CommunityTopicState.SUCCESS);
                        topic.setTopicState(state);
                        return topics;
                    }
                }
            }
        } catch (Exception e)
        {}
        return topics;
    }

    public static ArrayList<CommunityTopic> setReplyCount(ArrayList<CommunityTopic> topics, String tid,
            int replyCount)
    {
        if (topics == null || tid == null)
        {
            return topics;
        }
        try
        {
            // 遍历集合找到指定话题
            int length = topics.size();
            for (int i = 0; i < length; i++)
            {
                // Only the first topic with this id is updated.
                String id = topics.get(i).getId();
                if (tid.equals(id))
                {
                    topics.get(i).setReplycount(replyCount);
                    return topics;
                }
            }
        } catch (Exception e)
        {}
        return topics;
    }

    public static ArrayList<CommunityTopic> setPraise(ArrayList<CommunityTopic> topics, String tid, int count, int flag)
    {
        if (topics == null || tid == null)
        {
            return topics;
        }
        try
        {
            // 遍历集合找到指定话题
            int length = topics.size();
            for (int i = 0; i < length; i++)
            {
                String id = topics.get(i).getId();
                if (tid.equals(id))
                {
                    // The count and flag are stored as given, not incremented or toggled here.
                    topics.get(i).setPraiseCount(count);
                    topics.get(i).setPraise_flag(flag);
                    return topics;
                }
            }
        } catch (Exception e)
        {}
        return topics;
    }

}

/*
 * Holds process-wide community state that the list utilities read: a map from uploaded picture
 * names to server URLs, a map from temporary topic ids to server ids, and an ad list. It also
 * computes two pixel sizes once and caches them. resolveTopicId swaps a locally created topic's
 * temporary id for its server id once tempTopicIds holds one. The city resolvers fall back to the
 * community user's query city when a topic or section has no city code.
 */
package com.quavivio.app.util;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.bean.Adver;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.newbusiness.model.response.CommunitySection;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;

import java.util.ArrayList;
import java.util.HashMap;

public class CommunityHelper
{
    /** 用于关联上传的图片和后台返回的地址 */
    public static HashMap<String, String> uploadedPictureUrls = new HashMap<>();
    /** 用于关联添加的话题和后台返回的id */
    public static HashMap<String, String> tempTopicIds = new HashMap<>();
    /** 广告页 */
    public static ArrayList<Adver> adverList;
    /**
     * Zero means not computed yet; after the first call each size is cached and never recomputed.
     */
    private static int pictureSize;
    private static int margin;

    public static int getPictureSize()
    {
        if (pictureSize == 0)
        {
            // Twelve units times density times two, so a density of 3.0 gives 72.
            pictureSize = (int) (12 * DensityUtils.getDensity() * 2);
        }
        return pictureSize;
    }

    public static int getMargin()
    {
        if (margin == 0)
        {
            // A density of 1.5 gives 15 * 2 * 1.5 = 45.
            margin = (int) (15 * 2 * DensityUtils.getDensity());
        }
        return margin;
    }

    /**
     * 处理新建话题中的临时id
     * 
     * @param topic
     * @return 是否可以发送:false表示临时id还没有被替换
     */
    public static boolean resolveTopicId(CommunityTopic topic)
    {
        if (topic == null)
        {
            return false;
        }
        // Only locally added topics carry a temporary id; any other topic passes unchanged and
        // returns true.
        if (topic.isAddTopic())
        {
            // With no map at all, the topic is let through with its id unchanged.
            if (tempTopicIds == null)
            {
                return true;
            }

            String tid = tempTopicIds.get(topic.getId());
            // No server id is recorded yet, so false tells the caller to hold the topic back. When
            // an id is found, it overwrites the topic's id in place.
            if (StringUtils.isEmpty(tid))
            {
                return false;
            } else
            {
                topic.setId(tid);
            }
        }
        return true;
    }

    public static String resolveTopicCity(CommunityTopic topic)
    {
        // Precedence is the topic's own city code, then its section's, then the user's query city.
        // getCommunityUser() is called even when topic is null.
        String tempCity = CarOnlineApp.getCommunityUser().getQuerycity();
        if (topic != null)
        {
            if (!StringUtils.isEmpty(topic.getCitycode()))
            {
                tempCity = topic.getCitycode();
            } else
            {
                if (topic.getSection() != null && !StringUtils.isEmpty(topic.getSection().getCitycode()))
                {
                    tempCity = topic.getSection().getCitycode();
                }
            }
        }
        return tempCity;
    }

    public static String resolveSectionCity(CommunitySection section)
    {
        String tempCity = CarOnlineApp.getCommunityUser().getQuerycity();
        if (section != null && !StringUtils.isEmpty(section.getCitycode()))
        {
            tempCity = section.getCitycode();
        }
        return tempCity;
    }
}

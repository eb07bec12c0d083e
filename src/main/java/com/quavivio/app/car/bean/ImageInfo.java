package com.quavivio.app.car.bean;

import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;

/**
 * A picture picked for a post or a reply: local source path, or domain + path once uploaded (the
 * fields of {@link CommunityImageInfo}, under the name the topic screens use).
 */
public class ImageInfo extends CommunityImageInfo {
}

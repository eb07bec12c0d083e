/*
 * Models a topic the user is posting that may still have local images waiting to upload. The
 * upload code checks isAllImageUploaded or isImageUploaded, then calls setNetImage with each
 * server path to mark the matching image as uploaded. getPicsStr flattens the images for sending,
 * and getTopic builds a CommunityTopic so the pending post can be shown with its
 * CommunityTopicState. The pics list is shared and changed in place: setNetImage and both picture
 * builders write into its CommunityImageInfo entries.
 */
package com.quavivio.app.car.bean;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;
import com.quavivio.app.newbusiness.model.response.CommunitySection;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.newbusiness.model.response.Picture;
import com.quavivio.app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityAddTopic implements Serializable {

	private static final long serialVersionUID = -6484970627980022062L;

	private String id;
	private String pid;
	private String redpacket_id;
	private String sid;
	private String toid;
	private String citycode;
	private String content;
	private ArrayList<CommunityImageInfo> pics;
	private long time;

	private CommunityUser user;
	private CommunitySection section;
	private CommunityTopicState state;
	/**
	 * Only its getter and setter touch this counter; nothing else in this class reads or changes
	 * it.
	 */
	private int uploadTimes;

	public int getUploadTimes() {
		return uploadTimes;
	}

	public void setUploadTimes(int uploadTimes) {
		this.uploadTimes = uploadTimes;
	}

	public CommunityAddTopic(String id, String pid, String sid, String toid, String redpacket_id, String citycode,
			String content, ArrayList<CommunityImageInfo> pics, long time, CommunityUser user,
			CommunitySection section, CommunityTopicState state) {
		this.setId(id);
		this.pid = pid;
		this.sid = sid;
		this.toid = toid;
		this.redpacket_id = redpacket_id;
		this.citycode = citycode;
		this.content = content;
		this.pics = pics;
		this.time = time;
		this.user = user;
		this.section = section;
		this.state = state;
	}

	/**
	 * An empty or null list counts as fully uploaded, so a topic without images passes this check
	 * at once.
	 */
	public boolean isAllImageUploaded() {
		if (pics == null || pics.isEmpty()) {
			return true;
		}
		for (CommunityImageInfo imageInfo : pics) {
			if (!imageInfo.isNet()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An index outside the list, or a null list, reports true, so a bad index never raises an
	 * exception here.
	 */
	public boolean isImageUploaded(int index) {
		if (pics != null && index >= 0 && index < pics.size()) {
			return pics.get(index).isNet();
		}
		return true;
	}

	/**
	 * Matches by source_image rather than by position, and keeps going after a hit, so every entry
	 * sharing that source path is updated. It returns false when nothing matched, when an argument
	 * is null or when the list is null or empty. domain may be null and is stored as given.
	 */
	public boolean setNetImage(String imagePath, String domain, String sourceImage) {
		boolean result = false;
		if (imagePath == null || sourceImage == null || pics == null || pics.isEmpty()) {
			return result;
		}
		for (int i = 0; i < pics.size(); i++) {
			CommunityImageInfo imageInfo = pics.get(i);
			if (sourceImage.equals(imageInfo.getSource_image())) {
				imageInfo.setNet(true);
				imageInfo.setDomain(domain);
				imageInfo.setImg_path(imagePath);
				result = true;
			}
		}
		return result;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getToid() {
		return toid;
	}

	public void setToid(String toid) {
		this.toid = toid;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<CommunityImageInfo> getPics() {
		return pics;
	}

	/**
	 * Add-button entries are skipped. An uploaded image uses domain plus img_path only when both
	 * are non-empty; otherwise it falls back to the local source_image, so domain "" with img_path
	 * "a.jpg" yields source_image.
	 */
	public ArrayList<Picture> getPitrues() {
		final ArrayList<Picture> pictures = new ArrayList<Picture>();
		if (pics != null) {
			int count = pics.size();
			for (int i = 0; i < count; i++) {
				if (!pics.get(i).isAddButton()) {
					Picture picture = new Picture();

					if (pics.get(i).isNet()) {
						String domain = "";
						if (pics.get(i).getDomain() != null) {
							domain = pics.get(i).getDomain();
						}
						String img_path = "";
						if (pics.get(i).getImg_path() != null) {
							img_path = pics.get(i).getImg_path();
						}

						if (AppUtils.isEmpty(domain) || AppUtils.isEmpty(img_path)) {
							picture.setPicture(pics.get(i).getSource_image());
						} else {
							picture.setPicture(domain + img_path);
						}
					} else {
						picture.setPicture(pics.get(i).getSource_image());
					}
					// Missing or non-positive sizes are replaced by 540x540 in the shared
					// CommunityImageInfo itself, so later calls and getPicsStr see the new size
					// too.
					if (pics.get(i).getWidth() <= 0 || pics.get(i).getHeight() <= 0) {
						pics.get(i).setWidth(540);
						pics.get(i).setHeight(540);
					}
					picture.setWidth(pics.get(i).getWidth());
					picture.setHeight(pics.get(i).getHeight());
					pictures.add(picture);
				}
			}
		}
		return pictures;
	}

	/**
	 * Produces "path,width,height" entries joined by "|"; for example, two images give
	 * "a.jpg,540,540|b.jpg,800,600". Unlike getPitrues, it keeps add-button entries and images
	 * that are not yet uploaded, and a null img_path appends the text "null". A null or empty list
	 * returns "".
	 */
	public String getPicsStr() {
		StringBuilder builder = new StringBuilder();
		if (pics != null && !pics.isEmpty()) {
			for (CommunityImageInfo imageInfo : pics) {
				if (imageInfo.getWidth() <= 0 || imageInfo.getHeight() <= 0) {
					imageInfo.setWidth(540);
					imageInfo.setHeight(540);
				}
				builder.append(imageInfo.getImg_path()).append(",").append(imageInfo.getWidth()).append(",")
						.append(imageInfo.getHeight()).append("|");
			}

			// Each entry ends with "|", so only the last one is removed. It is always past index 0
			// because every entry has text before it.
			int lastIndex = builder.lastIndexOf("|");
			if (lastIndex > 0) {
				builder.deleteCharAt(lastIndex);
			}
		}
		return builder.toString();
	}

	public void setPics(ArrayList<CommunityImageInfo> pics) {
		this.pics = pics;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}

	public void setUser(CommunityUser user) {
		this.user = user;
	}

	public CommunityUser getUser() {
		// When the stored author has the same uid as the app's current community user, that
		// app-level object is returned instead. Both this getter and getTopic then show the
		// current user's data rather than the copy held here.
		if (CarOnlineApp.getCommunityUser() != null && CarOnlineApp.getCommunityUser().getUid() != null && user != null
				&& CarOnlineApp.getCommunityUser().getUid().equals(user.getUid())) {
			return CarOnlineApp.getCommunityUser();
		}
		return user;
	}

	public void setSection(CommunitySection section) {
		this.section = section;
	}

	public CommunitySection getSection() {
		return section;
	}

	public CommunityTopic getTopic() {
		CommunityTopic communityTopic = new CommunityTopic();
		// A null id becomes the text "null" here. time fills both the create time and the display
		// time as decimal strings.
		communityTopic.setId(id + "");
		communityTopic.setContent(content);
		communityTopic.setUser(getUser());
		communityTopic.setSection(section);
		communityTopic.setCreate_time(time + "");
		communityTopic.setDisplay_time(time + "");
		communityTopic.setPictures(getPitrues());
		communityTopic.setAddTopic(true);
		communityTopic.setTopicState(state);
		return communityTopic;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setState(CommunityTopicState state) {
		this.state = state;
	}

	public CommunityTopicState getState() {
		return state;
	}

	public String getRedpacket_id() {
		return redpacket_id;
	}

	public void setRedpacket_id(String redpacket_id) {
		this.redpacket_id = redpacket_id;
	}

}

/*
 * Holds one row of the offline city list. Provinces and cities can share one item, so a status
 * update reaches every row that shows that city.
 */
package com.quavivio.app.car.bean;

import android.util.SparseArray;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;

import java.util.ArrayList;

/**
 * One row of the Baidu offline-map city list (OfflineMapService): a section header (cityType 3,
 * only label set), a city (0 or 2) or a province (1) with its cities in childCitites. The
 * download state (status, ratio, update) is copied in from the engine's MKOLUpdateElement.
 */
public class OfflineCityItem {
	public String label;
	public int cityType;
	public int cityId;
	public String cityName;
	public int size;
	/**
	 * Starts as the engine's UNDEFINED state until updateStatus copies in a real status.
	 */
	public int status = MKOLUpdateElement.UNDEFINED;
	public int ratio;
	public boolean update;
	public ArrayList<OfflineCityItem> childCitites;

	public OfflineCityItem() {
	}

	/**
	 * Copies the search record; label takes the city name too, so a city row and a section header
	 * can both show label.
	 */
	public OfflineCityItem(MKOLSearchRecord record) {
		cityId = record.cityID;
		cityName = record.cityName;
		size = record.size;
		cityType = record.cityType;
		label = record.cityName;
	}

	/** A province: its cities share the items kept in cityById, so one status reaches every row. */
	public OfflineCityItem(MKOLSearchRecord record, SparseArray<OfflineCityItem> cityById) {
		this(record);
		if (record.childCities != null) {
			childCitites = new ArrayList<OfflineCityItem>();
			for (MKOLSearchRecord child : record.childCities) {
				// A city seen before is reused and not created again; if it is new, it is made and
				// recorded, so later provinces or city rows get the same object.
				OfflineCityItem item = cityById.get(child.cityID);
				if (item == null) {
					item = new OfflineCityItem(child);
					cityById.put(item.cityId, item);
				}
				childCitites.add(item);
			}
		}
	}

	/**
	 * Copies the engine's download state into this item; because items are shared, every row
	 * showing this city sees the change.
	 */
	public void updateStatus(MKOLUpdateElement e) {
		status = e.status;
		ratio = e.ratio;
		update = e.update;
		// Keeps the size from the search record unless the engine reports a positive server size;
		// a serversize of 0 leaves the earlier size.
		if (e.serversize > 0) {
			size = e.serversize;
		}
	}
}

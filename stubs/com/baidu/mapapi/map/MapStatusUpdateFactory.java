// Stand-in for the Baidu map SDK (renderer): makes changes of the map's view.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

	/**
	 * The zoom is ignored in this stub; the SDK's update zooms the map to that level.
	 */
	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate();
	}
}

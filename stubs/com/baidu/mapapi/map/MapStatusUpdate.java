// Stand-in for the Baidu map SDK (renderer): a change of the map's view (here only its zoom level).
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	final float zoom;

	MapStatusUpdate(float zoom) {
		this.zoom = zoom;
	}
}

// Stand-in for the Baidu location SDK (device + geocoder): the options of a request. Only
// isNeedAddress changes what the stand-in does (place names or none); mode, coordinate type and
// scan span are taken and not used. Coordinates are the device's own (no bd09ll shift), and each
// start() gives one fix, as the SDK does for a scan span below 1000 ms (the app passes 100).
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}

// Stand-in for the Baidu map SDK (renderer): a pop-up over the map. The app only names the type (a
// field that is never set), so it has no members.
package com.baidu.mapapi.map;

public class InfoWindow {
}

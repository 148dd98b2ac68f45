// Stand-in for the Baidu map SDK (renderer): a change of the map's view, which nothing draws here.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}

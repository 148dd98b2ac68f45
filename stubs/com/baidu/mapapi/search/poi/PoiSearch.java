// Stand-in for the Baidu map SDK (renderer): the place search. The app only names the type (a
// field that is never set), so it has no members.
package com.baidu.mapapi.search.poi;

public class PoiSearch {
}

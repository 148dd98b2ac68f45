// Stand-in for xUtils' RequestParams: holds the body parameters of a request (the app only builds
// one and never sends it).
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	private final Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();

	public void addBodyParameter(String name, File file) {
		bodyParams.put(name, file);
	}
}

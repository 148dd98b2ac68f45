/*
 * Helpers around org.json and Gson for API responses. They wrap a bare JSON array under the key
 * "array", strip a response's first and last characters to reach the inner object, and check a
 * "state" field. They also map array elements to bean lists with Gson, with getListFromString
 * chaining the wrapper into getListFromJSONArray. Most methods swallow parse errors and return
 * null.
 */
package com.fennevio.android.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * 通过json对象数组(json字符串)生成json对象
	 * @param string
	 * @return
	 */
	public static JSONObject JSONArrayToObject(String string){
		// Wraps the parsed array as {"array":[...]}; any parse failure yields null.
		JSONObject json= null; 
		try {
			JSONArray contents = new JSONArray(string);     
			json = new JSONObject();     
			json.put("array", contents); 
		} catch (Exception e) {
			json = null;
		}    
		return json; 
	}
	
	public static String JSONArrayToString(String string){ 
		String result = null;
		try {
			JSONArray contents = new JSONArray(string);     
			JSONObject json = new JSONObject(); 
			json.put("array", contents);
			result = json.toString();
		} catch (Exception e) {
		}
		return result;
	}
	
	
	
	/**
	 * Drops the first and last characters, so [{"A":"B"}] becomes {"A":"B"}. Null gives "", and
	 * any other input must have at least two characters.
	 */
	public static String getStingFromJSONArr(String result){
		if (result == null) {
			return "";
		}
		int endIndex = result.length();
		return result.substring(1, endIndex - 1);
	}
	
	/**
	 * 通过json数组字符<br>
	 * 返回json对象  <br>
	 * 用于json字符是这种样式[{"A":"B"}]的字符串进行解析 <br>
	 * 返回json对象{"A":"B"}
	 */
	public static JSONObject getJOBJFromJArr(String result){
		JSONObject json = null; 
		try {
			// For null input the empty string fails to parse, so null is returned after the stack
			// trace.
			json = new JSONObject(getStingFromJSONArr(result));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
		
	}
	
	/**
	 * 接口返回 {"state":"1",...}（成功）时返回该对象；失败、null 或不是json时返回 null
	 */
	public static JSONObject getOkJSONObject(String result) {
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				// optString gives "" when "state" is missing and turns a numeric 1 into "1", so
				// {"state":1} passes and {} returns null.
				return json.optString("state").equals("1") ? json : null;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 去除首尾后返回json对象
	 */
	
	public static JSONObject getJObjByDeleteHeadAndTail(String result){
		JSONObject json = null; 
		try {
			json = new JSONObject(getStingFromJSONArr(result));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
		
	}
	
	
	/**
	 * 去除首尾后返回字符串
	 */
	public static String getStrByDeleteHeadAndTail(String result){
		// Has no null guard, unlike getStingFromJSONArr: null, or a string under two characters,
		// throws.
		int endIndex = result.length();
		return result.substring(1, endIndex - 1);
		
	}

	
	/***
	 * 格式化json数组字符串
	 */
	public static String getFormatJsonArray(String string){ 
		String result = null;
		try {
			JSONArray contents = new JSONArray(string);     
			JSONObject json = new JSONObject(); 
			json.put("array", contents);
			result = json.toString();
		} catch (Exception e) {
		}
		return result;
	}
	
	/***
	 * 格式化json数组字符串,变为json对象
	 */
	public static JSONObject getJSONObjectByFormattingString(String string){
		JSONObject json= null; 
		try {
			JSONArray contents = new JSONArray(string);     
			json = new JSONObject();     
			json.put("array", contents); 
		} catch (Exception e) {
			json = null;
		}    
		return json; 
	}
	
	
	/**
	 * Each element is read as an object and converted on its own. Elements that are not objects or
	 * fail Gson mapping are skipped, so the list can be shorter than jArr.
	 */
	public static <T> List<T> getListFromJSONArray(JSONArray jArr,@SuppressWarnings("rawtypes") Class clazs){
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < jArr.length(); i++) {

			Gson g = new Gson();
			try {
				@SuppressWarnings("unchecked")
				T t = (T) g.fromJson(jArr.getJSONObject(i).toString(), clazs);
				list.add(t);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return list;
	}
	
	/*
	 * 从json字符串格式得到对应的实体类列表
	 */
	public static <T> List<T> getListFromString(String result,@SuppressWarnings("rawtypes") Class clazs){
		// Returns null when result is not a JSON array, and an empty list for "[]".
		JSONArray jArr = null;
		try {
			JSONObject json = JsonUtil.getJSONObjectByFormattingString(result);
			if(json!=null){
				jArr = json.getJSONArray("array");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(jArr!=null){
			return getListFromJSONArray(jArr,clazs);
		}
		return null;
	} 
	
}

/*
 * Wraps one shared Gson that leaves out fields declared by protobuf-nano base classes. toData,
 * toResult and toJsonString all call toJson, and getString and getValue call getJsonString. toMap
 * serialises to a tree and lets rename drop and rename keys at every depth before printing it.
 */
package com.dorderex.android.common;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * JSON工具（Gson）
 */
public class JsonUtils
{
	/** protobuf-nano 基类的内部字段不输出 */
	private static final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy()
	{
		@Override
		public boolean shouldSkipField(FieldAttributes f)
		{
			// Fields are skipped by the class that declares them, so fields a message class
			// declares itself are still written.
			return f.getDeclaringClass().getName().startsWith("com.google.protobuf.nano.");
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz)
		{
			return false;
		}
	}).create();

	public static String toJson(Object obj)
	{
		return gson.toJson(obj);
	}

	public static String toData(Object obj)
	{
		return toJson(obj);
	}

	public static String toResult(Object obj)
	{
		return toJson(obj);
	}

	public static String toJsonString(Object obj)
	{
		return toJson(obj);
	}

	public static <T> T fromJson(String json, Class<T> clazz)
	{
		return gson.fromJson(json, clazz);
	}

	/** 取JSON中key的值，数字等转为字符串；无此值或JSON无效时返回"" */
	public static String getJsonString(String json, String key)
	{
		try
		{
			// Input that won't parse, or isn't an object, reaches the catch and gives "". Example:
			// {"id":5} with key id gives "5"; object and array values come back as their JSON
			// text.
			JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
			if (value == null || value.isJsonNull())
				return "";
			return value.isJsonPrimitive() ? value.getAsString() : value.toString();
		}
		catch (Exception e)
		{
			return "";
		}
	}

	public static String getString(String json, String key)
	{
		return getJsonString(json, key);
	}

	public static String getValue(String json, String key)
	{
		return getJsonString(json, key);
	}

	/**
	 * 转为JSON：各层对象中fromKeys的键改名为toKeys，dropKeys的键不输出
	 */
	public static String toMap(Object obj, String[] fromKeys, String[] toKeys, String... dropKeys)
	{
		// fromKeys and toKeys pair by index, so toKeys needs at least as many entries as fromKeys.
		JsonElement tree = gson.toJsonTree(obj);
		rename(tree, fromKeys, toKeys, dropKeys);
		return tree.toString();
	}

	public static String toMap(Object obj, String... dropKeys)
	{
		return toMap(obj, new String[0], new String[0], dropKeys);
	}

	private static void rename(JsonElement element, String[] fromKeys, String[] toKeys, String[] dropKeys)
	{
		// An array recurses into each item, then returns at the object check below, as primitives
		// do.
		if (element.isJsonArray())
		{
			for (JsonElement item : element.getAsJsonArray())
				rename(item, fromKeys, toKeys, dropKeys);
		}
		if (!element.isJsonObject())
			return;
		JsonObject object = element.getAsJsonObject();
		// Drops run before renames, so a key in both dropKeys and fromKeys is removed, not
		// renamed. Example: {"a":1,"b":{"a":2}} renaming a to x gives {"b":{"x":2},"x":1}.
		for (String key : dropKeys)
			object.remove(key);
		for (int i = 0; i < fromKeys.length; i++)
		{
			JsonElement value = object.remove(fromKeys[i]);
			if (value != null)
				object.add(toKeys[i], value);
		}
		// Recursion runs after renaming, over the new keys. A renamed value replaces any value
		// already under its new name.
		for (String key : object.keySet())
			rename(object.get(key), fromKeys, toKeys, dropKeys);
	}
}

/*
 * Keeps one shared Jackson ObjectMapper that ignores unknown properties, plus a helper that wraps
 * a bare JSON array as the "data" field of an object. For example, "[1,2]" becomes {"data":[1,2]}.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class JSONUtil {

	private static final ObjectMapper mapper = new ObjectMapper();

	static {
		// 服务端会多返回字段, 只取实体类中有的
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public static ObjectMapper getMapper() {
		return mapper;
	}

	/**
	 * 服务端直接返回数组时包成{"data":[...]}, 以便映射到*List实体
	 */
	public static String initJsonArrayStr(String json) {
		if (json != null && json.trim().startsWith("[")) {
			return "{\"data\":" + json + "}";
		}
		return json;
	}
}

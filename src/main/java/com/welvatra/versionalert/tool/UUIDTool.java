package com.welvatra.versionalert.tool;

import com.welvatra.versionalert.constant.Version_Constant;

import java.util.UUID;

/**
 * The id of this installation's user for the servers, made once per process and kept in
 * Version_Constant.uuid.
 */
public class UUIDTool {

	public static synchronized String getUUID() {
		if (Version_Constant.uuid == null || "".equals(Version_Constant.uuid)) {
			Version_Constant.uuid = UUID.randomUUID().toString();
		}
		return Version_Constant.getUUID();
	}
}

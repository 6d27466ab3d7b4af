/*
 * Shared key names, default host values and a comma-splitting pattern for the RPC client, held as
 * static finals with no behavior of their own.
 */
package com.vellazo.client.rpc;

import java.util.regex.Pattern;

public class Constants
{
	public static final String LOCAL_KEY = "local";
	public static final String ANYHOST_KEY = "anyhost";
	/** 分组 */
	public static final String GROUP_KEY = "group";
	/** 版本 */
	public static final String VERSION_KEY = "version";
	public static final String CHARSET_KEY = "charset";
	/** 超时 */
	public static final String TIMEOUT_KEY = "timeout";
	public static final String ID_KEY = "id";
	public static final String TOKEN_KEY = "token";
	/** 接口名 */
	public static final String INTERFACE_KEY = "interface";
	/** 方法名 */
	public static final String METHOD_KEY = "method";
	/** 返回结果 */
	public static final String RETURN_KEY = "return";
	public static final String LOCALHOST_KEY = "localhost";
	/** 路径 */
	public static final String PATH_KEY = "path";
	/** 是否异步 */
	public static final String ASYNC_KEY = "async";
	/** 缺省前缀 */
	public static final String DEFAULT_KEY_PREFIX = "default.";
	public static final String AUTO_ATTACH_INVOCATIONID_KEY = "invocationid.autoattach";
	/** 方法名 */
	public static final String $INVOKE = "$invoke";
	/** ip地址 */
	public static final String LOCALHOST_VALUE = "127.0.0.1";
	public static final String ANYHOST_VALUE = "0.0.0.0";
	public static final String APPLICATION_KEY = "application";
	/** default byte 换行 */
	public static final byte NEW_LINE_BYTE = 0x0D;
	/** 分隔符 */
	public static final Pattern COMMA_SPLIT_PATTERN = Pattern.compile("\\s*[,]+\\s*");
	/** 备份 */
	public static final String BACKUP_KEY = "backup";
	public static final String SESSIONID_KEY = "SESSIONID";

	public static final String RPC_PARAM_METHOD = "act";

	public static final String RPC_PARAM_CODEC = "c";

	public static final String RPC_PARAM_SECRET_TYPE = "st";

	/**
	 * Keys of the map built by ServiceContext.configService: URL holds the domain URL and
	 * CODEC_TYPE the CodecType, while the three keys below are set only by its six-argument
	 * overload.
	 */
	public static final String RPC_URL_KEY = "URL";
	
	public static final String RPC_CODEC_TYPE_KEY = "CODEC_TYPE";
	
	/**
	 * Holds an Integer, because configService boxes its int secretType; CHANNEL below likewise
	 * holds an Integer.
	 */
	public static final String RPC_SECRET_TYPE_KEY = "SECRET_TYPE";
	
	public static final String RPC_SECRET_KEY_KEY = "SECRET_KEY";
	
	public static final String RPC_CHANNEL_KEY = "CHANNEL";
}

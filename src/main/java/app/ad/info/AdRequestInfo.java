/*
 * Snapshots device identifiers and the caller's app and target values into one object, then
 * renders them as a JSON-shaped string. Device fields are read only once, in the constructor, from
 * DeviceInfo and AppConfig, so later changes there are not reflected.
 */
package app.ad.info;

import android.text.TextUtils;

import app.util.AppConfig;
import app.util.DeviceInfo;

/**
 * 广告请求信息
 */
public class AdRequestInfo {

	/**
	 * imei
	 */
	private String imei;
	/**
	 * 安卓id
	 */
	private String androidId;
	/**
	 * mac地址
	 */
	private String mac;
	/**
	 * ua
	 */
	private String ua;
	/**
	 * oaid
	 */
	private String oaId;
	/**
	 * 应用 id
	 */
	private String appId;
	/**
	 * 账户 id
	 */
	private String accountId = "";
	/**
	 * 活动目标地址
	 */
	private String target;
	/** 唯一数据标识**/
	private String guid = "";
	
	public AdRequestInfo(String appId, String target) {
		this(appId, target, null);
	}
	
	/**
	 * A null or empty accountId keeps the default empty string. guid is never assigned here, so it
	 * is always empty.
	 */
	public AdRequestInfo(String appId, String target, String accountId) {
		this.appId = appId;
		this.target = target;
		this.imei = DeviceInfo.getImei();
		this.androidId = DeviceInfo.getAndroidId();
		this.mac = DeviceInfo.getMac();
		this.ua = DeviceInfo.getUserAgent();
		this.oaId = AppConfig.oaid;
		if (!TextUtils.isEmpty(accountId)) {
			this.accountId = accountId;
		}
	}

	@Override
	public String toString() {
		// Values are appended as they are, so a null field comes out as "null" inside quotes. The
		// key order is fixed.
		StringBuilder jsonBuilder = new StringBuilder();
		jsonBuilder.append("{")
				.append("\"imei\":\"").append(imei).append("\",")
				.append("\"androidId\":\"").append(androidId).append("\",")
				.append("\"mac\":\"").append(mac).append("\",")
				.append("\"ua\":\"").append(ua).append("\",")
				.append("\"oaId\":\"").append(oaId).append("\",")
				.append("\"appId\":\"").append(appId).append("\",")
				.append("\"accountId\":\"").append(accountId).append("\",")
				.append("\"target\":\"").append(target).append("\",")
				.append("\"guid\":\"").append(guid).append("\"")
				.append("}");
		return jsonBuilder.toString();
	}
}

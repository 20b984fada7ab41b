/*
 * Carries the fields of a location report request as an IMTOPDataObject, each read and written
 * through plain getters and setters with no checks. The coordinates are strings that start null,
 * while the API name, version and two flags start with defaults.
 */
package cyvolor.com.mtop.reportLocation;

import android.taobao.common.i.IMTOPDataObject;

//mtop.taobao.wireless.user.reportLocation

public class MtopTaobaoWirelessUserReportLocationRequest implements
		IMTOPDataObject {

	/**
	 * These defaults are per instance, and the setters below can replace each one.
	 */
	private String API_NAME = "mtop.taobao.wireless.user.reportLocation";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = true;

	/**
	 * Each coordinate stays null until it is set, and any text is accepted without a format check.
	 */
	private String longitude = null;
	private String latitude = null;
	private String sid;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * The session id has no default and stays null until this setter runs.
	 */
	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSid() {
		return sid;
	}
}

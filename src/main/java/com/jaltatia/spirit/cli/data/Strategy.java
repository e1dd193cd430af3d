/*
 * Holds the dialing plan for one device type as two ordered lists of StrategyItem: connection
 * types and modem classes. The int-based constructor seeds the connection list with a single item,
 * while the Device-based one takes the device name and leaves both lists empty. The getters return
 * the live lists, so callers can add to them directly, and the setters swap in whole new lists.
 */
package com.jaltatia.spirit.cli.data;

import com.jaltatia.spirit.cli.nodes.Device;

import java.util.ArrayList;
import java.util.List;

public class Strategy {
	/**
	 * Connection-attempt codes passed as connectionType. The values 7 and 8 are the ones
	 * ProductInfoBuilder stores in reqiptype for telnet and SSH.
	 */
	public static final int TRY_NONE = 0;
	public static final int TRY_VPN = 1;
	public static final int TRY_TEL = 2;
	public static final int TRY_PPP = 3;
	public static final int TRY_ASYNC = 4;
	public static final int TRY_LTEL = 5;
	public static final int TRY_NIU = 6;
	public static final int TRY_TELNET = 7;
	public static final int TRY_SSH = 8;

	private String deviceType;

	private List connectionTypeList;

	private List modemClassList;

	public Strategy(String deviceType, int connectionType) {
		this.deviceType = deviceType;
		this.connectionTypeList = new ArrayList();
		this.connectionTypeList.add(new StrategyItem(connectionType));
		this.modemClassList = new ArrayList();
	}

	public Strategy(Device device) {
		this.deviceType = device.getName();
		this.connectionTypeList = new ArrayList();
		this.modemClassList = new ArrayList();
	}

	/**
	 * Appends to the end, so modem classes keep the order in which they were added.
	 */
	public void addModemClass(StrategyItem mclass) {
		this.modemClassList.add(mclass);
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public List getConnectionTypeList() {
		return connectionTypeList;
	}

	public void setConnectionTypeList(List connectionTypeList) {
		this.connectionTypeList = connectionTypeList;
	}

	public List getModemClassList() {
		return modemClassList;
	}

	public void setModemClassList(List modemClassList) {
		this.modemClassList = modemClassList;
	}

}

/*
 * Process-wide singleton that holds the game's current item name, item count, virtual currency and
 * mission name for reporting. It is plain mutable state with no checks: fields stay null or zero
 * until set, and the latest setter call wins.
 */
package com.jaltano.sdk.union.entity;

/**
 * 统计用的游戏内信息(道具, 关卡)
 */
public class GameInfo {

	private static final GameInfo instance = new GameInfo();

	private String propertyName;
	private int propertyCount;
	private double virtualCurrency;
	private String missionName;

	private GameInfo() {
	}

	public static GameInfo getInstance() {
		return instance;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public int getPropertyCount() {
		return propertyCount;
	}

	public void setPropertyCount(int propertyCount) {
		this.propertyCount = propertyCount;
	}

	public double getVirtualCurrency() {
		return virtualCurrency;
	}

	public void setVirtualCurrency(double virtualCurrency) {
		this.virtualCurrency = virtualCurrency;
	}

	public String getMissionName() {
		return missionName;
	}

	public void setMissionName(String missionName) {
		this.missionName = missionName;
	}
}

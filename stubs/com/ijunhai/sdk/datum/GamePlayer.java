/*
 * Stand-in for the analytics SDK (com.ijunhai.sdk.datum), which can't be had here: the player that
 * JunhaiObserver hands to DatumInterface.setPlayer.
 */
package com.ijunhai.sdk.datum;

public class GamePlayer {

	public enum Gender { UNKNOWN, FEMALE, MALE }

	private final String uid;
	private final String roleId;
	private final int level;
	private final String roleName;
	private final String serverId;
	private final Gender gender;
	private final int age;

	public GamePlayer(String uid, String roleId, int level, String roleName, String serverId,
			Gender gender, int age) {
		this.uid = uid;
		this.roleId = roleId;
		this.level = level;
		this.roleName = roleName;
		this.serverId = serverId;
		this.gender = gender;
		this.age = age;
	}

	@Override
	public String toString() {
		return "uid=" + uid + ", roleId=" + roleId + ", level=" + level + ", roleName=" + roleName
				+ ", serverId=" + serverId + ", gender=" + gender + ", age=" + age;
	}
}

/*
 * Process-wide singleton that holds the player's role details for reporting: uid, role id and
 * name, user name, level, server id, gender and age. It is plain mutable state; unset fields read
 * as null or zero, and the last write wins for every reader. It is a separate class from the
 * account package's UserInfo.
 */
package com.jaltano.sdk.union.entity;

/**
 * 统计用的玩家角色信息
 */
public class UserInfo {

	private static final UserInfo instance = new UserInfo();

	private String uid;
	private String roleID;
	private String roleName;
	private String userName;
	private int roleLevel;
	private String serverID;
	private int gender;
	private int age;

	private UserInfo() {
	}

	public static UserInfo getInstance() {
		return instance;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}

// Stand-in for the channel SDK (sign-in and billing), which no registry serves: the members the project calls.
package com.evletix.mzsdk;

public class UserExtraData {
	private int dataType;
	private int serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	private String roleLevel;
	private int moneyNum;
	private long roleCTime;
	private long roleLevelMTime;
	private String vip;
	private String fightValue;
	private String partyName;
	private String gender;
	private String professionId;
	private String profession;
	private String partyId;
	private String partyRoleId;
	private String partyRoleName;
	private String friendlist;

	public void setDataType(int dataType) { this.dataType = dataType; }
	public void setServerID(int serverID) { this.serverID = serverID; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public void setRoleID(String roleID) { this.roleID = roleID; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public void setMoneyNum(int moneyNum) { this.moneyNum = moneyNum; }
	public void setRoleCTime(long roleCTime) { this.roleCTime = roleCTime; }
	public void setRoleLevelMTime(long roleLevelMTime) { this.roleLevelMTime = roleLevelMTime; }
	public void setVIP(String vip) { this.vip = vip; }
	public void setFightValue(String fightValue) { this.fightValue = fightValue; }
	public void setPartyName(String partyName) { this.partyName = partyName; }
	public void setGender(String gender) { this.gender = gender; }
	public void setProfessionId(String professionId) { this.professionId = professionId; }
	public void setProfession(String profession) { this.profession = profession; }
	public void setPartyId(String partyId) { this.partyId = partyId; }
	public void setPartyRoleId(String partyRoleId) { this.partyRoleId = partyRoleId; }
	public void setPartyRoleName(String partyRoleName) { this.partyRoleName = partyRoleName; }
	public void setFriendlist(String friendlist) { this.friendlist = friendlist; }

	@Override
	public String toString() {
		return "UserExtraData{dataType=" + dataType + ", serverID=" + serverID + ", serverName=" + serverName
				+ ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", moneyNum=" + moneyNum
				+ ", roleCTime=" + roleCTime + ", roleLevelMTime=" + roleLevelMTime + ", vip=" + vip
				+ ", fightValue=" + fightValue + ", partyName=" + partyName + ", gender=" + gender
				+ ", professionId=" + professionId + ", profession=" + profession + ", partyId=" + partyId
				+ ", partyRoleId=" + partyRoleId + ", partyRoleName=" + partyRoleName + ", friendlist=" + friendlist + "}";
	}
}

// Stand-in for the channel SDK (sign-in and billing), which no registry serves: the members the project calls.
package com.evletix.mzsdk;

public class PayParams {
	String productId;
	String productName;
	String productDesc;
	int price;
	int ratio;
	String check;
	String serverName;
	String serverId;
	String roleId;
	String roleName;
	int roleLevel;
	String vip;
	String extension;
	String payNotifyUrl;

	public void setProductId(String productId) { this.productId = productId; }
	public void setProductName(String productName) { this.productName = productName; }
	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
	public void setPrice(int price) { this.price = price; }
	public void setRatio(int ratio) { this.ratio = ratio; }
	public void setCheck(String check) { this.check = check; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
	public void setVip(String vip) { this.vip = vip; }
	public void setExtension(String extension) { this.extension = extension; }
	public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }

	@Override
	public String toString() {
		return "PayParams{productId=" + productId + ", productName=" + productName + ", productDesc=" + productDesc
				+ ", price=" + price + ", ratio=" + ratio + ", check=" + check + ", serverName=" + serverName
				+ ", serverId=" + serverId + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
				+ ", vip=" + vip + ", extension=" + extension + ", payNotifyUrl=" + payNotifyUrl + "}";
	}
}

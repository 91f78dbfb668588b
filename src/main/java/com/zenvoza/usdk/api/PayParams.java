/*
 * Carries one order from the game to the channel plug-in. Every string field defaults to empty
 * except serverPayData, which is null until the SDK sets it, so plug-ins read it only in pay.
 */
package com.zenvoza.usdk.api;

/**
 * 一次充值的参数，由游戏方填写；serverPayData由SDK在下单后填入
 */
public class PayParams {

	/**
	 * Whole yuan; PayHelperTest shows a price of 6 reaching the server as money=600.
	 */
	private int price; // 价格，单位元
	private String orderId = ""; // 游戏方订单号
	private String serverId = "";
	private String roleId = "";
	private String ext1 = "";
	private String ext2 = "";
	private String serverPayData;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public String getServerPayData() {
		return serverPayData;
	}

	public void setServerPayData(String serverPayData) {
		this.serverPayData = serverPayData;
	}

	/**
	 * Leaves out serverPayData, so logging an order does not print the server's pay data.
	 */
	@Override
	public String toString() {
		return "PayParams{price=" + price + ", orderId=" + orderId + ", serverId=" + serverId
				+ ", roleId=" + roleId + ", ext1=" + ext1 + ", ext2=" + ext2 + "}";
	}
}

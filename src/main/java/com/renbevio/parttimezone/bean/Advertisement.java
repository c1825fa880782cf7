/*
 * Holds one advertisement record as private fields, each with a getter and a setter. Every field
 * is a String except the int Gid, so flags such as ShTag and GFlag keep whatever text the source
 * supplies. The accessors neither check nor convert values. The class extends Entity and adds
 * these fields to whatever that class holds.
 */
package com.renbevio.parttimezone.bean;

public class Advertisement extends Entity {

	private int Gid;// 广告ID号
	private String ShTag;// 广告是否应用到特定设备的标志，1代表特定，0代表所有设备

	private String GImgUrl;// 轮播图片，内页广告图片
	private String GPICURL;// 特定广告的URL链接
	private String GFlag;// 广告是否启用，1代表启用，0代表禁用
	private String GShowFlag;// 应用广告到哪个位置的标志为
	private String sendtime;// 时间
	
	private String GArea;// 广告应用到的地区范围
	private String Zhandian;// 指定应用的设备类型，Android或者IPhone
	private String content;//广告简短描述
	private String shuoming;//广告描述
	private String Endtime;//到期时间
	
	/**
	 * Gid is the only numeric field; every other accessor passes its string through unchanged.
	 */
	public int getGid() {
		return Gid;
	}

	public void setGid(int gid) {
		Gid = gid;
	}

	public String getGImgUrl() {
		return GImgUrl;
	}

	public void setGImgUrl(String gimgUrl) {
		GImgUrl = gimgUrl;
	}

	public String getGPICURL() {
		return GPICURL;
	}

	public void setGPICURL(String gPICURL) {
		GPICURL = gPICURL;
	}

	public String getGFlag() {
		return GFlag;
	}

	public void setGFlag(String gFlag) {
		GFlag = gFlag;
	}

	public String getGShowFlag() {
		return GShowFlag;
	}

	public void setGShowFlag(String gShowFlag) {
		GShowFlag = gShowFlag;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getGArea() {
		return GArea;
	}

	public void setGArea(String gArea) {
		GArea = gArea;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShuoming() {
		return shuoming;
	}

	public void setShuoming(String shuoming) {
		this.shuoming = shuoming;
	}

	public String getEndtime() {
		return Endtime;
	}

	public void setEndtime(String endtime) {
		Endtime = endtime;
	}

	public String getZhandian() {
		return Zhandian;
	}

	public void setZhandian(String zhandian) {
		Zhandian = zhandian;
	}

	public String getShTag() {
		return ShTag;
	}

	public void setShTag(String shTag) {
		ShTag = shTag;
	}
}

/*
 * Plain holder for one advertisement: its id, the page it belongs to and the address of its image,
 * each with a getter and setter.
 */
package com.talvalia.olderlancher.model;

//广告
public class ADModel {

	private int    adid;              // ID,唯一标识
	private String adpage;            // 所属页面(main/health...)
	private String adimage;           // 广告图片地址

	public int getAdid() {
		return adid;
	}

	public String getAdimage() {
		return adimage;
	}

	public String getAdpage() {
		return adpage;
	}

	public void setAdid(int adid) {
		this.adid = adid;
	}

	public void setAdimage(String adimage) {
		this.adimage = adimage;
	}

	public void setAdpage(String adpage) {
		this.adpage = adpage;
	}

}

package com.fennevio.android.bean;

/**
 * 旧接口的拾趣帖子。mytime 为毫秒级时间的字符串。
 */
public class ShiQuBean {
	private String img1;
	private String img2;
	private String img3;
	private String img4;
	private String personpic;
	private String pname;
	private String mytitle;
	private String mycontent;
	private String myclick;
	private String mycomment;
	private String mycheck;
	private String mytime;

	public String getImg1() {
		return img1;
	}
	public String getImg2() {
		return img2;
	}
	public String getImg3() {
		return img3;
	}
	public String getImg4() {
		return img4;
	}
	public String getPersonpic() {
		return personpic;
	}
	public String getPname() {
		return pname;
	}
	public String getMytitle() {
		return mytitle;
	}
	public String getMycontent() {
		return mycontent;
	}
	public String getMyclick() {
		return myclick;
	}
	public String getMycomment() {
		return mycomment;
	}
	public String getMycheck() {
		return mycheck;
	}
	public String getMytime() {
		return mytime;
	}
}

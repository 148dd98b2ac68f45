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
	public void setImg1(String img1) {
		this.img1 = img1;
	}
	public String getImg2() {
		return img2;
	}
	public void setImg2(String img2) {
		this.img2 = img2;
	}
	public String getImg3() {
		return img3;
	}
	public void setImg3(String img3) {
		this.img3 = img3;
	}
	public String getImg4() {
		return img4;
	}
	public void setImg4(String img4) {
		this.img4 = img4;
	}
	public String getPersonpic() {
		return personpic;
	}
	public void setPersonpic(String personpic) {
		this.personpic = personpic;
	}
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
	public String getMytitle() {
		return mytitle;
	}
	public void setMytitle(String mytitle) {
		this.mytitle = mytitle;
	}
	public String getMycontent() {
		return mycontent;
	}
	public void setMycontent(String mycontent) {
		this.mycontent = mycontent;
	}
	public String getMyclick() {
		return myclick;
	}
	public void setMyclick(String myclick) {
		this.myclick = myclick;
	}
	public String getMycomment() {
		return mycomment;
	}
	public void setMycomment(String mycomment) {
		this.mycomment = mycomment;
	}
	public String getMycheck() {
		return mycheck;
	}
	public void setMycheck(String mycheck) {
		this.mycheck = mycheck;
	}
	public String getMytime() {
		return mytime;
	}
	public void setMytime(String mytime) {
		this.mytime = mytime;
	}
}

// Stand-in for Umeng social share/sign-in: the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN_CIRCLE, QQ, WEIXIN, SINA
}

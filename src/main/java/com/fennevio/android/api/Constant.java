/*
 * Holds the endpoint strings the app uses to reach its two backends, plus a page size and a few
 * plain keys. Most shop endpoints are BASE_URL joined to an index.php query that picks an app and
 * an action, while the second-host URLs are written out as full literals. Callers complete a URL
 * by appending text: constants ending in '=' expect an id value, those ending in '?' expect a
 * query string, and the rest are complete queries that can take extra '&name=value' pairs. Every
 * field is a static final String or int compile-time constant, so javac copies its value into each
 * class that reads it, and those classes must be recompiled after a change.
 */
package com.fennevio.android.api;

/**
 * 接口中用到的字段
 * 
 * 
 */
public class Constant {
	/**
	 * Ends with a slash, so each path joined onto it starts directly with index.php or a folder
	 * name; dropping the slash would run host and path together.
	 */
	public static final String BASE_URL = "http://www.babyshop.example/";//电商平台接口主地址
	/**
	 * No expression in this class reads this field; the second-host literals below spell out the
	 * same host and port themselves, so changing it does not move them.
	 */
	public static final String BASE_URL2 = "http://203.0.113.10:50/";//课改接口主地址
	public static final int PAGE_SIZE = 10;//分页大小
	
	/**
	 * From here each shop endpoint is BASE_URL plus index.php with an app parameter naming the
	 * module and, in most cases, an act parameter naming the action; a few, such as MYBABY_URL and
	 * INDEX, give app alone.
	 */
	public static final String LOGIN_URL = BASE_URL + "index.php?app=member&act=login";//平台登录
	public static final String LOGOUT_URL = BASE_URL + "index.php?app=member&act=api_logout";//返回人员登出
	public static final String REGISTER_URL = BASE_URL + "index.php?app=member&act=register";//平台用户注册
	public static final String GETVERIFICATION_URL = BASE_URL
			+ "index.php?app=api_index&act=sendMsg";//获取短信验证码
	public static final String MYBABY_URL = BASE_URL + "index.php?app=api_member";//个人中心
	/**
	 * This is SEARCHGOODS_URL's query with is_seckill=1 already fixed; WEEKGOODS_URL further down
	 * follows the same pattern with is_weekend=1.
	 */
	public static final String FREESHIPPING_URL = BASE_URL
			+ "index.php?app=api_search&act=searchlist&is_seckill=1";//免邮商品
	public static final String GUSHI_URL = BASE_URL
			+ "index.php?app=api_index&act=gushi";//妈咪故事
	public static final String HUODONG_URL = BASE_URL + "index.php?app=api_index&act=activity";//活动
	public static final String HELPCENTRE_URL = BASE_URL + "index.php?app=api_article";//帮助中心
	/**
	 * Ends with cate_id=, so the caller appends the category id; with id 5 the query ends in
	 * cate_id=5, and appending nothing sends an empty value.
	 */
	public static final String HELPARTICALLIST_URL = BASE_URL
			+ "index.php?app=api_article&act=showcat&cate_id=";//帮助文章列表
	/**
	 * Ends with goods_id=, so the goods id is appended directly with no separator.
	 */
	public static final String MYFOOT_URL = BASE_URL
			+ "index.php?app=api_index&act=zhuji&goods_id=";//我的足迹
	public static final String MYADDRESS_URL = BASE_URL
			+ "index.php?app=api_member&act=myaddress";//我的收货地址
	public static final String GETPERSONALDAT_URL = BASE_URL + "index.php?app=api_member&act=uinfo";//获取个人资料
	public static final String CHANGEPASSWORD_URL = BASE_URL + "index.php?app=api_index&act=password";//修改密码
	public static final String GUSHIDETAIL_URL = BASE_URL
			+ "index.php?app=api_index&act=gushi_info&story_id=";//故事详情
	public static final String HUODONGDETAIL_URL = BASE_URL
			+ "index.php?app=api_index&act=activity_info&activity_id=";//活动详情
	public static final String FINDPASSWORD_URL = BASE_URL
			+ "index.php?app=api_index&act=find_pwd";//找回密码
	public static final String INDEX = BASE_URL + "index.php?app=api_index";//首页
	/**
	 * The same searchlist action as SEARCHGOODS_URL, with a trailing cate_id= left open for the
	 * category id.
	 */
	public static final String GETGOODSBYCLASSIFY_URL = BASE_URL
			+ "index.php?app=api_search&act=searchlist&cate_id=";//按分类获取商品列表
	public static final String HELPDETAIL_URL = BASE_URL + "index.php?app=api_article&act=view";//帮助文章详情
	/**
	 * Unlike the other constants, this one and the next address script files outside index.php
	 * rather than an app/act query.
	 */
	public static final String PAYCALLBACK_URL = BASE_URL + "alipay/notify_url.php";//支付宝支付完成回调
	public static final String WXPAYCALLBACK_URL = BASE_URL + "wxpay/notify.php";//微信支付完成回调
	public static final String CHANGEPERSONALDATA_URL = BASE_URL
			+ "index.php?app=api_member&act=profile";//修改个人资料
	public static final String HOTSEARCH_URL = BASE_URL + "index.php?app=api_search";//热门搜索关键词
	public static final String GETTIPS_URL = BASE_URL + "index.php?app=api_search&act=search";//搜索提示
	public static final String SEARCHGOODS_URL = BASE_URL + "index.php?app=api_search&act=searchlist";//搜索商品
	public static final String ADDMYADDRESS_URL = BASE_URL + "index.php?app=api_member&act=add_address";//添加我的收货地址
	/**
	 * The address id is appended after addr_id=; DELETORDER_URL below works the same way with
	 * order_id=.
	 */
	public static final String DELETEADDRESS_URL = BASE_URL
			+ "index.php?app=api_member&act=del_address&addr_id=";//删除我的收货地址
	public static final String DELETORDER_URL = BASE_URL
			+ "index.php?app=api_order&act=drop&order_id=";//删除订单
	public static final String AFTERSALES_URL = BASE_URL+"index.php?app=api_after_sales&act=add";//申请售后
	/**
	 * GETCOMMORDERADD_URL and GETCOMMORDER_URL carry the same queries as COMMENT_ADDORDER and
	 * COMMENT_ORDER below; the COMMENT_ forms only add a trailing order_id= for the caller to
	 * fill.
	 */
	public static final String GETCOMMORDERADD_URL =BASE_URL+"index.php?app=api_order&act=evaluateadd";//追加评价
	public static final String GETCOMMORDER_URL =BASE_URL+"index.php?app=api_order&act=evaluate";//商品评论
	public static final String  GETALLORDER_URL=BASE_URL+"index.php?app=api_order";//获取订单列表
	public static final String  GETCOUNPON_URL=BASE_URL+"index.php?app=api_member&act=coupon";//我的优惠券
	public static final String  COMMENT_ORDER =BASE_URL+"index.php?app=api_order&act=evaluate&order_id=";//商品评价页数据获取接口
	public static final String  COMMENT_ADDORDER =BASE_URL+"index.php?app=api_order&act=evaluateadd&order_id=";//添加评论
	/**
	 * The coupon lists differ only in the act value (coupon, coupongq, couponwx), so each tab maps
	 * to one act.
	 */
	public static final String  GETCOUNPONGQ_URL=BASE_URL+"index.php?app=api_member&act=coupongq";//已过期
	public static final String  GETCOUNPONWX_URL=BASE_URL+"index.php?app=api_member&act=couponwx";//未使用
	/**
	 * The coupon id goes right after id=; the next two constants likewise end with order_id= for
	 * the order id.
	 */
	public static final String  DELETE_COUPON=BASE_URL+"index.php?app=api_member&act=drop_coupon&id=";//删除
	public static final String  CLOSEDGOOD_URL =BASE_URL+"index.php?app=api_order&act=confirm_order&order_id=";//确认收货
	public static final String  LOOKLOGISTICS =BASE_URL+"index.php?app=api_order&act=view&order_id=";//物流
	public static final String  MYMESSAGE_URL=BASE_URL+"index.php?app=api_message";//我的消息
	public static final String	ABOUTBABY_URL =BASE_URL+"index.php?app=api_article&act=about";//关于我们
	public static final String  ABOUTSTORE_URL=BASE_URL+"index.php?app=api_store&act=info&id=";//关于商家
	/**
	 * ABOUTSTORE_URL and this one both end with id= for the store id, but one calls the info
	 * action of api_store and this one the module with no act.
	 */
	public static final String  STOREDETAILS_URL=BASE_URL+"index.php?app=api_store&id=";//店铺详情
	public static final String  STORELIST_URL=BASE_URL+"index.php?app=api_search&act=store";//店铺列表
	public static final String  STORECOUPON_URL=BASE_URL+"index.php?app=api_index&act=storecoupon";//店铺优惠券
	public static final String  GOOD_COMMENT =BASE_URL+"index.php?app=api_goods&act=comments&id=";//商品评论页
	public static final String  SHOPPING_CART=BASE_URL+"index.php?app=api_cart";//购物车数据
	public static final String  DELETE_CART=BASE_URL+"index.php?app=api_cart&act=drop&rec_id=";//删除购物车商品
	public static final String  CONFIRM_ORDER=BASE_URL+"index.php?app=api_downorder&goods=cart";//确认订单
	/**
	 * CONFIRM_ORDER's query plus a trailing store_id= that the caller completes with the store id.
	 */
	public static final String  CONFIRM_PAY=BASE_URL+"index.php?app=api_downorder&goods=cart&store_id=";//确认支付
	public static final String  ADD_CART=BASE_URL+"index.php?app=api_cart&act=add";//添加购物车
	public static final String  GETORDERPAYSTATUS=BASE_URL+"index.php?app=api_index&act=paychk";//获取支付状态
	public static final String  GUANGGUAN_URL=BASE_URL+"index.php?app=api_search&act=guangguang";//逛逛轮播图
	public static final String  GETSTORECOUPON_URL=BASE_URL+"index.php?app=api_coupon&act=extend";//领取店铺优惠券
	public static final String  ADD_COLLECT=BASE_URL+"index.php?app=api_myfavorite&act=add";//收藏商品
	public static final String  COLLECTION_URL=BASE_URL+"index.php?app=api_myfavorite";//我的收藏
	/**
	 * A plain value, not a URL, and independent of BASE_URL.
	 */
	public static final String  ACCOUNT_REMOVED="account_removed";//账号被移除
	public static final String  GOOD_DETAIL=BASE_URL+"index.php?app=api_goods&id=";//商品详情
	/**
	 * A full literal on the second host; the trailing '?' means the caller appends name=value
	 * pairs directly, with no leading '&'.
	 */
	public static final String  INT_TODAY_SALE="http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/today_sale?";//今日特卖商品
	public static final String  INT_CLEAN_SALE="http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/clean_sale?";//清仓甩卖
	public static final String  GOOD_RECOMMEND=BASE_URL+"index.php?app=api_search&act=recommend&recom_id=";//推荐商品
	public static final String  GETALLBRANDS=BASE_URL+"index.php?app=api_search&act=get_brand";//品牌列表
	public static final String  DELETE_MY_FAVORITE=BASE_URL+"index.php?app=api_myfavorite&act=drop";//删除我的收藏
	public static final String  GETALLCLASSIFY=BASE_URL+"index.php?app=api_search&act=catlist";//所有分类列表
	/**
	 * Has no trailing '?', unlike INT_TODAY_SALE, so any query added here has to bring its own
	 * '?'.
	 */
	public static final String  HACTIVE="http://203.0.113.10:50/secondPhase/interface/index.php/HActive/activeLink";//活动
	public static final String  WEEKGOODS_URL=BASE_URL+"index.php?app=api_search&act=searchlist&is_weekend=1";//周末特卖
	public static final String  LIMIT_BUY=BASE_URL+"index.php?app=api_limit";//限时抢购
	public static final String  GETORDER_DISTANCE_URL=BASE_URL+"index.php?app=api_search&act=getorder_distance";//移动端获取范围内的商家
	/**
	 * Same host and port as BASE_URL2 but without the trailing slash, so a path appended to it
	 * must begin with '/'.
	 */
	public static final String DOMAIN = "http://203.0.113.10:50";
	
	/**
	 * These keys are plain identifiers, not URLs, and share no prefix with either host.
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";//申请与通知
	public static final String GROUP_USERNAME = "item_groups";//群组
	public static final String CHAT_ROOM = "item_chatroom";//群聊
	public static final String CHAT_ROBOT = "item_robots";//客服消息
	/**
	 * These are attribute key strings; the string value is the key, so editing the text changes
	 * the key, while renaming the field does not.
	 */
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    //              设置宝宝信息
	public static final String SET_BABYDATA="http://203.0.113.10:50/secondPhase/interface/index.php/HsetData/set_babydata";
	public static final String UPDATEBABYDATA="http://203.0.113.10:50/secondPhase/interface/index.php/HsetData/updateBabyData";
	/**
	 * Has no trailing '?', while int_getPersonData on the next line calls a different action and
	 * does end in '?'.
	 */
	public static final String HgetData="http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/getPersonData";
	public static final String int_getPersonData="http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/int_getPersonData?";
	public static final String int_getGoodsData="http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/int_getGoodsData?";
	
	public static final String getPersonEnterData ="http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/getPersonEnterData?";
     public static final String getALLEnterData = "http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/getALLEnterData?";
   
     /**
      * Both of these HsetData endpoints lack a trailing '?', unlike myclick just below.
      */
     public static final String setYuErData ="http://203.0.113.10:50/secondPhase/interface/index.php/HsetData/setYuErData";
    public static final String setEnterData = "http://203.0.113.10:50/secondPhase/interface/index.php/HsetData/setEnterData"; 
     public static final String myclick = "http://203.0.113.10:50/secondPhase/interface/index.php/HsetData/myclick?";
    public static final String  getStoregoods ="http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/getStoregoods?";
   public static final String  getStoreindex = "http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/getStoreindex?";
	public static final String  getStoreInfo = "http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/getStoreInfo?";
	
  public static final String   getALLyuerData = "http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/getALLyuerData?";
	public static final String  yuermyclick = "http://203.0.113.10:50/secondPhase/interface/index.php/HsetData/yuermyclick?";

    public static final String  getActivegoods ="http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/getActivegoods?";
    public static final String  int_setEveryday ="http://203.0.113.10:50/secondPhase/interface/index.php/HsetData/int_setEveryday";
	
	public static final  String getALLactiveData ="http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/getALLactiveData?"; //获取累计数据
	public static final  String activemyclick = "http://203.0.113.10:50/secondPhase/interface/index.php/HsetData/activemyclick?";//每点击一次 点击量+1
	public static final  String activehaveLook="http://203.0.113.10:50/secondPhase/interface/index.php/HsetData/activehaveLook?";//每查看一次 查看量+1

  public static final String yuerhaveLook = "http://203.0.113.10:50/secondPhase/interface/index.php/HsetData/yuerhaveLook?";//每 查看一次 查看量加一
  public static final String  haveLook = "http://203.0.113.10:50/secondPhase/interface/index.php/HsetData/haveLook?";//查看+1
	
 /**
  * The field is named getActivityInfo but the path action is getActiveInfo; the path text is what
  * reaches the server.
  */
 public static final String  getActivityInfo = "http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/getActiveInfo?"; //获取活动的详情
 public static final String  getYuerInfo = "http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/getYuerInfo?";//获取阅读量累计
 /**
  * setRepid has no trailing '?', while getRepid on the next line does, so only the getter takes an
  * appended query.
  */
 public static final String  setRepid = "http://203.0.113.10:50/secondPhase/interface/index.php/HsetData/setRepid";//设置阅读量
 public static final String  getRepid = "http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/getRepid?";//获得阅读量
 public static final String  setYuerRepid = "http://203.0.113.10:50/secondPhase/interface/index.php/HsetData/setYuerRepid";//设置阅读量  of  宝宝知识
 public static final String  setActiveData = "http://203.0.113.10:50/secondPhase/interface/index.php/HsetData/setActiveData";//设置活动点击量  参与人数
 public static final String  setActiveRepid = "http://203.0.113.10:50/secondPhase/interface/index.php/HsetData/setActiveRepid";//设置活动阅读量
 /**
  * Ends in '?', so the caller appends the query for the region lookup.
  */
 public static final String  defult_region ="http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/defult_region?";//获取默认的区地域ID
}

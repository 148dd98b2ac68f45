/*
 * Lists the endpoint strings of the newer shop backend, each made by joining BASE_URL with a path
 * under /App/ or /Home/. Some paths end in '/', leaving the last segment for the caller to append,
 * while others carry a fixed last segment already. All fields are static final String compile-time
 * constants, so their values are copied into the classes that read them at compile time.
 */
package com.fennevio.android.api;

public class NewConstant {
	/**
	 * No trailing slash, unlike Constant.BASE_URL, so every path here starts with '/'; joining
	 * these paths onto Constant.BASE_URL would give a double slash.
	 */
	public static final String BASE_URL="http://www.babyshop.example";//新电商平台接口主地址
	/**
	 * A different path from USER_LOGIN_URL further down: /Home/login here, /App/Login there.
	 */
	public static final String LOGIN_URL=BASE_URL+"/Home/login";//登录页
	public static final String REGISTER_URL=BASE_URL+"/App/Register";//平台用户注册
	public static final String GET_VERIFYCODE_URL=BASE_URL+"/Common/SendVerifyCode";//获取短信验证码
	public static final String CHECK_VERIFYCODE_URL = BASE_URL+"/Common/CheckMsgCode";//检查短信验证码
	public static final String PUBLISH_SHIQU_URL=BASE_URL+"/App/PublishShiQu";//发表时区
	public static final String GET_SQ_LIST_URL =BASE_URL+"/App/GetSqList";//获取时区列表
	public static final String ME_INFO_URL=BASE_URL+"/App/GetUserInfo";//个人中心用户信息
	public static final String ME_ORDER_SUMMARY_URL=BASE_URL+"/App/GetUserOrderSummary";//获取个人中心订单（待付款，待收货，待收货，待评价）
	public static final String ME_VISIT_SUMMARY_URL=BASE_URL+"/App/GetUserVisitSummary";//获取个人中心访问历史（我的足迹；我的关注；我参与的时区）
	public static final String USER_LOGIN_URL=BASE_URL+"/App/Login";//用户登录
	public static final String SHIQU_DETAIL=BASE_URL+"/App/GetSqDtl";//获取时区详情
	public static final String SHIQU_ZAN_DETAIL=BASE_URL+"/App/GetSqZanDtl";//获取时区点赞详情
	public static final String SHIQU_COMMENT_DETAIL=BASE_URL+"/App/GetSqCommentDtl";//获取时区评论详情
	public static final String SHIQU_PIC_DATA=BASE_URL+"/App/GetSqPicData";//获取时区头部图片
	public static final String GET_STORE_COUPONS=BASE_URL+"/App/GetCoupons";//获取商家优惠券信息
	public static final String ME_COUPON_URL=BASE_URL+"/Home/myCoupon";//我的优惠券
	public static final String ME_CHANGE_INFO=BASE_URL+"/Home/personalinfo";//修改我的资料
	public static final String SHIQU_ADD_COMMENT=BASE_URL+"/App/AddComment";//添加评论
	public static final String SHIQU_ADD_ZAN_COUNT=BASE_URL+"/App/AddZanCount";//点赞
	public static final String SHIQU_ADD_ZHUAN_FA=BASE_URL+"/App/AddZfCount";//转发
	public static final String SHIQU_ADD_SAN_COUNT=BASE_URL+"/App/AddScanCount";//浏览量
	public static final String REGISTER_OUT=BASE_URL+"/App/OutSys_Login";//退出
	public static final String GET_USER_ADDRESS=BASE_URL+"/App/GetShoppingAddress";//获取用户地址列表
	public static final String UPLOAD_PHOTO_URL=BASE_URL+"/App/UploadImg_Base64";//上传图片（Base64）
	
	
	public static final String SHOPPING_CART_URL=BASE_URL+"/Home/cart";//购物车
	/**
	 * The two collection URLs share one path and differ only in the fixed last segment, 1 or 2,
	 * which the trailing comments pair with goods and stores.
	 */
	public static final String ME_COLLECTION_GOOD=BASE_URL+"/Home/mycollection/1";//我的收藏（商品）
	public static final String ME_COLLECTION_STORE=BASE_URL+"/Home/mycollection/2";//我的收藏（店铺）
	public static final String ME_TRACK_URL=BASE_URL+"/Home/myfootprint";//我的足迹
	public static final String ME_HELP_URL=BASE_URL+"/Home/more";//更多帮助
	/**
	 * The four obligation URLs share one path and differ only in the fixed last segment, while
	 * ME_ALL_ORDER uses a separate allorder path.
	 */
	public static final String ME_WAIT_TO_PAY_URL=BASE_URL+"/Home/obligation/0";//待付款
	public static final String ME_WAIT_TO_SEND_URL=BASE_URL+"/Home/obligation/2";//待发货
	public static final String ME_RETURN_URL=BASE_URL+"/Home/obligation/7";//待退货
	public static final String ME_WAIT_TO_COMMENT_URL=BASE_URL+"/Home/obligation/5";//待评价
	public static final String ME_ALL_ORDER=BASE_URL+"/Home/allorder";//全部订单
	public static final String ME_STORE_ENROLL=BASE_URL+"/Home/merchantssettled";//商家入驻
	public static final String SHOP_LIST_URL=BASE_URL+"/Home/storelist";//店铺搜索
	/**
	 * Ends in '/', so the caller appends the product identifier as the final path segment; an
	 * empty id leaves the bare /Home/product/ path.
	 */
	public static final String PRODUCTION_DETAIL_URL=BASE_URL+"/Home/product/";//商品详情
	/**
	 * The two order-info actions differ only by the trailing 2 in GetAllInfoByOrderID2.
	 */
	public static final String GET_PAY_GOODS_INFO=BASE_URL+"/App/GetAllInfoByOrderID2";//获取商品订单信息
	public static final String GET_PAY_USER_INFO=BASE_URL+"/App/GetAllInfoByOrderID";//获取用户信息
	
	
	/**
	 * The category links end in a fixed identifier segment that must match the server's record
	 * exactly; HOME_CLEAN_PRODUCTION between them calls an /App/ action instead.
	 */
	public static final String HOME_WASH_PRODUCTION=BASE_URL+"/Home/goods/9f11dae7-d8ca-4bd7-872d-5d12d2aa9d01";//游泳洗浴
	public static final String HOME_CLEAN_PRODUCTION=BASE_URL+"/App/GetIndexSpecialclear";//清仓特卖
	public static final String HOME_FEED_PRODUCATION=BASE_URL+"/Home/goods/c699b86f-37c3-4d9d-bcfb-d43f2a051897";//喂养用品
	public static final String HOME_CLOTHER_PRODUCATION=BASE_URL+"/Home/goods/53cfc3b1-0cc1-4de1-a7b7-ffce510363d4";//宝宝服饰
	public static final String HOME_SHOOTER_PRODUCATION=BASE_URL+"/Home/goods/b23f4865-690c-4618-a93a-86a98ebf2a41";//孕妈用品
	public static final String HOME_CAR_BED=BASE_URL+"/Home/goods/887cd9f9-15be-442d-a4f6-934d7060329f";//睡眠车床
	public static final String HOME_BABY_PAPER=BASE_URL+"/Home/goods/36ff34d8-ce0a-4d52-9107-df616b5b4e2d";//宝宝纸制品
	public static final String HOME_BABY_POWDER=BASE_URL+"/Home/goods/a07da921-8394-4bbd-9600-304b5aa69b04";//宝宝奶粉
	public static final String HOME_MOTHER_NEED=BASE_URL+"/Home/goods/762747c9-6105-4b56-b8dc-04054a8d9565";//妈咪之需
	public static final String HOME_HEAD_PICS=BASE_URL+"/App/GetIndexSetting";//首页头部图片
	public static final String HOME_GOOD_PRODUCTION=BASE_URL+"/App/GetIndexMother";//首页商品列表
	public static final String HOME_LIST_GOOD=BASE_URL+"/App/GetIndexNewGoods";//首页商品列表
	/**
	 * Ends in '/', so the search text is appended as a path segment, and characters such as spaces
	 * must be URL-encoded first.
	 */
	public static final String HOME_SEARCH =BASE_URL+"/Home/SearchGoods/";//首页搜索
	public static final String HOME_TODAY_SPECIAl=BASE_URL+"/App/GetIndexTodayspecial";//今日特价
	public static final String HOME_WEEKENDS=BASE_URL+"/App/GetIndexWeekend";//周末
	public static final String HOME_LIMIT_GET=BASE_URL+"/App/GetIndexLimiteGet";//限时抢购
	public static final String HOME_INDEX_INT_MALL=BASE_URL+"/App/GetIndexIntmall";//国际直邮
	
	
	//支付完成回调
	public static final String PAY_WX_SUCCESS_NOTIFY=BASE_URL+"/Home/PayBack";//微信
	/**
	 * The two payment callbacks sit under /Home/ but use different action names, PayBack and
	 * notify.
	 */
	public static final String PAY_SUCCESS_NOTIFY=BASE_URL+"/Home/notify";//支付宝
	public static final String GET_GOOD_DETAIL=BASE_URL+"/App/GetGoodsDtl";//获取商品信息
	public static final String GET_STORE_ID=BASE_URL+"/App/GetMercIDByGoodsID";//根据商品获取商家信息
}

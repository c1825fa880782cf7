/*
 * Holds the API endpoint strings for one server entry point, where the act and fun query
 * parameters pick the operation. Most constants are bare URLs whose queries already carry act and
 * fun, so callers append "&sign=" plus an MD5 of a fixed key, "|" and the user's uid, then
 * "&uid=", as AboutActivity and AccountActivity do. The group built from HTTP and HOST instead
 * embeds a sign computed for uid "0" and needs no login. These values are evaluated once, through
 * MD5Method, when the class is initialised. The class only carries static fields, so being
 * Serializable has no effect on them.
 */
package com.renbevio.parttimezone;

import com.renbevio.parttimezone.utils.MD5Method;

import java.io.Serializable;

public class URLs implements Serializable {

	public final static String HTTP = "http://";

    public static final String IMAGEURL = "http://www.parttime.example/";
    /**
     * Ends with "?", so anything appended directly must begin with a parameter name and not "&",
     * as AccountActivity.getAvater does with "sign=".
     */
    public final static String HOST = "api.parttime.example/index.php/api/index?";

    public final static String URL_API_HOST = HTTP + HOST;

	public final static String URL_HOME = URL_API_HOST;

    /**
     * Same value as URL_HOME; the caller must supply act and fun itself.
     */
    public final static String URL_USER_INFO = URL_HOME; //用户信息字段

	public final static String URL_JOB_DETAIL = URL_HOME; //详情

	//用户操作类：个人中心
	public final static String URL_MY_JOBS = HTTP + "api.parttime.example/index.php/api/index?act=job&fun=getuserjob"; //获取用户求职列表
	public static final String URL_USER_COMMENTS = "http://api.parttime.example/index.php/api/index?act=user&fun=sorcelist"; //我的评价
	public static final String URL_USER_UNCOMMENT = "http://api.parttime.example/index.php/api/index?act=user&fun=waitsorcelist"; //待评价
	public static final String URL_COMPANY_WORKERCOMMENTS = "http://api.parttime.example/index.php/api/index?act=job&fun=getapplycomment"; //企业对兼职生评论
	public static final String URL_USER_FAVOR = "http://api.parttime.example/index.php/api/index?act=favor&fun=my";  //我的收藏
	public static final String URL_GET_PUSH = "http://api.parttime.example/index.php/api/index?act=news&fun=offer"; //获取推送消息
	public static final String URL_SYSTEM_MESSAGE = "http://api.parttime.example/index.php/api/index?act=msg&fun=lists"; //系统消息
	public static final String URL_MSG_DETAIL = "http://api.parttime.example/index.php/api/index?act=msg&fun=detail"; //系统消息详情
	public static final String URL_GET_URL = "http://api.parttime.example/index.php/api/index?act=info&fun=aboutus"; //关于我们
	public static final String URL_GET_RESUME = "http://api.parttime.example/index.php/api/index?act=job&fun=getresume"; //获取简历
	public static final String URL_GET_USERXY = "http://api.parttime.example/index.php/api/index?act=info&fun=protocol"; //注册协议
	public static final String URL_DELETE_FAVOR = "http://api.parttime.example/index.php/api/index?act=favor&fun=del"; //删除收藏
	/**
	 * Carries act only, with no fun parameter.
	 */
	public static final String URL_UPDDATE_NEW = "http://api.parttime.example/index.php/api/index?act=ver"; //版本更新
	public static final String URL_GET_COUNT = "http://api.parttime.example/index.php/api/index?act=user&fun=getcount";  //获取个人信息数量：投递简历数
	public static final String URL_FIND_FIRENDS = "http://api.parttime.example/index.php/api/index?act=job&fun=searchuser"; //查找朋友

	public static final String URL_POST_IDENTITY = "api.parttime.example/index.php/api/index?/act/verified/fun/ver/uid/";

	public static final String URL_MY_LOAN = "http://api.parttime.example/index.php/api/index?act=my&fun=myloan"; //我的放贷
	public static final String URL_MODIFY_PASSWORD = "http://api.parttime.example/index.php/api/index?&act=user&fun=modifypwd"; //修改密码


	public final static String URL_APPLYS = "http://api.parttime.example/index.php/api/index?act=user&fun=applylist";
	public static final String URL_COMMPANY_WEB = "http://api.parttime.example/index.php/api/index?act=company&fun=detail";
	public static final String URL_COMMPANY_JOBSLIST = "http://api.parttime.example/index.php/api/index?act=company&fun=getjoblist";

	public static final String URL_NEWS_LIST = "http://api.parttime.example/index.php/api/index?act=news&fun=lists";
	public static final String URL_NEWS_DETAIL = "http://api.parttime.example/index.php/api/index?act=news&fun=detail";

	public static final String URL_COMPANY_LIST = "http://api.parttime.example/index.php/api/index?act=company&fun=companylist";
	/**
	 * Holds exactly the same value as URL_COMPANY_DETAIL.
	 */
	public static final String URL_COMMPANY_DETIAL="http://api.parttime.example/index.php/api/index?act=find&fun=company";
	public static final String URL_APPLY_JOB="http://api.parttime.example/index.php/api/index?act=job&fun=postapply";
	public static final String URL_COMPANY_DETAIL="http://api.parttime.example/index.php/api/index?act=find&fun=company";


    /**
     * The sign is the MD5 of the fixed key, "|" and "0", so the signature uses uid 0 and works
     * before anyone has logged in; the operation parameters follow it.
     */
    public final static String URL_LOGIN=HTTP+HOST+"sign="+MD5Method.MD5("YOUR_SIGN_SECRET"+"|"+"0")+"&act=user&fun=login";
    public static final String URL_REGISTER = HTTP+HOST+"sign="+MD5Method.MD5("YOUR_SIGN_SECRET"+"|"+"0")+"&act=user&fun=reg";
	public final static String URL_RESET_PASSWORD = HTTP+HOST+"sign="+MD5Method.MD5("YOUR_SIGN_SECRET" + "|" + "0")+"&act=user&fun=forgetpwd"; //重置密码
    public static final String URL_CODE = HTTP+HOST+"sign="+MD5Method.MD5("YOUR_SIGN_SECRET"+"|"+"0")+"&act=user&fun=verifycode";
    public static final String URL_USER_AVATAR= HTTP+HOST+"sign="+MD5Method.MD5("YOUR_SIGN_SECRET"+"|"+"0")+"&act=user&fun=getavatar"; //uid

	/**
	 * The city parameter is fixed at 1 in the string itself, so every area request asks for that
	 * same city.
	 */
	public final static String URL_GET_AREA = HTTP+HOST+"sign="+MD5Method.MD5("YOUR_SIGN_SECRET" + "|" + "0")+"&act=job&fun=getarea&city=1";
	public final static String URL_GET_AD = HTTP+HOST+"sign="+MD5Method.MD5("YOUR_SIGN_SECRET" + "|" + "0")+"&act=job&fun=getad";

}

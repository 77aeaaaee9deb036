/*
 * Holds message-body identifiers as public integer constants, in three numeric blocks: 7008104 to
 * 7008284 for the internal interface, 7006001 to 7006031 for the web interface, and 7009001 to
 * 7009026 for the last section. The class has no state and no methods; other code reads these
 * fields to tag or recognise a message type. Values rise strictly within each block and the blocks
 * do not overlap, so every constant is distinct. The fields are static final primitives
 * initialised from literals, so they are compile-time constants. The compiler copies their values
 * into every class that uses them, so changing a number means recompiling those classes too.
 */
package com.telbedex.interfacef.common;

/**
 * Declares only static fields, so an instance carries nothing. Read the fields through the class
 * name. Being compile-time constants, they can serve as switch case labels, and a duplicate value
 * in one switch is a compile error.
 */
public class FBodyId {

	// 系统内部接口

	public final static int VOS2000_SETCUSTOMERINFO_REQ = 7008104;// 充值接口

	/**
	 * Internal-block values run upward from 7008104, the constant just above. A new id here must
	 * avoid every value already used in this block, or two message types would become
	 * indistinguishable.
	 */
	public final static int VOS2000_GETCUSTOMERINFO_REQ = 7008105;// 查询客户资费

	public final static int VOS2000_SETPHONEINFO_REQ = 7008106;// 更新终端资费(单)

	public final static int VOS2000_GETPHONEINFO_REQ = 7008107;// 查询终端资费

	public final static int VOS2000_SETGATEWAYROUTINGINFO_REQ = 7008108;// 网关在线路由(单)

	public final static int VOS2000_GETGATEWAYROUTINGINFO_REQ = 7008109;// 查询网关在线路由

	public final static int VOS2000_GETBILLINFO_REQ = 7008110;// 对账信息

	public final static int VOS2000_SETACTIVEPHONECARDINFO_REQ = 7008111;// 卡充值接口(单)

	public final static int VOS2000_GETACTIVEPHONECARDINFO_REQ = 7008112;// 查询已充值卡

	public final static int VOS2000_SETFEESETINFO_REQ = 7008113;// 更新费率套餐

	public final static int VOS2000_GETFEERATEGROUPINFO_REQ = 7008114;// 查询费率组

	public final static int VOS2000_SETFEERATEINFO_REQ = 7008115;// 更新资费(单)

	public final static int VOS2000_GETFEERATEINFO_REQ = 7008116;// 查询资费(单)

	public final static int VOS2000_SETUSERINFO_REQ = 7008117;// 数据设置(用户)

	public final static int VOS2000_GETUSERINFO_REQ = 7008118;// 数据查询(用户)

	public final static int VOS2000_GETPAYHISTORYINFO_REQ = 7008119;// 查询充值记录

	public final static int VOS2000_GETCUSFEEINFO_REQ = 7008120;// 对账查询(客)

	public final static int VOS2000_GETPHONEFEEINFO_REQ = 7008121;// 对账查询(终)

	public final static int VOS2000_GETGATEWAYFEEINFO_REQ = 7008122;// 对账查询(网)

	public final static int VOS2000_GETAGENTTREE_REQ = 7008123;// 查询树形图

	public final static int VOS2000_SETFEESETNOTICE_REQ = 7008124;// 服务器刷新费率套餐表

	public final static int VOS2000_SETAGENTNOTICE_REQ = 7008125;// 服务器刷新代理商表

	public final static int VOS2000_SETUSERNOTICE_REQ = 7008126;// 服务器刷新用户表

	public final static int VOS2000_LOGIN_REQ = 7008127;// 登录

	public final static int VOS2000_LOGINWEB_REQ = 7008128;// web登录

	public final static int VOS2000_SETPAYINFO_REQ = 7008129;// 提交充值

	public final static int VOS2000_GETREGISTEDPHONE_REQ = 7008130;// 查询在线的终端

	public final static int VOS2000_GETGATEWAYROUTINGONLINE_REQ = 7008131;// 查询在线路由

	public final static int VOS2000_GETCURRENTCALL_REQ = 7008132;// 现时通话

	public final static int VOS2000_SETCUSTOMERPRIVILEGES_REQ = 7008133;// 客户权限设置

	public final static int VOS2000_SETFEESETPRIVILEGES_REQ = 7008134;// 费率套餐权限设置

	/**
	 * Ends in _NOTICE rather than _REQ, yet its number sits in the same sequence as the requests
	 * around it. The suffix alone does not place a constant in a separate numeric range.
	 */
	public final static int VOS2000_INFOGATEWATSTATE_NOTICE = 7008135;// 模块监控

	/**
	 * 7008136 is not assigned between the previous constant and this one. This name also carries
	 * no _REQ, _NOTICE or _RPT suffix, so suffix-based handling would not match it.
	 */
	public final static int VOS2000_SETINFOUSERPASSWORD = 7008137;// 修改用户密码

	public final static int VOS2000_GETGATEWAYBALANCEINFO_REQ = 7008138;// 查询所有网关账户余额

	/**
	 * Jumps from 7008138 to 7008141. Ids in this block are not consecutive, so they cannot be
	 * computed as an offset from 7008104 or used as dense array indexes without a lookup.
	 */
	public final static int VOS2000_CREATEPHONECUSTOMER_REQ = 7008141;// 创建终端信用等级卡客户

	/**
	 * 7008142 to 7008144 are not assigned here, so the previous value is 7008141.
	 */
	public final static int VOS2000_GETINFOFVERSION_REQ = 7008145;// 查询服务器版

	public final static int VOS2000_SETPAYINFOBYPHONECARD_REQ = 7008146;// 终端充值

	public final static int VOS2000_SETUSERPRIVILEGESNOTICE_REQ = 7008147;// 用户权限更改通知

	public final static int VOS2000_GETSYSLOGINFO_REQ = 7008148;// 查询系统日志

	public final static int VOS2000_GETINFOPHONEDETAIL_REQ = 7008149;// 查询扩展终端信息

	public final static int VOS2000_SETINFOPHONEDETAIL_REQ = 7008150;// 设置扩展终端信息

	/**
	 * Follows 7008150 directly, leaving 7008151 unassigned in this block.
	 */
	public final static int VOS2000_GETINFOUSERLOGIN_REQ = 7008152;// 获取某用户登录在线的IP

	public final static int VOS2000_FORCEUSERQUIT_REQ = 7008153;// 强制用户下线

	public final static int VOS2000_GETCUSIOINFO_REQ = 7008154;// 清算查询(收入)

	public final static int VOS2000_SETCUSTOMERSTATUS_REQ = 7008155;// 设置客户状态(停机复机)

	public final static int VOS2000_BACKUPDATA_REQ = 7008156;// 备份数据

	public final static int VOS2000_GETINFOSYSCONFIG_REQ = 7008157;// 获取系统配置

	public final static int VOS2000_SETINFOSYSCONFIG_REQ = 7008158;// 设置系统配置

	public final static int VOS2000_SETINFOSYSCONFIGNOTICE_REQ = 7008159;// 系统配置设改变通知

	public final static int VOS2000_GETINFONUMBER_REQ = 7008160;// 获取某些常用统计数据

	public final static int VOS2000_INFOSYSLOGCLEAN_REQ = 7008161;// 清理系统日志

	public final static int VOS2000_DISCONNECTCALL_REQ = 7008162;// 断开当前呼叫

	public final static int VOS2000_DELETENOHOLDTIMECDR_REQ = 7008163;// 删除时长为零的话单

	public final static int VOS2000_DELETECDR_REQ = 7008164;// 删除话单

	public final static int VOS2000_SETPAYINFOFORGATEWAY_REQ = 7008165;// 设置网关充值

	public final static int VOS2000_GETINFOPAYHISTORYOTHER_REQ = 7008166;// 抽单

	public final static int VOS2000_GETSYSTEMINFO_REQ = 7008167;// 服务器状态

	/**
	 * 7008168 is not assigned, so this value follows 7008167.
	 */
	public final static int VOS2000_SETDISCOUNTSET_REQ = 7008169;// 向WEB服务器提交即时优惠套餐住准话单

	/**
	 * Skips 7008170, following 7008169.
	 */
	public final static int VOS2000_GETSUITEINFO_REQ = 7008171;// 套餐查询

	public final static int VOS2000_SETDISCOUNTSETPRIVILEGES_REQ = 7008172;// 优惠套餐权限设置

	public final static int VOS2000_SETDISCOUNTSETNOTICE_REQ = 7008173;// 即时优惠套餐表通知

	/**
	 * 7008174 is left unassigned between the previous constant and this one.
	 */
	public final static int VOS2000_GETDISCOUNTINFO_REQ = 7008175;// 获取即时信息如(未报送话单费用等)

	public final static int VOS2000_SETFEERATEBYTIMEINFO_REQ = 7008176;// 计时资费设置

	public final static int VOS2000_GETMBXINFO_REQ = 7008177;// 获取邮箱设置

	public final static int VOS2000_MBXNOTICE_REQ = 7008178;// 邮箱通知

	public final static int VOS2000_SETMBXINFO_REQ = 7008179;// 邮箱设置

	public final static int VOS2000_SYNCHRONIZEMBXINFO_REQ = 7008180;// 同步邮件

	public final static int VOS2000_SUBSCRIBEMITCHANGE_REQ = 7008181;// 订阅即时信息通知,暂时MIT所有变化

	/**
	 * The only _RPT name in this block. Its value is one above the subscription request just
	 * before it, and the 7009 block has a single other _RPT constant.
	 */
	public final static int VOS2000_INFOMITCHANGE_RPT = 7008182;// 即时信息通知，返回所有订阅的内容

	public final static int VOS2000_GETINFOGATEWAYSTATUS_REQ = 7008183;// 获取网关的状态

	public final static int VOS2000_SETINFOGATEWAYSTATUS_REQ = 7008184;// 设置网关的状态(AUTO、BUSY、FULL)

	public final static int VOS2000_GETINFOCDRPERHOUR_REQ = 7008185;// 客户端即时查询话单

	public final static int VOS2000_GETMOBILEAREAINFO_REQ = 7008186;// 获取手机号段信息

	public final static int VOS2000_SETMOBILEAREAINFO_REQ = 7008187;// 更新手机号段信息

	/**
	 * Follows 7008187, leaving 7008188 unassigned.
	 */
	public final static int VOS2000_GETGIFTTIMEINFO_REQ = 7008189;// 获取赠送套餐

	public final static int VOS2000_SETGIFTTIMEINFO_REQ = 7008190;// 更新赠送套餐

	public final static int VOS2000_SAVEWEBINFOCDR_REQ = 7008191;// 在线充值后通知

	public final static int VOS2000_GETGIFTTIMECURRENTINFO_REQ = 7008192;// 获取赠送套餐的详细情况

	public final static int VOS2000_GETCUSTOMERCLEARINGFEEINFO_REQ = 7008193;// 清算费用查询

	public final static int VOS2000_GETSUITEORDERINFO_REQ = 7008194;// 获取用户套餐订购情况

	public final static int VOS2000_SETSUITEORDERINFO_REQ = 7008195;// 订购套餐

	public final static int VOS2000_GETGATEWAYCLEARINGFEEINFO_REQ = 7008196;// 对账查询(清)

	/**
	 * The widest jump in this block: 7008197 to 7008201 are unassigned after 7008196. Lookups
	 * keyed on these numbers must not assume a continuous range.
	 */
	public final static int VOS2000_GETLOCATIONFEEINFO_REQ = 7008202;// 账下属地统计

	public final static int VOS2000_GETCALLPERFORMANCE_REQ = 7008203;// 瞬时查询ACD/ASR

	/**
	 * 7008204 is not assigned, so this value follows 7008203.
	 */
	public final static int VOS2000_GETCDRACDASRINFO_REQ = 7008205;// cdr基于时间的接通率/平均时长

	public final static int VOS2000_GETCDRENDREASONINFO_REQ = 7008206;// cdr结束原因分析

	public final static int VOS2000_GETCITYCODEINFO_REQ = 7008207;// 获取所有的国家码

	public final static int VOS2000_SETCITYCODEINFO_REQ = 7008208;// 设置国家码

	public final static int VOS2000_GETCUSTOMERCLEARINGIOINFO_REQ = 7008209;// 获取清算收入情况

	public final static int VOS2000_SETCUSTOMERCURRENTSUITEINFO_REQ = 7008210;// 设置用户当前将要使用的套餐

	public final static int VOS2000_GETIVRINFO_REQ = 7008211;// 获取IVR设置

	public final static int VOS2000_SETIVRINFO_REQ = 7008212;// 设置IVR设置

	public final static int VOS2000_GETIVRMODULEINFO_REQ = 7008213;// 获取IVR模块信息

	public final static int VOS2000_SETIVRDIRECTMODULEINFO_REQ = 7008214;// 设置IVR呼叫转移模块信息

	public final static int VOS2000_SETIVRCALLBACKMODULEINFO_REQ = 7008215;// 设置IVR呼叫回拨模块信息

	public final static int VOS2000_GETEXCHANGERATEINFO_REQ = 7008216;// 获取汇率

	public final static int VOS2000_SETEXCHANGERATEINFO_REQ = 7008217;// 设置汇率

	public final static int VOS2000_GETBINDEDE164INFO_REQ = 7008218;// 获取单个用户绑定的号码

	public final static int VOS2000_SETBINDEDE164INFO_REQ = 7008219;// 设置单个用户号码绑定

	public final static int VOS2000_SETGATEWAYMAPPINGINFO_REQ = 7008220;// 设置某个网关路由映射信息

	public final static int VOS2000_GETGATEWAYMAPPINGINFO_REQ = 7008221;// 获取某个网关路由映射信息

	/**
	 * Follows 7008221, leaving 7008222 unassigned.
	 */
	public final static int VOS2000_SETEXCHANGERATENOTICE_REQ = 7008223;// 汇率变化通知

	/**
	 * 7008224 to 7008228 are not assigned, so the previous value is 7008223.
	 */
	public final static int VOS2000_GETCDRCALLPERFORMANCEINFO_REQ = 7008229;// 获取cdr基于时间的统计数据

	public final static int VOS2000_GETMBXSYSTEMINFO_REQ = 7008230;// 获取邮箱的系统参数

	public final static int VOS2000_GETSERVERTIME_REQ = 7008231;// 获取服务器当前时间

	public final static int VOS2000_SETENABLECALLFLOWTRACEINFO_REQ = 7008232;// 开启话路跟踪

	public final static int VOS2000_GETCALLFLOWINFO_REQ = 7008233;// 获取某个呼叫的话路队列

	public final static int VOS2000_SETCITYCODENOTICE_REQ = 7008234;// 通知城市码改动情况

	public final static int VOS2000_CREATEPHONECARD_REQ = 7008235;// 批量生成手机卡

	public final static int VOS2000_GETPHONECARDINFO_REQ = 7008236;// 搜索查询手机卡

	public final static int VOS2000_SETPHONECARDINFO_REQ = 7008237;// 删除、启用、停用与禁用手机卡

	public final static int VOS2000_GETIVRSERVICEINFO_REQ = 7008238;// 获取IVR的各种服务

	public final static int VOS2000_GETLANGUAGEINFO_REQ = 7008239;// 获取语言表

	public final static int VOS2000_SETIVRLANGUAGEINFO_REQ = 7008240;// 设置IVR的各种语言

	public final static int VOS2000_SETIVRLANGUAGENOTICE_REQ = 7008241;// 通知IVR的各种语言变化

	/**
	 * Skips 7008242, following 7008241.
	 */
	public final static int VOS2000_SETIVRSERVICEINFO_REQ = 7008243;// 设置IVR的各种设置

	public final static int VOS2000_GETIVRSERVICEMENUINFO_REQ = 7008244;// 获取IVR服务的某个菜单

	public final static int VOS2000_SETIVRSERVICEMENUINFO_REQ = 7008245;// 设置IVR服务的某个菜单

	public final static int VOS2000_REGISTERIVRNOTICE_REQ = 7008246;// 注册系统通知

	public final static int VOS2000_GETIVRAUDIOINFO_REQ = 7008247;// 获取IVR的几种设置（所属服务、关联的所有数据库等）

	public final static int VOS2000_SETIVRAUDIOINFO_REQ = 7008248;// 设置IVR的语音设置

	public final static int VOS2000_SETIVRAUDIODATAINFO_REQ = 7008249;// 设置语音一般设置

	public final static int VOS2000_IVR_CHARGEBYE164_REQ = 7008250;// 用终端信用等级卡费率计费

	public final static int VOS2000_ACTIVEPHONECARD_REQ = 7008251;// 激活终端信用等级卡

	public final static int VOS2000_IVR_SYNCHRONIZE_REQ = 7008252;// 向IVR全部同步某种信息

	public final static int VOS2000_GETPHONECARDFEE_REQ = 7008253;// 获取批和卡费用

	public final static int VOS2000_GETPHONECARDE164FEE_REQ = 7008254;// 获取批卡中单个卡号的费用

	public final static int VOS2000_GETCDRCALLPERFORMANCEGATEWAYINFO_REQ = 7008255;// 获取网关基于时间的统计数据

	public final static int VOS2000_GETIVRAUDIOEXPORTINFO_REQ = 7008256;// 查询某个音频的执行详情

	public final static int VOS2000_GETREPORTMANAGEMENTINFO_REQ = 7008257;// 获取自动报表任务列表

	public final static int VOS2000_SETREPORTMANAGEMENTINFO_REQ = 7008258;// 设置自动报表任务列表

	public final static int VOS2000_GETREPORTCUSTOMERFEEINFO_REQ = 7008259;// 获取自动报表中的客户资费

	public final static int VOS2000_GETREPORTGATEWAYFEEINFO_REQ = 7008260;// 获取自动报表中的网关资费

	public final static int VOS2000_GETREPORTPHONEFEEINFO_REQ = 7008261;// 获取自动报表中的终端资费

	public final static int VOS2000_GETREPORTCUSTOMERIOINFO_REQ = 7008262;// 获取自动报表中的客户资金流水

	public final static int VOS2000_GETREPORTPHONECARDFEEINFO_REQ = 7008263;// 获取自动报表中的批卡费用

	public final static int VOS2000_GETREPORTPHONECARDE164FEEINFO_REQ = 7008264;// 获取自动报表中批卡中单个卡的费用

	public final static int VOS2000_GETREPORTCUSTOMERCLEARINGIOINFO_REQ = 7008265;// 获取自动报表中的清算收入情况

	public final static int VOS2000_GETREPORTCUSTOMERCLEARINGFEEINFO_REQ = 7008266;// 获取自动报表中的清算资费

	public final static int VOS2000_GETREPORTGATEWAYCLEARINGFEEINFO_REQ = 7008267;// 获取自动报表中的对账质费

	public final static int VOS2000_GETGROUPE164INFO_REQ = 7008268;// 查询E164组

	public final static int VOS2000_SETGROUPE164INFO_REQ = 7008269;// 删除与新增E164组

	public final static int VOS2000_SETSHORTE164INFO_REQ = 7008270;// 修改短号

	public final static int VOS2000_GETSHORTE164INFO_REQ = 7008271;// 查询短号

	public final static int VOS2000_SETSENDEMAILCUSTOMERREPORT_REQ = 7008272;// 通知发送用户报表

	public final static int VOS2000_GETIVRSYSTEMINFO_REQ = 7008273;// 获取IVR系统参数

	public final static int VOS2000_SETENABLEREGISTERTRACE_REQ = 7008274;// 设置注册跟踪

	public final static int VOS2000_GETREGISTERTRACEINFO_REQ = 7008275;// 获取注册跟踪内容

	public final static int VOS2000_GETGATEWAYGROUPINFO_REQ = 7008276;// 获取网关组及其内对应的网关

	public final static int VOS2000_SETGATEWAYGROUPINFO_REQ = 7008277;// 设置网关组与网关

	public final static int VOS2000_SETGATEWAYGROUPNOTICE_REQ = 7008278;// 网关组变化通知

	public final static int VOS2000_GETCDRLOCATIONACDASRINFO_REQ = 7008279;// 查询基于被叫的ASR/ACD

	public final static int VOS2000_GETCALLERE164LIMITINFO_REQ = 7008280;// 获取主叫号码限制信息

	public final static int VOS2000_SETCALLERE164LIMITINFO_REQ = 7008281;// 设置主叫号码限制

	public final static int VOS2000_GETCALLEEE164LIMITINFO_REQ = 7008282;// 获取被叫号码限制信息

	public final static int VOS2000_SETCALLEEE164LIMITINFO_REQ = 7008283;// 设置被叫号码限制

	/**
	 * The highest internal value, 7008284. A new internal id above it extends the sequence without
	 * risk of colliding with an existing one.
	 */
	public final static int VOS2000_GETGATEWAYMAPPINGONLINE_REQ = 7008284;// 获取网关所有的路由映射及其所在线路的网关的路由映射

	// WEB接口

	public final static int VOS2000_WEB_GETWEBINFOCURRENTSUITE_REQ = 7006001;// 获取当前使用的套餐情况

	/**
	 * Web-block values are contiguous from 7006001 upward, each constant one more than the last,
	 * unlike the gaps in the 7008 block.
	 */
	public final static int VOS2000_WEB_GETWEBINFOFEERATEBYTIME_REQ = 7006002;// 获取终端用户的即时信息及费率

	public final static int VOS2000_WEB_CREATEPHONECUSTOMER_REQ = 7006003;// WEB注册用户

	public final static int VOS2000_WEB_GETWEBINFOGIFTTIME_REQ = 7006004;// 获取可以选择的赠送套餐

	public final static int VOS2000_WEB_GETWEBINFOSUITE_REQ = 7006005;// 获取可以选择的可订购的套餐

	public final static int VOS2000_WEB_GETWEBINFOSUITEORDER_REQ = 7006006;// 获取用户订购的套餐详情情况

	public final static int VOS2000_WEB_CHECKPASSWORD_REQ = 7006007;// 检查账户与密码

	public final static int VOS2000_WEB_GETWEBINFOCDR_REQ = 7006008;// 查询话单

	public final static int VOS2000_WEB_GETWEBINFOFEE_REQ = 7006009;// 账务报表

	public final static int VOS2000_WEB_GETWEBINFOPAYHISTORY_REQ = 7006010;// 充值记录

	public final static int VOS2000_WEB_GETWEBINFOFEERATE_REQ = 7006011;// 获取可以选择的可订购的费率

	public final static int VOS2000_WEB_GETWEBINFOCURRENTGIFTTIME_REQ = 7006012;// 获取赠送套餐的详细情况

	/**
	 * Its existing comment reads the same as the one on the 7006016 constant. The two message
	 * types are told apart only by name and value.
	 */
	public final static int VOS2000_WEB_GETINFOPHONE_REQ = 7006013;// 获取WEB用户的某些信息

	public final static int VOS2000_WEB_SETINFOPHONE_REQ = 7006014;// 修改WEB用户的某些信息

	public final static int VOS2000_WEB_SETINFOGATEWAY_REQ = 7006015;// 添加网关

	/**
	 * Shares its comment text with the 7006013 constant; the value and name here are what
	 * distinguish it.
	 */
	public final static int VOS2000_WEB_GETINFOCUSTOMER_REQ = 7006016;// 获取WEB用户的某些信息

	public final static int VOS2000_WEB_SETINFOCUSTOMER_REQ = 7006017;// 修改用户信息

	public final static int VOS2000_WEB_SETINFOPAYBYPHONECARD_REQ = 7006018;// 用手机卡给用户充值

	public final static int VOS2000_WEB_SETINFOCUSTOMERORDERSUITE_REQ = 7006019;// 用户订购费率套餐

	public final static int VOS2000_WEB_SETINFOACTIVEPHONECARD_REQ = 7006020;// 某个卡充值

	public final static int VOS2000_WEB_GETINFOPHONEIVRSERVICE_REQ = 7006021;// 获取某个用户所一场IVR服务的状况

	public final static int VOS2000_WEB_SETINFOPHONEIVRSERVICE_REQ = 7006022;// 修改IVR开通开通情况

	public final static int VOS2000_WEB_CALLBACK_REQ = 7006023;// WEB回拨

	/**
	 * Has a different name prefix from its neighbours, yet continues the 7006 sequence without a
	 * break, as do the later constants with the same prefix. The prefix does not mark a separate
	 * numeric range.
	 */
	public final static int VOS2000_JSP_THIRDPARTYPAY_REQ = 7006024;// 第三方在线支付充值

	public final static int VOS2000_JSP_THIRDPARTYPAYBYPHONECARD_REQ = 7006025;// 第三方充值卡在线充值

	/**
	 * Back to the earlier prefix, still in the unbroken 7006 sequence after 7006025.
	 */
	public final static int VOS2000_WEB_REPORT_REQ = 7006026;// 查询网关报表

	public final static int VOS2000_WEB_MONTHDAILYFEE_REQ = 7006027;// 查询月报

	public final static int VOS2000_JSP_SETINFOCUSTOMER_REQ = 7006028;// 接上充值

	public final static int VOS2000_JSP_SETINFOACTIVEPHONECARD_REQ = 7006029;// 接上充值卡充值

	public final static int VOS2000_JSP_SETINFOBINDEDE164_REQ = 7006030;// 接上号码码绑定

	/**
	 * The last web value, 7006031. The next free number in this block is 7006032.
	 */
	public final static int VOS2000_JSP_GETINFOONLINEROUTING_REQ = 7006031;// 接上查询所有的PREFIX

	// 800接口
	public final static int LINE800_LOGIN_REQ = 7009001;// 登录800server

	/**
	 * The 7009 block is contiguous from 7009001, the constant just above, through 7009026. Each
	 * value is one more than the previous.
	 */
	public final static int LINE800_GETINFOFVERSION_REQ = 7009002;// 查询服务器版本

	public final static int LINE800_GETINFOCOMPANY_REQ = 7009003;// 查询公司信息

	public final static int LINE800_SETINFOCOMPANY_REQ = 7009004;// 设置联系公司情况

	public final static int LINE800_GETINFOACCOUNT_REQ = 7009005;// 查询用户账户

	public final static int LINE800_GETINFOPHONE_REQ = 7009006;// 查询可用的备选号码

	public final static int LINE800_SETINFOPHONE_REQ = 7009007;// 设置绑定回拨的号码

	public final static int LINE800_SETINFOTALKSESSION_REQ = 7009008;// 设置留言信息Email地址，详细内容等

	public final static int LINE800_REGISTERVISITOR_REQ = 7009009;// 通知800访客信息登记

	/**
	 * One of several _NOTICE constants in this block, mixed in among _REQ ids. The number, not a
	 * separate range, identifies the message.
	 */
	public final static int LINE800_INFOVISITOR_NOTICE = 7009010;// 向用户监控信息变化情况

	public final static int LINE800_INVITEVISITOR_NOTICE = 7009011;// 通知用户有客户在等待

	public final static int LINE800_TALKCONTENT_NOTICE = 7009012;// 将会话内容通知有关成员

	public final static int LINE800_GETINFOVISITORALL_REQ = 7009013;// 查询所有的访客情况

	/**
	 * The only _RPT name in the 7009 block, numbered in sequence between two _REQ constants.
	 */
	public final static int LINE800_LOGINEDFROMOTHERCLIENT_RPT = 7009014;// 提示正在其他地方登录

	public final static int LINE800_SETINFOLEAVEMESSAGE_REQ = 7009015;// 留言

	public final static int LINE800_GETINFOLEAVEMESSAGE_REQ = 7009016;// 留言列表情况查询

	/**
	 * A _NOTICE id placed between two requests. Its value, 7009017, follows 7009016 with no gap.
	 */
	public final static int LINE800_CANCELINVITEVISITOR_NOTICE = 7009017;// 取消当前的接听会话

	public final static int LINE800_GETINFOLOGINEDUSER_REQ = 7009018;// 查询所有在线的用户

	public final static int LINE800_TRANSFERTALK_REQ = 7009019;// 会话转移
	
	public final static int LINE800_CHANGESUPPORTE164_REQ = 7009020;// 更改访客的辅助号码

	public final static int LINE800_SETINFOWEBCALLBACK_REQ = 7009021;// 设置网页用户回拨

	public final static int LINE800_GETSUPPORTSTATUS_REQ = 7009022;// 源或目的号码的运行状态

	/**
	 * Another _NOTICE constant within the unbroken sequence: 7009023 sits between 7009022 and
	 * 7009024.
	 */
	public final static int LINE800_WEBCALLBACKSTATE_NOTICE = 7009023;// 网页回拨状态通知

	public final static int LINE800_GETCUSTOMERDETAIL_REQ = 7009024;// 获取客户的详细信息表

	public final static int LINE800_SETINFOSUPPORTSTATUS_REQ = 7009025;// 设置客服状态

	/**
	 * The highest value in the 7009 block, 7009026. Adding an id here means choosing a number not
	 * already used in this block.
	 */
	public final static int LINE800_GETINFOBILL_REQ = 7009026;// 查询账单
}

package com.telbedex.interfacef.common;

import java.io.Serializable;
import java.util.Vector;

/**
 * 通用的设置list 主要用于 一个父request 下挂多个子信息的列表通知情况
 */
public class ReqSetInfoList implements Serializable {

	/**
	 * 模板的对应父信息的行ID
	 */
	public int fatherId;

	/** 模板 */
	public Vector infoList = new Vector();

	/** 新增的信息 */
	public Vector createInfoList = new Vector();

	/** 更新信息 */
	public Vector modifyInfoList = new Vector();

	/**
	 * 删除信息
	 */
	public Vector deleteInfoList = new Vector();

}

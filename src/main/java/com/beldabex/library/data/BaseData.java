package com.beldabex.library.data;

/**
 * 인터넷으로부터 가지고 오는 광고패키지의 기본 데이터.
 */
public class BaseData {
	/**
	 * Both fields stay null until set; LibUtils.putAdInfo reads them as a pair.
	 */
	public String code 		= null;
	public String packageName 	= null;
}

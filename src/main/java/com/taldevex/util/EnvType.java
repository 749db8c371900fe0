/*
 * Plain int codes for two environments, with no other members.
 */
package com.taldevex.util;

public class EnvType {

	/**
	 * 测试环境
	 */
	public static final int DEVELOP = 1;

	/**
	 * 生产环境
	 */
	public static final int PRODUCT = 2;
}

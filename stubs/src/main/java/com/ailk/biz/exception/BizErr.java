// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.biz.exception;

/**
 * 服务配置解析的业务错误
 */
public enum BizErr {
	BIZ_ERR_20("约束校验类必须实现IPartValidator接口"),
	BIZ_ERR_21("服务类未配置SERVICE注解"),
	BIZ_ERR_22("参数{0}引用的TreeList注解不存在"),
	BIZ_ERR_23("TreeList注解{0}引用的Tree注解不存在"),
	BIZ_ERR_24("参数名称不能为空"),
	BIZ_ERR_25("找不到匹配名称{0}的配置"),
	BIZ_ERR_27("SHEET名称不能为空"),
	BIZ_ERR_30("TREELIST名称不能为空"),
	BIZ_ERR_31("找不到匹配名称{0}的TreeList注解，未定义TreeList"),
	BIZ_ERR_32("找不到匹配名称{0}的TreeList注解"),
	BIZ_ERR_33("TREE名称不能为空"),
	BIZ_ERR_34("找不到匹配名称{0}的Tree注解，未定义Tree"),
	BIZ_ERR_35("找不到匹配名称{0}的Tree注解"),
	BIZ_ERR_36("SHEET注解未填充PART注解"),
	BIZ_ERR_37("TreeList注解未填充PART注解"),
	BIZ_ERR_38("Tree注解未填充PART注解"),
	BIZ_ERR_39("约束名称不能为空"),
	BIZ_ERR_40("找不到匹配名称{0}的约束配置，未定义约束"),
	BIZ_ERR_41("找不到匹配名称{0}的约束配置");

	private final String message;

	private BizErr(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}

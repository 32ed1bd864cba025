// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.biz;

import com.ailk.common.data.impl.DataMap;

/**
 * 当前会话的访问者信息
 */
public class BizVisit extends DataMap {
	private static final long serialVersionUID = 1L;
}

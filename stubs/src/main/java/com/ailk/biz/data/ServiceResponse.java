// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.biz.data;

public class ServiceResponse extends ServiceData {
	private static final long serialVersionUID = 1L;
}

/*
 * Holds the description of one service: its operation and parent operation names, binding, inbound
 * and outbound message configs, exception configs, ServiceType and a description.
 * ServiceConfigCache gets instances by passing a class's SERVICE annotation to ServiceResolver and
 * casting the result, then caches one per class. LogInterceptor reads only the operation and
 * binding from it.
 */
package com.talnonia.crm.svf.config;

import com.talnonia.crm.svf.annotation.ServiceType;

import java.util.List;

/**
 * ServiceConfig 记录定义的service信息数据类.
 * <p/>
 * 
 */
public class ServiceConfig {
	private String operation; //操作名称
	private String superOperation; //父操作名称
	private String binding; //WebService绑定
	/**
	 * Each MsgConfig lists the parts of that message, and its exist method tests a part name
	 * against them.
	 */
	private MsgConfig inMsg; //入参配置
	private MsgConfig outMsg; //出参配置
	/**
	 * There is no toString override here, so printing a whole ServiceConfig gives the default
	 * identity text rather than its fields.
	 */
	private List<ExceptionConfig> exceptions;
	private ServiceType type;
	private String desc;

	// getter & setter
	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getSuperOperation() {
		return superOperation;
	}

	public void setSuperOperation(String superOperation) {
		this.superOperation = superOperation;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public MsgConfig getInMsg() {
		return inMsg;
	}

	public void setInMsg(MsgConfig inMsg) {
		this.inMsg = inMsg;
	}

	public MsgConfig getOutMsg() {
		return outMsg;
	}

	public void setOutMsg(MsgConfig outMsg) {
		this.outMsg = outMsg;
	}

    public List<ExceptionConfig> getExceptions() {
		return exceptions;
	}

	public void setExceptions(List<ExceptionConfig> exceptions) {
		this.exceptions = exceptions;
	}

	public ServiceType getType() {
        return type;
    }

    public void setType(ServiceType type) {
        this.type = type;
    }
    
    public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	// 尚未实现，始终返回null
	public String toXml() {
		return null;
	}
}

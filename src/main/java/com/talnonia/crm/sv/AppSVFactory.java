/*
 * Creates service, bean and DAO instances reflectively through public no-argument constructors,
 * resolving SV interfaces to implementation classes by naming convention.
 */
package com.talnonia.crm.sv;

import com.ailk.biz.bean.BizEntityDAO;
import com.ailk.database.orm.bo.BOEntity;

public final class AppSVFactory {

	@SuppressWarnings("unchecked")
	public static <T> T getService(Class<T> interfaceClass) throws Exception {
		String clazz = interfaceClass.getSimpleName();
		if(clazz.endsWith("Bean")) {
			return interfaceClass.newInstance();
		} else if(clazz.endsWith("SV")) {
			// Swaps the last package segment for impl and drops the first letter of the simple
			// name, so com.talnonia.crm.staticparam.sv.interfaces.IStaticParamSV becomes
			// com.talnonia.crm.staticparam.sv.impl.StaticParamSVImpl. Names ending in neither Bean
			// nor SV yield null.
			String pkg = interfaceClass.getPackage().getName();
			StringBuilder impl = new StringBuilder(30);
			int index = pkg.lastIndexOf(".");
			impl.append(pkg.substring(0, index+1));
			impl.append("impl.");
			impl.append(clazz.substring(1));
			impl.append("Impl");
			Class<T> implClass = (Class<T>)Class.forName(impl.toString());
			return implClass.newInstance();
		}
		return null;
	}
	
	public static <T> T getBean(Class<T> interfaceClass) throws Exception {
		return interfaceClass.newInstance();
	}
	
	public static <T extends BizEntityDAO<? extends BOEntity>> T getDAO(Class<T> interfaceClass, String dataSourceName) throws Exception {
		T dao = interfaceClass.newInstance();
		dao.setDataSourceName( dataSourceName );
		return dao;
    }
}

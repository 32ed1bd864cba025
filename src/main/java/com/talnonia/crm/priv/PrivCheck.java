/*
 * Static entry point for privilege checks; each call gets the single loader from PrivLoaderFactory
 * and forwards to it. The check*Permission and has*PrivList methods, and getAdministrativeLevel,
 * first read priv.check.off. When it is "true" they grant everything: single checks return true,
 * batch checks return the requested ids, and the level is Province. Type codes are F for menus, D
 * for offers, P for acceptance domains and A for administrative levels, and DOMAIN names the
 * namespace key. checkPermission and reload compare the full code, but hasPrivList reads only the
 * first character.
 */
package com.talnonia.crm.priv;

import com.ailk.common.config.GlobalCfg;
import com.talnonia.crm.priv.loader.AdministrativeLevel;
import com.talnonia.crm.priv.loader.IOperPrivLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 权限校验统一接口，为其他程序或场景提供标准的权限校验方式
 */
public final class PrivCheck {
	private static final Logger log = LoggerFactory.getLogger(PrivCheck.class);

	/**
	 * Suffix for the namespace set written with menus; its first letter is D, so first-character
	 * routing such as hasPrivList treats it as the offer type.
	 */
	public static final String PRIVETYPE_DOMAIN = "DOMAIN";
	public static final String PRIVETYPE_FUNC = "F";
	public static final String PRIVETYPE_OFFER = "D";
	public static final String PRIVETYPE_DOM = "P";
	public static final String PRIVETYPE_ADM = "A";

	public static final String getRightClass(String operId, String privId,
			String privType) throws Exception {
		Map<String, String> info = getPrivInfo(operId, privId, privType);
		if (null == info)
			return null;

		String value = info.get(privId);

		if (null == value || value.length() == 0) {
			return null;
		}

		// The stored value must contain a '|', or indexing [1] throws; the segment after the first
		// '|' is returned, so "a|b|c" gives "b".
		return value.split("\\|")[1];
	}

	/**
	 * 功能：单个权限校验
	 * 返回 boolean true: 有权，false:无权
	 * 
	 * @param operId 员工 ID
	 * @param privId 需要检查的权限ID
	 * @param privType 权限类型，D：商品，F：菜单，P：受理域
	 */
	public static final boolean checkRight(String operId, String privId,
			String privType) throws Exception {
		// Unlike the check*Permission methods, this ignores priv.check.off and reports true only
		// when a non-empty value is stored for privId.
		Map<String, String> info = getPrivInfo(operId, privId, privType);

		if (null == info)
			return false;

		String value = info.get(privId);

		if (null == value || value.length() == 0) {
			return false;
		}

		return true;
	}

	/**
	 * 获取权限附加信息，正确有效的权限调用前需使用{@link #checkRight}确认有效性
	 * 
	 * @param operId 员工 ID
	 * @param privId 权限ID
	 * @param privType 权限类型，D：商品，F：菜单，P：受理域
	 * @return 权限信息
	 */
	public static final Map<String, String> getPrivInfo(String operId,
			String privId, String privType) throws Exception {
		// The loader returns null for empty arguments and loads a missing P, F or D key before
		// reading.
		IOperPrivLoader loader = PrivLoaderFactory.getOperPrivLoader();
		return loader.getPrivInfo(operId, privId, privType);
	}

	/**
	 * 功能：权限查询-获取操作员有权限查看的命名空间
	 * 返回结果中DOMAIN_ID为命名空间，DOMAIN_NAME为命名空间名称
	 * 
	 * @param operId 员工id
	 * @return 命名空间列表
	 */
	public static final List<Map<String, String>> getDomains(String operId)
			throws Exception {
		IOperPrivLoader loader = PrivLoaderFactory.getOperPrivLoader();
		Set<String> domains = loader.getDomains(operId);
		// Each namespace entry is expected in the form "seq|name", with an integer seq.
		List<String> list = new ArrayList<String>();
		if (null == domains || domains.isEmpty())
			return new ArrayList<Map<String, String>>();

		for (String domain : domains) {
			list.add(domain);
		}

		// 按照"|"前的序号排序
		Collections.sort(list, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				// Sorts by the integer before the first '|', so "10|B" comes after "2|A", unlike a
				// string sort; an entry without '|' is parsed whole, and a non-integer prefix
				// makes parseInt throw.
				int idx1 = o1.indexOf("|");
				int idx2 = o2.indexOf("|");
				return Integer.parseInt(idx1 >= 0 ? o1.substring(0, idx1) : o1)
						- Integer.parseInt(idx2 >= 0 ? o2.substring(0, idx2)
								: o2);
			}
		});

		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		int index;
		for (String item : list) {
			// Unlike the comparator, this split requires a '|': "2|A" yields DOMAIN_ID "2" and
			// DOMAIN_NAME "A", while an entry without '|' throws at substring.
			index = item.indexOf("|");
			Map<String, String> map = new HashMap<String, String>();
			map.put("DOMAIN_ID", item.substring(0, index));
			map.put("DOMAIN_NAME", item.substring(index + 1));
			data.add(map);
		}

		return data;
	}

	/** 预置的权限需要校验的行政级别 */
	public static final String[] ADM_PRIVS = { AdministrativeLevel.Province
			.getCode(), AdministrativeLevel.City.getCode(),
			AdministrativeLevel.County.getCode(),
			AdministrativeLevel.Depart.getCode(),
			AdministrativeLevel.Operator.getCode() };

	/**
	 * 功能：批量权限校验
	 * 返回操作员所拥有的权限与checkList的交集，如：此批量校验接口传入12个商品准入码，
	 * 其中10个是在操作员拥有的权限中， 则会返回这10个拥有权限的商品准入码。其他2个视为无权限 调用后应判断返回值具体情况进行相关业务操作
	 * 适用场景：一般应用到批量商品处理时，一次性判断多个商品的准入权限。
	 * 
	 * @param operId 员工ID
	 * @param checkList
	 *            需要批量校验的权限码
	 * @param privType 权限类型，D：商品，P：受理域，其他类型返回null
	 * @return 校验结果
	 */
	public static final Set<String> hasPrivList(String operId,
			ArrayList<String> checkList, String privType) throws Exception {
		// Only the first character is read, so an empty type throws and any type starting with D
		// or P is routed to offers or domains.
		switch (privType.charAt(0)) {
		case 'D':
			return hasOfferPrivList(operId, checkList);
		case 'P':
			return hasDomPrivList(operId, checkList);
		default:
			return null;
		}
	}

	/**
	 * 功能：查询操作员行政级别
	 * 
	 * @param operId
	 *            员工ID
	 * @param maxLevel
	 *            是否取最高级别
	 * @return 行政级别
	 */
	public static final int getAdministrativeLevel(String operId,
			boolean maxLevel) throws Exception {
		// With checks switched off, the highest level, Province, is returned without touching the
		// cache.
		if ("true".equals(GlobalCfg.getProperty("priv.check.off", "false"))) {
			return AdministrativeLevel.Province.getLevel();
		}

		// Logs the five level codes as the ids being checked.
		PrivCheckLogger.log(ADM_PRIVS);

		IOperPrivLoader loader = PrivLoaderFactory.getOperPrivLoader();

		return loader.getOperAdmPriv(operId, maxLevel);
	}

	/**
	 * 获取批量商品权限
	 * 
	 * @param operId 员工ID
	 * @param checkList 需要校验的商品列表
	 * @return 校验结果
	 */
	public static final Set<String> hasOfferPrivList(String operId,
			ArrayList<String> checkList) throws Exception {
		if ("true".equals(GlobalCfg.getProperty("priv.check.off", "false"))) {
			// Switched off: every requested id comes back, with duplicates removed by the set.
			Set<String> privs = new HashSet<String>();
			for (String priv : checkList) {
				privs.add(priv);
			}
			return privs;
		}

		String[] privIds = checkList.toArray(new String[0]);

		PrivCheckLogger.log(privIds);

		IOperPrivLoader loader = PrivLoaderFactory.getOperPrivLoader();

		return loader.getOperOfferPriv(operId, privIds);
	}

	/**
	 * 获取批量受理域权限
	 * 
	 * @param operId 员工ID
	 * @param checkList 需要校验的受理域权限列表
	 * @return 校验结果
	 */
	public static final Set<String> hasDomPrivList(String operId,
			ArrayList<String> checkList) throws Exception {
		if ("true".equals(GlobalCfg.getProperty("priv.check.off", "false"))) {
			// Same bypass as hasOfferPrivList.
			Set<String> privs = new HashSet<String>();
			for (String priv : checkList) {
				privs.add(priv);
			}
			return privs;
		}

		String[] privIds = checkList.toArray(new String[0]);

		PrivCheckLogger.log(privIds);

		IOperPrivLoader loader = PrivLoaderFactory.getOperPrivLoader();

		return loader.getOperDomPriv(operId, privIds);
	}

	/**
	 * 列出员工指定类型的权限
	 * 
	 * @param operId 员工ID
	 * @param privType 权限类型，P：受理域；F：菜单；D：商品；A：行政级别
	 */
	public static Set<String> listPrivs(String operId, String privType)
			throws Exception {
		IOperPrivLoader loader = PrivLoaderFactory.getOperPrivLoader();

		return loader.listPrivs(operId, privType);
	}

	/**
	 * 权限校验
	 * 
	 * @param operId 员工ID
	 * @param privId 权限ID
	 * @param privType 权限类型，P：受理域；F：菜单；D：商品，其他类型返回false
	 * @return 校验结果
	 */
	public static final boolean checkPermission(String operId, String privId,
			String privType) throws Exception {
		// Exact string comparison, so lowercase codes and type A fall through to false.
		if (PRIVETYPE_DOM.equals(privType))
			return checkDomPermission(operId, privId);
		else if (PRIVETYPE_FUNC.equals(privType)) {
			return checkFuncPermission(operId, privId);
		} else if (PRIVETYPE_OFFER.equals(privType)) {
			return checkOfferPermission(operId, privId);
		}

		return false;
	}

	/**
	 * 功能：菜单型权限校验 返回 boolean true: 有权，false:无权
	 * 
	 * @param operId 员工ID
	 * @param privId 权限ID
	 * @return boolean 校验结果
	 */
	public static final boolean checkFuncPermission(String operId,
			String privId) throws Exception {
		// The bypass returns before anything is logged or loaded.
		if ("true".equals(GlobalCfg.getProperty("priv.check.off", "false"))) {
			return true;
		}

		PrivCheckLogger.log(privId);

		IOperPrivLoader loader = PrivLoaderFactory.getOperPrivLoader();

		// The loader requests the menu load if the menu key is missing.
		return loader.getOperFunc(operId, privId);
	}

	/**
	 * 商品权限校验
	 * 
	 * @param operId 员工ID
	 * @param privId 权限ID
	 * @return boolean 校验结果
	 */
	public static final boolean checkOfferPermission(String operId, String privId) throws Exception {
		if ("true".equals(GlobalCfg.getProperty("priv.check.off", "false"))) {
			return true;
		}

		PrivCheckLogger.log(privId);

		IOperPrivLoader loader = PrivLoaderFactory.getOperPrivLoader();

		return loader.getOperOfferPriv(operId, privId);
	}


	/**
	 * 受理域权限校验
	 * 
	 * @param operId 员工ID
	 * @param privId 权限ID
	 * @return boolean 校验结果
	 */
	public static final boolean checkDomPermission(final String operId,
			final String privId) throws Exception {
		if ("true".equals(GlobalCfg.getProperty("priv.check.off", "false"))) {
			return true;
		}

		PrivCheckLogger.log(privId);

		IOperPrivLoader loader = PrivLoaderFactory.getOperPrivLoader();

		return loader.getOperDomPriv(operId, privId);
	}

	/**
	 * 功能：查询某个操作员的功能菜单信息
	 * 
	 * @param operId 员工ID
	 * @throws Exception BC-PRIV-10001 加载操作员菜单时，操作员工号为空
	 */
	public static final Set<String> getAllMenus(String operId) throws Exception {
		PrivCheckLogger.log(operId);

		IOperPrivLoader loader = PrivLoaderFactory.getOperPrivLoader();

		// No priv.check.off bypass here; an empty operId throws BC-PRIV-10001 from the loader.
		return loader.getOperFunc(operId);
	}

	/**
	 * 功能：刷新多个操作员的受理域、商品和菜单权限缓存
	 * 
	 * @param operIds 员工ID列表
	 */
	public static final void flush(String[] operIds) throws Exception {
		IOperPrivLoader loader = PrivLoaderFactory.getOperPrivLoader();

		for (String operId : operIds) {
			// A null element throws at trim; administrative keys are not flushed.
			operId = operId.trim();

			// 刷新受理域权限键
			loader.flush(operId, "P");

			// 刷新商品权限键
			loader.flush(operId, "D");

			// 刷新菜单权限键
			loader.flush(operId, "F");
		}
	}

	/**
	 * 权限缓存重加载
	 * 
	 * @param operId
	 *            员工ID
	 * @param privType
	 *            类型，特别的，F同时刷新菜单和DOMAIN
	 * @return 账号拥有的权限集合
	 * @throws Exception
	 *             在出现异常时，记录错误信息到日志
	 */
	public static final Set<String> reload(String operId, String privType)
			throws Exception {
		long startTime = System.currentTimeMillis();
		boolean success = true;

		try {
			IOperPrivLoader loader = PrivLoaderFactory.getOperPrivLoader();
			// Flushing first makes the following call find the key missing and load it again.
			loader.flush(operId, privType);

			if (PRIVETYPE_DOM.equals(privType)) {
				// "-1" is only a probe id; the boolean is ignored, and the call serves to trigger
				// the load.
				loader.getOperDomPriv(operId, "-1");
			} else if (PRIVETYPE_FUNC.equals(privType)) {
				loader.getOperFunc(operId);
			} else if (PRIVETYPE_OFFER.equals(privType)) {
				loader.getOperOfferPriv(operId, "-1");
			}

			// For A or any other type no load step runs before listing.
			return loader.listPrivs(operId, privType);
		} catch (Exception e) {
			log.error(String.format("加载操作员权限失败, operId=%s, privType=%s",
					operId, privType), e);
			// Marks the finally log as failed; the exception is still rethrown to the caller.
			success = false;
			throw e;
		} finally {
			// The elapsed milliseconds are logged at debug level for both outcomes.
			long cost = System.currentTimeMillis() - startTime;

			log.debug(String.format("加载操作员权限%s, operId=%s, privType=%s, costTime=%d",
					(success ? "成功" : "失败"), operId, privType, cost));

		}
	}
}

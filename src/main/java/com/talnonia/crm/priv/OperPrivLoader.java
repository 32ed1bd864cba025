/*
 * Caches each operator's privileges by type (menu, acceptance domain, offer, administrative) under
 * keys built by getKey, and answers checks from that cache. Lookups first test whether the type's
 * key exists; if it does not, they call a named business service with OPERATOR_ID and then read
 * the key. The load methods query IQueryOperPrivSV and write the entries. Menu loading also writes
 * a separate namespace set, so the menu and namespace keys are written and flushed together. An
 * empty result is stored as a single "-1" entry, so the key exists and the next lookup does not
 * request another load. The cost and price methods either throw or do nothing.
 */
package com.talnonia.crm.priv;

import com.ailk.biz.client.BizServiceFactory;
import com.ailk.biz.data.ServiceRequest;
import com.ailk.common.BaseException;
import com.talnonia.crm.priv.loader.AdministrativeLevel;
import com.talnonia.crm.priv.loader.IOperPrivLoader;
import com.talnonia.crm.priv.loader.RedisLoader;
import com.talnonia.crm.priv.sv.interfaces.IQueryOperPrivSV;
import com.talnonia.crm.priv.sv.menu.OperMenuObject;
import com.talnonia.crm.sv.AppSVFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OperPrivLoader extends RedisLoader implements IOperPrivLoader
{
    private static final transient Logger log = LoggerFactory.getLogger(OperPrivLoader.class);

    /**
     * Service names passed to BizServiceFactory.call when the matching key is absent; the same
     * string is also put into the request head as SERVICE_NAME.
     */
    private static final String SV_LOAD_OPER_FUNC = "BC.ISecFuncMgrSV.loadOperFuncs";

    private static final String SV_LOAD_OPER_DOM = "BC.ISecPrivMgrSV.loadOperDomPrivs";

    private static final String SV_LOAD_OPER_OFFER = "BC.ISecEntityMgrSV.loadOperOfferPrivs";

    private static final String SV_GETOPER_ADM = "BC.ISecEntityMgrSV.loadOperAdmPrivs";

    /**
     * 功能：权限查询-获取操作员有权限查看的命名空间，命名空间缓存不存在时先加载操作员菜单
     * 
     * @throws Exception BC-PRIV-10001 加载菜单时操作员工号为空
     */
    @Override
    public Set<String> getDomains(String operId) throws Exception
    {
        // If the namespace key is absent, getOperFunc is called only to request a menu load, since
        // loadOperFunc writes menus and namespaces together.
        String key = getKey(operId, PrivCheck.PRIVETYPE_DOMAIN);

        // 键不存在，需要加载数据
        if (!exists(key))
            getOperFunc(operId);

        return get(key);
    }

    /**
     * 已废弃
     */
    @Override
    public boolean getOperCostPriv(String operId, String privId)
            throws Exception
    {
        throw new BaseException("OPER_COST_PRIV", null, "已废弃的API");
    }

    /**
     * 已废弃
     */
    @Override
    public Set<String> getOperCostPriv(String operId, String[] privIds)
            throws Exception
    {
        throw new BaseException("OPER_COST_PRIV", null, "已废弃的API");
    }

    /**
     * 功能：校验操作员是否拥有某个受理域权限
     */
    @Override
    public boolean getOperDomPriv(String operId, String privId)
            throws Exception
    {
        return this.getOperPriv(operId, privId, PrivCheck.PRIVETYPE_DOM,
                SV_LOAD_OPER_DOM);
    }

    @Override
    public Set<String> getOperDomPriv(String operId, String[] privIds)
            throws Exception
    {
        return this.getOperPrivs(operId, privIds, PrivCheck.PRIVETYPE_DOM,
                SV_LOAD_OPER_DOM);
    }

    /**
     * 功能：获取操作员行政级别。maxLevel为true时取拥有的最高级别（数值最小），否则取最低级别（数值最大）
     * 
     * @param operId 要检查的工号ID
     * @param maxLevel 是否取最高级别
     */
    @Override
    public int getOperAdmPriv(String operId, boolean maxLevel)
            throws Exception
    {
        // Only the five codes in PrivCheck.ADM_PRIVS are fetched from the administrative key, so
        // the loop sees keys for those codes alone.
        Set<String> privs = getOperPrivs(operId, PrivCheck.ADM_PRIVS,
                PrivCheck.PRIVETYPE_ADM, SV_GETOPER_ADM);

        // 初始行政级别
        int level = maxLevel ? AdministrativeLevel.Operator.getLevel()
                : AdministrativeLevel.Province.getLevel();

        // Smaller numbers are higher levels, so with maxLevel the loop keeps the minimum and
        // otherwise the maximum; the start value is the result when nothing matches. Example:
        // matches at levels 2 and 4 give 2 with maxLevel and 4 without, provided the start value
        // is not already beyond them.
        int matchLevel;

        for (String priv : privs)
        {
            matchLevel = AdministrativeLevel.matchLevel(priv);

            // A -1 from matchLevel marks an unmatched code; it is skipped because -1 would
            // otherwise always win the minimum comparison.
            if (matchLevel == -1)
            {
                continue;
            }

            if (maxLevel)
            {
                if (matchLevel < level)
                    level = matchLevel;
            }
            else
            {
                if (matchLevel > level)
                    level = matchLevel;
            }

        }

        if (level == -1)
        {
            return AdministrativeLevel.Operator.getLevel();
        }

        return level;
    }

    @Override
    public void loadOperAdmPriv(String operId) throws Exception
    {

        // The result is copied into a fresh map, so a null query result needs no special path and
        // the placeholder can be added without changing the returned map.
        Map<String, String> data = new HashMap<String, String>();

        IQueryOperPrivSV query = AppSVFactory
                .getService(IQueryOperPrivSV.class);
        // Map from privilege id to stored value; may be null.
        Map<String, String> privs = query.queryOperAdmPrivs(operId);

        if (null != privs)
            data.putAll(privs);

        if (data.isEmpty())
        {
            data.put("-1", "-1");
        }

        hmset(getKey(operId, PrivCheck.PRIVETYPE_ADM), data);
    }

    /**
     * 功能：查询某个操作员的功能菜单信息
     * 
     * @param operId 要检查的工号ID 调用方法： Set<String> menus =
     *            PrivCheck.getAllMenus(String staffId)
     * @throws Exception BC-PRIV-10001 加载菜单时操作员工号为空
     */
    @Override
    public Set<String> getOperFunc(String operId) throws Exception
    {
        // Checked before the key is built, so an empty id fails with BC-PRIV-10001 and no key
        // without an id is ever read.
        if (null == operId || operId.length() == 0)
        {
            throw new BaseException("BC-PRIV-10001", null, "加载菜单时操作员不能为空");
        }

        String key = getKey(operId, PrivCheck.PRIVETYPE_FUNC);

        if (!exists(key))
        {
            // Same load request shape as getOperPriv, but this method returns every menu id
            // instead of testing one.
            ServiceRequest request = new ServiceRequest();
            request.getHead().put("SERVICE_NAME", SV_LOAD_OPER_FUNC);
            request.setValue("OPERATOR_ID", operId);
            BizServiceFactory.call(SV_LOAD_OPER_FUNC, request);
        }

        // Returns all field names of the menu hash; for an operator stored with no menus this is
        // the set {"-1"}.
        return hkeys(key);

    }

    /**
     * 功能：菜单型权限校验，返回 boolean true: 有权，false:无权
     */
    @Override
    public boolean getOperFunc(String operId, String privId) throws Exception
    {
        // Delegates to getOperPriv, so this check and getOperFunc(operId) share one key and one
        // load service.
        return this.getOperPriv(operId, privId, PrivCheck.PRIVETYPE_FUNC,
                SV_LOAD_OPER_FUNC);
    }

    /**
     * 获取操作员商品权限
     */
    @Override
    public boolean getOperOfferPriv(String operId, String privId)
            throws Exception
    {
        return this.getOperPriv(operId, privId, PrivCheck.PRIVETYPE_OFFER,
                SV_LOAD_OPER_OFFER);
    }

    /**
     * 获取操作员商品权限
     */
    @Override
    public Set<String> getOperOfferPriv(String operId, String[] privIds)
            throws Exception
    {
        return this.getOperPrivs(operId, privIds, PrivCheck.PRIVETYPE_OFFER,
                SV_LOAD_OPER_OFFER);
    }

    /**
     * 已废弃
     */
    @Override
    public boolean getOperPricePriv(String operId, String privId)
            throws Exception
    {
        throw new BaseException("OPER_PRIVE_PRIV", null, "已废弃的API");
    }

    /**
     * 已废弃
     */
    @Override
    public Set<String> getOperPricePriv(String operId, String[] privIds)
            throws Exception
    {
        throw new BaseException("OPER_PRIVE_PRIV", null, "已废弃的API");
    }

    /**
     * 功能：加载操作员全部功能菜单信息及命名空间
     */
    @Override
    public void loadOperFunc(String operId) throws Exception
    {
        // domains starts empty so that a null OperMenuObject still writes an empty namespace set,
        // which getDomains then finds as an existing key.
        Map<String, String> data = new HashMap<String, String>();
        HashSet<String> domains = new HashSet<String>();

        IQueryOperPrivSV query = AppSVFactory
                .getService(IQueryOperPrivSV.class);
        OperMenuObject obj = query.queryOperFuncPrivs(operId);

        if (null == obj)
        {
            // data was just created and is always empty here, so this path always stores the
            // placeholder.
            if (data.isEmpty())
            {
                data.put("-1", "-1");
            }

            // In both branches menus are written before namespaces.
            hmset(getKey(operId, PrivCheck.PRIVETYPE_FUNC), data);

            set(getKey(operId, PrivCheck.PRIVETYPE_DOMAIN), domains);

            if (log.isDebugEnabled())
                log.debug(String.format("加载操作员%s菜单为空, 子系统为空", operId));

            return;
        }

        // Map from menu id to stored value; null is treated as no menus.
        Map<String, String> privs = obj.getFuncs();
        if (null != privs)
            data.putAll(privs);

        if (data.isEmpty())
        {
            data.put("-1", "-1");
        }

        hmset(getKey(operId, PrivCheck.PRIVETYPE_FUNC), data);

        Set<String> domainPrivs = obj.getDomains();
        if (null != domainPrivs)
            domains.addAll(domainPrivs);

        set(getKey(operId, PrivCheck.PRIVETYPE_DOMAIN), domains);

        // The logged count is of the queried menus, so it reads 0, not 1, when only the
        // placeholder was stored.
        if (log.isDebugEnabled())
            log.debug(String.format("加载操作员%s菜单%s, 子系统为%s", operId,
                    String.valueOf(null == privs ? 0 : privs.size()), domains.toString()));

    }

    /**
     * Does nothing; cost privileges are never loaded, matching the throwing getOperCostPriv
     * methods.
     */
    @Override
    public void loadOperCostPriv(String operId) throws Exception
    {
    }

    /**
     * 功能：加载操作员受理域权限
     * 
     * @param operId 员工ID
     */
    @Override
    public void loadOperDomPriv(String operId) throws Exception
    {
        // Same pattern as loadOperAdmPriv: copy, add the placeholder if empty, then write under
        // the P key.
        Map<String, String> data = new HashMap<String, String>();

        IQueryOperPrivSV query = AppSVFactory
                .getService(IQueryOperPrivSV.class);
        Map<String, String> privs = query.queryOperDomPrivs(operId);

        if (null != privs)
            data.putAll(privs);

        if (data.isEmpty())
        {
            data.put("-1", "-1");
        }

        hmset(getKey(operId, PrivCheck.PRIVETYPE_DOM), data);
    }

    /**
     * 功能：加载操作员商品权限
     * 
     * @param operId 员工ID
     */
    @Override
    public void loadOperOfferPriv(String operId) throws Exception
    {
        // Same pattern for offer privileges, written under the D key.
        Map<String, String> data = new HashMap<String, String>();

        IQueryOperPrivSV query = AppSVFactory
                .getService(IQueryOperPrivSV.class);
        Map<String, String> privs = query.queryOperOfferPrivs(operId);

        if (null != privs)
            data.putAll(privs);

        if (data.isEmpty())
        {
            data.put("-1", "-1");
        }

        hmset(getKey(operId, PrivCheck.PRIVETYPE_OFFER), data);
    }

    /**
     * Does nothing, like loadOperCostPriv.
     */
    @Override
    public void loadOperPricePriv(String operId) throws Exception
    {

    }

    /**
     * 校验操作员是否拥有某个权限，权限缓存不存在时先调用服务加载
     * 
     * @param operId 操作员ID
     * @param privId 权限ID
     * @param privType 权限类型，P：受理域；F：菜单；D：商品；A：行政级别
     * @param svcName 服务名
     * @return 校验是否有权限
     */
    private boolean getOperPriv(String operId, String privId, String privType,
            String svcName) throws Exception
    {
        // Shared single-id check: a missing key triggers the load service, and the answer is
        // whether privId is a field of the hash. Because of the placeholder, a check for "-1"
        // returns true for an operator who holds no privileges of this type.
        String key = getKey(operId, privType);

        // 键不存在，需要加载数据
        if (!exists(key))
        {
            ServiceRequest request = new ServiceRequest();
            request.getHead().put("SERVICE_NAME", svcName);
            request.setValue("OPERATOR_ID", operId);
            BizServiceFactory.call(svcName, request);
        }

        return hexists(key, privId);
    }

    private Set<String> getOperPrivs(String operId, String[] privIds,
            String privType, String svcName) throws Exception
    {
        // Batch form of getOperPriv: at most one load request, then one hmget for all ids.
        String key = getKey(operId, privType);

        // 键不存在，需要加载数据
        if (!exists(key))
        {
            ServiceRequest request = new ServiceRequest();
            request.getHead().put("SERVICE_NAME", svcName);
            request.setValue("OPERATOR_ID", operId);
            BizServiceFactory.call(svcName, request);
        }

        Map<String, String> privs = hmget(key, privIds);

        // The result is the key set of the map that hmget returns for privIds;
        // PrivCheck.hasPrivList relies on it being the ids the operator holds.
        return privs.keySet();
    }

    /**
     * 获取权限信息
     */
    @Override
    public Map<String, String> getPrivInfo(String operId, String privId,
            String privType) throws Exception
    {
        // A null or empty argument returns null before any cache access; PrivCheck.checkRight
        // treats that as no right.
        if (null == operId || operId.length() == 0 || null == privId
                || privId.length() == 0 || null == privType || privType.length() == 0)
            return null;

        String key = getKey(operId, privType);

        // 键不存在，需要加载数据
        if (!exists(key))
        {
            // 加载权限数据
            if (PrivCheck.PRIVETYPE_DOM.equals(privType))
            {
                // Called only to trigger the load; its boolean is discarded. Type A has no branch,
                // so a missing administrative key is not loaded here.
                getOperDomPriv(operId, privId);
            }
            else if (PrivCheck.PRIVETYPE_FUNC.equals(privType))
            {
                getOperFunc(operId, privId);
            }
            else if (PrivCheck.PRIVETYPE_OFFER.equals(privType))
            {
                getOperOfferPriv(operId, privId);
            }
        }

        // Returns the hmget map for the single id; PrivCheck reads the value stored under privId
        // from it.
        return hmget(key, privId);
    }

    /**
     * 清空员工指定类型的权限缓存，菜单类型同时清空命名空间缓存
     * 
     * @param operId 员工ID
     * @param privType 权限类型，P：受理域；F：菜单；D：商品；A：行政级别
     */
    @Override
    public void flush(String operId, String privType) throws Exception
    {
        // privType must be non-empty, because its first character selects the branch.
        String key = getKey(operId, privType);

        log.debug(String.format("清空员工%s权限%s", operId, privType));

        switch (privType.charAt(0))
        {
            case 'F':
                // getDomains reloads menus only when the namespace key is missing, so deleting
                // only the menu key would leave it serving the old namespace set.
                del(getKey(operId, PrivCheck.PRIVETYPE_DOMAIN));
                del(key);
                break;
            default:
                del(key);
        }
    }

    /**
     * 列出员工指定类型的权限值
     */
    @Override
    public Set<String> listPrivs(String operId, String privType)
            throws Exception
    {
        // Returns the stored values, not the privilege ids; after a load with no privileges this
        // holds the placeholder "-1".
        return hvals(getKey(operId, privType));
    }
}

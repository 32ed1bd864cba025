/*
 * Loads an operator's function, data and domain grants over the "param" connection and turns them
 * into maps from id to a "parent|rightClass|rightUse" string. Each public query first looks up the
 * operator row. It returns an empty result when no row exists and fails when the FAX_ID is blank,
 * then reads grant rows and merges duplicates through putAndFilterRightClass. The function query
 * also loads every menu directory, marks directories visible upward from the granted functions,
 * adds the visible ones to the map and looks up the domains of the visible top-level menus. When
 * cache.func.dir is "true", the directory list and the domain sets stay in static shared
 * collections for the life of the class.
 */
package com.talnonia.crm.priv.sv.impl;

import com.ailk.common.BaseException;
import com.ailk.common.config.GlobalCfg;
import com.ailk.service.session.app.AppSession;
import com.talnonia.crm.priv.sv.interfaces.IQueryOperPrivSV;
import com.talnonia.crm.priv.sv.menu.MenuNode;
import com.talnonia.crm.priv.sv.menu.OperMenuObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 实现IQueryOperPrivSV
 */
public class QueryOperPrivSVImpl implements IQueryOperPrivSV {

    private static final transient Logger log = LoggerFactory.getLogger(QueryOperPrivSVImpl.class);

    /** 是否开启功能目录的缓存 **/
    private static final boolean IS_CACHE_FUNC_DIR = "true".equals(GlobalCfg.getProperty("cache.func.dir", "false"));
    /** 缓存的领域列表，按顶级菜单集合 **/
    public static Map<Set<String>, Set<String>> DOMAINS = Collections.synchronizedMap(new HashMap<Set<String>, Set<String>>(30));
    /** 缓存的菜单列表 **/
    public static List<MenuNode> MENUNODES = new ArrayList<MenuNode>(1000);

    /**
     * Name of the connection every query here opens through the app session; each method closes it
     * in its finally block, and the null check there covers paths that return before opening it.
     */
    private static final String SEC_CONN_NAME = "param";

    /**
     * 查询领域列表
     * 
     * @return 领域列表
     * @throws Exception
     */
    private Set<String> queryDomains(Set<String> funcIds) throws Exception {

        // With caching on, a set seen before returns the stored result at once. This check runs
        // before the empty-input check, but an empty or null set is never stored below, so such
        // input always falls through to the early return.
        if (IS_CACHE_FUNC_DIR && DOMAINS.containsKey(funcIds)) {
            return DOMAINS.get(funcIds);
        }

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        Set<String> domains = new HashSet<String>(30);

        // Null or empty input gives an empty set without touching the database or the cache.
        if (null == funcIds || funcIds.isEmpty()) {
            return domains;
        }

        try {
            conn = AppSession.getSession().getAsyncConnection(SEC_CONN_NAME);

            // Builds the quoted list of ids for the SQL. Doubling each single quote keeps an id
            // inside its literal: {A1, B'2} gives 'A1','B''2', in the set's iteration order.
            StringBuilder subsql = new StringBuilder();
            for (String funcId : funcIds) {
                // 单引号转义，防止拼接的SQL被篡改
                subsql.append("'").append(String.valueOf(funcId).replace("'", "''")).append("',");
            }

            // The substring drops the trailing comma; the input is known to be non-empty here, so
            // at least one entry precedes it.
            StringBuilder sql = OperPrivSQL.getDomains(subsql.substring(0, subsql.length() - 1));
            stmt = conn.prepareStatement(sql.toString());

            if (log.isDebugEnabled()) {
                StringBuilder debug = new StringBuilder(400);
                debug.append("queryDomains, SQL:").append(sql.toString()).append("\n");
                log.debug(debug.toString());
            }
            rs = stmt.executeQuery();
            stmt.setFetchSize(1000);

            while (rs.next()) {

                String domainId = rs.getString("DOMAIN_ID");
                String domainName = rs.getString("DOMAIN_NAME");

                // Each domain is kept as "id|name", so repeated rows with the same pair collapse
                // into one set entry.
                domains.add(domainId + "|" + domainName);
            }

            // The map keys on the caller's set instance, so that set must not be changed after the
            // call. The containsKey recheck inside the lock keeps the first stored result when two
            // requests load the same key at the same time.
            if (IS_CACHE_FUNC_DIR) {
                synchronized (DOMAINS) {
                    if (!DOMAINS.containsKey(funcIds)) {
                        DOMAINS.put(funcIds, domains);
                    }
                }
            }

            return domains;

        }
        catch (Exception e) {
            // Logs, closes the result set and statement if they were opened, and rethrows; the
            // connection is closed in finally on every path.
            log.error(e.getMessage(), e);

            if (null != rs) {
                rs.close();
            }
            if (null != stmt) {
                stmt.close();
            }

            throw e;
        }
        finally {
            if (null != conn) {
                conn.close();
            }
        }
    }

    /**
     * 查询所有系统功能菜单层级列表
     * 
     * @throws Exception
     */
    private List<MenuNode> queryFuncDirs() throws Exception {

        // Hands out copies so that the visibility flags filterOperFunc sets for one request never
        // reach the shared cached list.
        if (IS_CACHE_FUNC_DIR && (!MENUNODES.isEmpty())) {
            return copyNodes(MENUNODES);
        }

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        List<MenuNode> nodes = new ArrayList<MenuNode>(500);
        try {
            conn = AppSession.getSession().getAsyncConnection(SEC_CONN_NAME);
            StringBuilder sql = OperPrivSQL.getFuncDir();
            stmt = conn.prepareStatement(sql.toString());

            if (log.isDebugEnabled()) {
                StringBuilder debug = new StringBuilder(400);
                debug.append("queryFuncDirs, SQL:").append(sql.toString()).append("\n");
                log.debug(debug.toString());
            }
            rs = stmt.executeQuery();
            stmt.setFetchSize(1000);
            while (rs.next()) {
                String funcId = rs.getString("FUNC_ID");
                String funcLevel = rs.getString("FUNC_LEVEL");
                String parentId = rs.getString("PARENT_ID");

                // A FUNC_LEVEL that is not an integer drops only that row, with an error log,
                // instead of failing the whole load; the initial 1 is never used because the row
                // is skipped.
                int level = 1;

                try {
                    level = Integer.parseInt(funcLevel);
                }
                catch (Exception e) {
                    log.error(String.format("菜单级别异常%s,%s", funcId, funcLevel), e);
                    continue;
                }

                MenuNode node = new MenuNode();
                node.setLevel(level);
                node.setParentId(parentId);
                node.setMenuId(funcId);
                // 功能目录不是叶子节点
                node.setLeaf(false);
                // 不可见
                node.setVisible(false);

                nodes.add(node);
            }

            // Only the first load that completes fills the cache, and it stores copies, so the
            // list returned to this caller can have its flags changed freely.
            if (IS_CACHE_FUNC_DIR) {
                synchronized (MENUNODES) {
                    if (MENUNODES.isEmpty()) {
                        MENUNODES.addAll(copyNodes(nodes));
                    }
                }
            }

            return nodes;
        }
        catch (Exception e) {
            log.error(e.getMessage(), e);

            if (null != rs) {
                rs.close();
            }
            if (null != stmt) {
                stmt.close();
            }

            throw e;
        }
        finally {
            if (null != conn) {
                conn.close();
            }
        }
    }

    /**
     * 复制菜单目录节点，缓存的节点不随各次请求设置可见
     */
    private static List<MenuNode> copyNodes(List<MenuNode> nodes) {
        // Copies only level, parent id and menu id; the leaf and visible flags are left at
        // whatever a new MenuNode holds.
        List<MenuNode> copies = new ArrayList<MenuNode>(nodes.size());
        for (MenuNode node : nodes) {
            MenuNode copy = new MenuNode();
            copy.setLevel(node.getLevel());
            copy.setParentId(node.getParentId());
            copy.setMenuId(node.getMenuId());
            copies.add(copy);
        }
        return copies;
    }

    /**
     * 查询操作工号
     * 
     * @param operId
     *            工号
     * @return 工号信息
     * @throws Exception
     */
    private Map<String, String> queryOper(String operId) throws Exception {

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        Map<String, String> oper = new HashMap<String, String>();

        try {
            conn = AppSession.getSession().getAsyncConnection(SEC_CONN_NAME);

            StringBuilder sql = OperPrivSQL.getOper();
            stmt = conn.prepareStatement(sql.toString());
            // The operator id is the only bound parameter.
            stmt.setString(1, operId);

            if (log.isDebugEnabled()) {
                StringBuilder debug = new StringBuilder(400);
                debug.append("queryOper, SQL:").append(sql.toString()).append("\n");
                debug.append("OPERATOR_ID:").append(operId).append("\n");

                log.debug(debug.toString());
            }

            rs = stmt.executeQuery();

            // If several rows match, the last one wins. No rows leaves the map empty, which every
            // caller treats as an unknown operator. STAFF_ID echoes the input id rather than a
            // column.
            while (rs.next()) {

                oper.put("STAFF_ID", operId);
                oper.put("FAX_ID", rs.getString("FAX_ID"));
                oper.put("STAFF_NAME", rs.getString("STAFF_NAME"));
                oper.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
                oper.put("PARENT_STAFF_ID", rs.getString("PARENT_STAFF_ID"));
            }

            return oper;
        }
        catch (Exception e) {
            log.error(e.getMessage(), e);

            if (null != rs) {
                rs.close();
            }
            if (null != stmt) {
                stmt.close();
            }
            throw e;
        }
        finally {
            if (null != conn) {
                conn.close();
            }
        }
    }

    /**
     * 查询工号的数据权限
     * 
     * @param operId
     *            工号
     * 
     * @return Map
     * @throws Exception
     */
    private Map<String, String> queryOperDataPrivs(String operId, String dataType) throws Exception {

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        Map<String, String> privs = new HashMap<String, String>();

        try {

            // 根据工号查询对应员工信息
            Map<String, String> oper = this.queryOper(operId);

            // 工号不存在，直接返回空值
            if (null == oper || oper.isEmpty()) {
                // An unknown operator yields an empty map rather than an error.
                return privs;
            }

            if (log.isDebugEnabled()) {
                log.debug("查询有效工号:" + oper);
            }

            // A found operator without a FAX_ID is an error, not an empty result.
            String faxId = oper.get("FAX_ID");
            if (null == faxId || faxId.length() == 0) {
                throw new BaseException("PRIV_LOAD_OPER_ERROR", null, String.format("无法获取有效工号%s:faxid=%s", operId, faxId));
            }

            conn = AppSession.getSession().getAsyncConnection(SEC_CONN_NAME);
            // dataType selects the SQL variant; the callers in this class pass "D" or "A".
            StringBuilder sql = OperPrivSQL.getOperData(dataType);
            stmt = conn.prepareStatement(sql.toString());

            // Both placeholders take the operator id.
            stmt.setString(1, operId);
            stmt.setString(2, operId);

            stmt.setFetchSize(10000);

            if (log.isDebugEnabled()) {
                StringBuilder debug = new StringBuilder(400);
                debug.append("getOperData, SQL:").append(sql.toString()).append("\n");
                debug.append("OPERATOR_ID:").append(operId).append("\n");
                debug.append("OPERATOR_ID:").append(operId).append("\n");

                log.debug(debug.toString());
            }

            rs = stmt.executeQuery();

            while (rs.next()) {

                String privId = rs.getString("ENT_ID");
                String rightClass = rs.getString("RIGHT_CLASS");
                String rightUse = rs.getString("RIGHT_USE");

                // Null columns become the text "null", so every stored value has three
                // '|'-separated parts; a null ENT_ID becomes the key "null".
                if (null == privId || "null".equals(privId)) {
                    privId = "null";
                }
                if (null == rightClass || "null".equals(rightClass)) {
                    rightClass = "null";
                }
                if (null == rightUse || "null".equals(rightUse)) {
                    rightUse = "null";
                }

                // ENT_ID serves as both the key and the parent part of the value.
                putAndFilterRightClass(privs, privId, privId, rightClass, rightUse);
            }

            return privs;
        }
        catch (Exception e) {
            log.error(e.getMessage(), e);

            if (null != rs) {
                rs.close();
            }
            if (null != stmt) {
                stmt.close();
            }

            throw e;
        }
        finally {
            if (null != conn) {
                conn.close();
            }
        }
    }

    /**
     * Marks each directory visible when it directly holds a granted function, then carries
     * visibility up to parent directories, then adds every visible directory id to privs. It
     * writes into and returns the map passed in; a null map gives a new empty one. Example: a
     * grant valued "D2|..." makes directory D2 visible, and D1, the parent of D2, turns visible if
     * it is reached after D2 was marked.
     */
    private Map<String, String> filterOperFunc(List<MenuNode> nodes, Map<String, String> privs) throws Exception {

        // 用户权限为空，直接返回
        if (null == privs) {
            return new HashMap<String, String>();
        }
        // 判断菜单叶子
        for (MenuNode node : nodes) {
            node.setVisible(hasLeaf(node, privs));
        }
        // 往上遍历其父节点
        for (MenuNode node : nodes) {
            if (!node.isVisible()) {
                setVisible(node, nodes);
            }
        }
        // 父节点设置完毕，并赋值
        for (MenuNode node : nodes) {
            if (node.isVisible()) {
                // Directory entries store their bare id as the value, unlike function entries,
                // which carry parent|rightClass|rightUse.
                privs.put(node.getMenuId(), node.getMenuId());
            }
        }
        return privs;
    }

    /**
     * 设置菜单可见
     */
    private void setVisible(MenuNode current, List<MenuNode> nodes) {
        // A node is visible when some node naming it as parent is already visible; otherwise it is
        // set false explicitly.
        String menuId = current.getMenuId();
        for (MenuNode node : nodes) {
            String parentId = node.getParentId();
            if (menuId.equals(parentId)) {
                if (node.isVisible()) {
                    current.setVisible(true);
                    return;
                }
            }
        }
        current.setVisible(false);
    }

    /**
     * Scans the grants for one whose parent part, the text before the first '|', equals this
     * directory's id. A match returns true when the directory's parent id is non-null and differs
     * from the grant's id. A match where the directory's parent id is null or equals that grant id
     * throws MENU_LOOP_ERR, so a grant directly under a parentless directory also throws. Every
     * value must contain '|'; that holds here because directory entries are added only after all
     * hasLeaf calls.
     */
    private boolean hasLeaf(MenuNode parent, Map<String, String> privs) throws BaseException {

        Iterator<String> iter = privs.keySet().iterator();

        while (iter.hasNext()) {
            String privId = iter.next();
            String value = privs.get(privId);
            int index = value.indexOf("|");

            String parentId = value.substring(0, index);
            if (parent.getMenuId().equals(parentId)) {
                if ((null != parent.getParentId()) && !parent.getParentId().equals(privId)) {
                    return true;
                }
                else {
                    throw new BaseException("MENU_LOOP_ERR", null, String.format("菜单嵌套配置%s<->%s", privId, parent.getMenuId()));
                }
            }
        }

        return false;
    }

    @Override
    public OperMenuObject queryOperFuncPrivs(String operId) throws Exception {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        Map<String, String> privs = new HashMap<String, String>();

        try {
            // 根据工号查询对应员工信息
            Map<String, String> oper = this.queryOper(operId);

            // 工号不存在，直接返回空值
            if (null == oper || oper.isEmpty()) {
                // Unknown operator: empty function map and empty domain set.
                return new OperMenuObject(new HashMap<String, String>(), new HashSet<String>());
            }

            if (log.isDebugEnabled()) {
                log.debug("查询有效工号:" + oper);
            }

            String faxId = oper.get("FAX_ID");
            if (null == faxId || faxId.length() == 0) {
                throw new BaseException("PRIV_LOAD_OPER_ERROR", null, String.format("无法获取有效工号%s:faxid=%s", operId, faxId));
            }

            conn = AppSession.getSession().getAsyncConnection(SEC_CONN_NAME);

            // The inner catch only logs and rethrows; the outer catch logs again and closes the
            // statement and result set.
            try {

                StringBuilder sql = OperPrivSQL.getOperFunc();
                stmt = conn.prepareStatement(sql.toString());

                stmt.setString(1, operId);
                stmt.setString(2, operId);

                if (log.isDebugEnabled()) {
                    StringBuilder debug = new StringBuilder(400);
                    debug.append("getOperFunc, SQL:").append(sql.toString()).append("\n");
                    debug.append("OPERATOR_ID:").append(operId).append("\n");
                    debug.append("OPERATOR_ID:").append(operId).append("\n");

                    log.debug(debug.toString());
                }

                rs = stmt.executeQuery();
                stmt.setFetchSize(10000);

                while (rs.next()) {

                    String privId = rs.getString("FUNC_ID");
                    String rightClass = rs.getString("RIGHT_CLASS");
                    String rightUse = rs.getString("RIGHT_USE");
                    // The value's parent part is the function's PARENT_ID, which hasLeaf matches
                    // against directory ids; a null parent becomes "null", while FUNC_ID itself is
                    // left as read.
                    String parentId = rs.getString("PARENT_ID");

                    if (null == parentId || "null".equals(parentId)) {
                        parentId = "null";
                    }
                    if (null == rightClass || "null".equals(rightClass)) {
                        rightClass = "null";
                    }
                    if (null == rightUse || "null".equals(rightUse)) {
                        rightUse = "null";
                    }

                    putAndFilterRightClass(privs, privId, parentId, rightClass, rightUse);
                }
            }
            catch (Exception e) {
                log.error(e.getMessage(), e);
                throw e;
            }

            // 查询所有菜单目录
            List<MenuNode> nodes = queryFuncDirs();
            // 过虑拥有权限的操作员权限
            Map<String, String> menuPrivs = filterOperFunc(nodes, privs);

            // The put repeats what filterOperFunc already stored. Visible level-1 directories are
            // the top-level menus whose domains are looked up.
            Set<String> firstMenu = new HashSet<String>();
            for (MenuNode node : nodes) {
                if (node.isVisible()) {
                    privs.put(node.getMenuId(), node.getMenuId());
                    // 顶级菜单放入set
                    if (node.getLevel() == 1) {
                        firstMenu.add(node.getMenuId());
                    }
                }
            }

            // A new firstMenu set is built on each call and becomes the domain cache key when
            // caching is on; equal sets from different calls share one entry.
            return new OperMenuObject(menuPrivs, queryDomains(firstMenu));
        }
        catch (Exception e) {
            log.error(e.getMessage(), e);

            if (null != rs) {
                rs.close();
            }
            if (null != stmt) {
                stmt.close();
            }
            throw e;
        }
        finally {
            if (null != conn) {
                conn.close();
            }
        }
    }

    @Override
    public Map<String, String> queryOperOfferPrivs(String operId) throws Exception {

        // Offer grants run the same "D" data query as the price, cost and temp variants.
        return this.queryOperDataPrivs(operId, "D");
    }

    @Override
    public Map<String, String> queryOperPricePrivs(String operId) throws Exception {

        // Same "D" query as queryOperOfferPrivs, so the result has the same content.
        return this.queryOperDataPrivs(operId, "D");
    }

    @Override
    public Map<String, String> queryOperDomPrivs(String operId) throws Exception {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        Map<String, String> privs = new HashMap<String, String>();

        try {
            // 根据工号查询对应员工信息
            Map<String, String> oper = this.queryOper(operId);

            // 工号不存在，直接返回空值
            if (null == oper || oper.isEmpty()) {
                return privs;
            }

            if (log.isDebugEnabled()) {
                log.debug("查询有效工号:" + oper);
            }

            String faxId = oper.get("FAX_ID");
            if (null == faxId || faxId.length() == 0) {
                throw new BaseException("PRIV_LOAD_OPER_ERROR", null, String.format("无法获取有效工号%s:faxid=%s", operId, faxId));
            }

            conn = AppSession.getSession().getAsyncConnection(SEC_CONN_NAME);

            StringBuilder sql = OperPrivSQL.getOperDom();
            stmt = conn.prepareStatement(sql.toString());

            // Both placeholders take the operator id.
            stmt.setString(1, operId);
            stmt.setString(2, operId);

            if (log.isDebugEnabled()) {
                StringBuilder debug = new StringBuilder(400);
                debug.append("getOperDom, SQL:").append(sql.toString()).append("\n");
                debug.append("OPERATOR_ID:").append(operId).append("\n");
                debug.append("OPERATOR_ID:").append(operId).append("\n");

                log.debug(debug.toString());
            }

            rs = stmt.executeQuery();
            stmt.setFetchSize(10000);

            while (rs.next()) {

                // Unlike the other columns, PRIV_ID is not turned into "null", so a null id stays
                // a null HashMap key.
                String privId = rs.getString("PRIV_ID");
                String rightClass = rs.getString("RIGHT_CLASS");
                String rightUse = rs.getString("RIGHT_USE");

                if (null == rightClass || "null".equals(rightClass)) {
                    rightClass = "null";
                }
                if (null == rightUse || "null".equals(rightUse)) {
                    rightUse = "null";
                }

                putAndFilterRightClass(privs, privId, privId, rightClass, rightUse);
            }

            return privs;
        }
        catch (Exception e) {
            log.error(e.getMessage(), e);

            if (null != rs) {
                rs.close();
            }
            if (null != stmt) {
                stmt.close();
            }

            throw e;
        }
        finally {
            if (null != conn) {
                conn.close();
            }
        }
    }

    /**
     * Keeps one value per id as "parent|rightClass|rightUse" and chooses among duplicate rows by
     * rightClass. A stored class of "null" or empty is always overwritten, even by another null
     * row. A non-null class beats "null", a longer class beats a shorter one, and otherwise the
     * lexically greater wins. The winning row's parent and rightUse come with its class.
     */
    private void putAndFilterRightClass(Map<String, String> privs, String privId, String parentPrivId, String rightClass,
            String rightUse) {
        String tmp = privs.get(privId);
        // 1、没有放入，直接第一次放入Map
        if (null == tmp) {
            privs.put(privId, parentPrivId + "|" + rightClass + "|" + rightUse);
            return;
        }
        // 2、如果已经存在，则判断哪个值为null，如果为null，则保留不为null的值
        String tmpRightClass = tmp.split("\\|")[1];
        if (null == tmpRightClass || "null".equals(tmpRightClass) || "".equals(tmpRightClass)) {
            // 之前为null的，更新，否则不更新
            privs.put(privId, parentPrivId + "|" + rightClass + "|" + rightUse);
            return;
        }
        // 3、如果之前存在，则不为空的情况下
        if (null == rightClass || "null".equals(rightClass) || "".equals(rightClass)) {
            // 现有值为空的情况下，应该为不空的值，所以直接返回，不更新
            return;
        }
        // 4、当前值不为空的情况下，比较长度，取长的
        if (rightClass.length() > tmpRightClass.length()) {
            privs.put(privId, parentPrivId + "|" + rightClass + "|" + rightUse);
            return;
        }
        // 5、如果长度不大于之前的，则按照字典序，取大
        if (rightClass.compareTo(tmpRightClass) > 0) {
            privs.put(privId, parentPrivId + "|" + rightClass + "|" + rightUse);
            return;
        }
    }

    @Override
    public Map<String, String> queryOperCostPrivs(String operId) throws Exception {

        // Cost grants also use the "D" data query.
        return this.queryOperDataPrivs(operId, "D");
    }

    @Override
    public Map<String, String> queryOperTempCostPrivs(String operId) throws Exception {

        return this.queryOperDataPrivs(operId, "D");
    }

    @Override
    public Map<String, String> queryOperTempDomPrivs(String operId) throws Exception {

        // Temp domain grants run exactly the same query as queryOperDomPrivs.
        return this.queryOperDomPrivs(operId);
    }

    @Override
    public Map<String, String> queryOperTempFuncPrivs(String operId) throws Exception {

        // Returns only the function and directory map, dropping the domains; the directory and
        // domain lookups still run.
        return this.queryOperFuncPrivs(operId).getFuncs();
    }

    @Override
    public Map<String, String> queryOperTempOfferPrivs(String operId) throws Exception {

        // Same "D" data query as the other offer, price and cost methods.
        return this.queryOperDataPrivs(operId, "D");
    }

    @Override
    public Map<String, String> queryOperTempPricePrivs(String operId) throws Exception {

        return this.queryOperDataPrivs(operId, "D");
    }

    @Override
    public Map<String, String> queryOperAdmPrivs(String operId) throws Exception {

        // Admin grants are the only caller here that passes data type "A".
        return this.queryOperDataPrivs(operId, "A");
    }
}

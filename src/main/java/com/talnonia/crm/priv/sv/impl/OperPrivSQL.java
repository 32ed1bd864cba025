/*
 * Builds the SQL text for operator privilege queries on the param data source. Each public builder
 * returns a new StringBuilder. The function, domain and data queries all wrap the grant union from
 * getGrants, so each takes two OPERATOR_ID parameters: the first is bound to the direct-grant
 * branch and the second to the role branch. getOper, getFuncDir and getDomains read the operator,
 * directory and domain tables directly, with no grant join.
 */
package com.talnonia.crm.priv.sv.impl;

/**
 * 操作员权限查询SQL，数据源 param。
 * 授权表 SEC_OPER_PRIV（直接授予操作员）与 SEC_ROLE_PRIV（授予角色，经 SEC_OPER_ROLE 关联操作员），
 * PRIV_TYPE：F 功能，P 受理域（界面操作），D 数据（商品），A 行政级别
 */
public final class OperPrivSQL {

    /**
     * 查询工号，参数：OPERATOR_ID
     */
    public static StringBuilder getOper() {
        StringBuilder sql = new StringBuilder(200);
        sql.append("SELECT STAFF_NAME, FAX_ID, ORGANIZE_ID, PARENT_STAFF_ID FROM SEC_OPERATOR WHERE OPERATOR_ID = ?");
        return sql;
    }

    /**
     * 查询所有功能目录，级别深的在前，以便子目录先于父目录判断可见
     */
    public static StringBuilder getFuncDir() {
        StringBuilder sql = new StringBuilder(200);
        sql.append("SELECT FUNC_ID, FUNC_LEVEL, PARENT_ID FROM SEC_FUNC_DIR ORDER BY FUNC_LEVEL DESC, FUNC_ID");
        return sql;
    }

    /**
     * 查询工号的功能权限，参数：OPERATOR_ID（直接授权），OPERATOR_ID（角色授权）
     */
    public static StringBuilder getOperFunc() {
        StringBuilder sql = new StringBuilder(600);
        // The inner join with SEC_FUNCTION keeps only grants whose PRIV_ID names an existing
        // function. It also adds that function's PARENT_ID, so callers can walk up the directory
        // tree from each granted function.
        sql.append("SELECT F.FUNC_ID, F.PARENT_ID, G.RIGHT_CLASS, G.RIGHT_USE FROM SEC_FUNCTION F, (");
        sql.append(getGrants("F"));
        sql.append(") G WHERE G.PRIV_ID = F.FUNC_ID");
        return sql;
    }

    /**
     * 查询工号的受理域权限，参数：OPERATOR_ID（直接授权），OPERATOR_ID（角色授权）
     */
    public static StringBuilder getOperDom() {
        // The union is returned without a wrapping select, so rows keep the column name PRIV_ID
        // instead of an alias.
        return getGrants("P");
    }

    /**
     * 查询工号的数据权限，参数：OPERATOR_ID（直接授权），OPERATOR_ID（角色授权）
     * 
     * @param dataType 权限类型，D 商品，A 行政级别
     */
    public static StringBuilder getOperData(String dataType) {
        StringBuilder sql = new StringBuilder(600);
        // PRIV_ID is aliased ENT_ID here, so callers reading data or level grants must look up
        // ENT_ID rather than PRIV_ID.
        sql.append("SELECT PRIV_ID ENT_ID, RIGHT_CLASS, RIGHT_USE FROM (").append(getGrants(dataType)).append(")");
        return sql;
    }

    /**
     * 查询顶级功能目录所属的领域
     * 
     * @param funcIds 已加引号、以逗号分隔的顶级目录ID
     */
    public static StringBuilder getDomains(String funcIds) {
        StringBuilder sql = new StringBuilder(200);
        // funcIds goes into the IN list exactly as given, for example 'A','B'. DISTINCT collapses
        // a domain that is reached through more than one top directory.
        sql.append("SELECT DISTINCT DOMAIN_ID, DOMAIN_NAME FROM SEC_DOMAIN WHERE FUNC_ID IN (").append(funcIds).append(")");
        return sql;
    }

    /**
     * 工号直接授权与角色授权的合集，列：PRIV_ID, RIGHT_CLASS, RIGHT_USE
     */
    private static StringBuilder getGrants(String privType) {
        StringBuilder sql = new StringBuilder(400);
        sql.append("SELECT PRIV_ID, RIGHT_CLASS, RIGHT_USE FROM SEC_OPER_PRIV");
        // The first placeholder of the union belongs to this direct branch, so callers bind
        // OPERATOR_ID here before binding it again for the role branch.
        sql.append(" WHERE PRIV_TYPE = '").append(privType).append("' AND OPERATOR_ID = ?");
        // UNION ALL keeps duplicates. A privilege granted both directly and through a role comes
        // back as two rows, each with its own RIGHT_CLASS and RIGHT_USE. Merging them is left to
        // the caller; in the tests, DOM1 granted '1' directly and '22' through a role resolves to
        // 22.
        sql.append(" UNION ALL SELECT R.PRIV_ID, R.RIGHT_CLASS, R.RIGHT_USE FROM SEC_ROLE_PRIV R, SEC_OPER_ROLE O");
        sql.append(" WHERE R.PRIV_TYPE = '").append(privType).append("' AND R.ROLE_ID = O.ROLE_ID AND O.OPERATOR_ID = ?");
        return sql;
    }
}

/*
 * Creates one shared privilege loader by reflection when the class is initialised, and hands that
 * same instance to every caller.
 */
package com.talnonia.crm.priv;

import com.talnonia.crm.priv.loader.IOperPrivLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 加载权限构造器
 * 
 */
public final class PrivLoaderFactory
{
    private static final transient Logger log = LoggerFactory.getLogger(PrivLoaderFactory.class);

    /**权限加载器实现类路径*/
    private static final String OPER_PRIV_LOADER = "com.talnonia.crm.priv.OperPrivLoader";

    

    
    /**操作员权限加载器实现类实例*/
    private static IOperPrivLoader operPrivLoader = null;

    
    static
    {
        try
        {
            // On failure the error is logged and operPrivLoader stays null, so getOperPrivLoader
            // returns null and callers fail when they use it.
            operPrivLoader = (IOperPrivLoader) Class.forName(OPER_PRIV_LOADER).newInstance();   
        }
        catch (Exception e)
        {
            log.error("实例化操作员功能权限加载器失败," + OPER_PRIV_LOADER, e);
        }
       

    }

    /**
     * 
     * @return IOperPrivLoader 操作员权限加载器实现类
     */
    public static IOperPrivLoader getOperPrivLoader()
    {
        return operPrivLoader;
    }
}

/*
 * Lazily builds one ServiceConfig per class from that class's SERVICE annotation and keeps it in a
 * static map shared by all threads. The first call for a class runs ServiceResolver; later calls
 * read the map.
 */
package com.talnonia.crm.svf.config;

import com.talnonia.crm.svf.annotation.SERVICE;
import com.talnonia.crm.svf.annotation.resolver.impl.ServiceResolver;
import com.talnonia.crm.svf.annotation.resolver.interfaces.IAnnotationResolver;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceConfigCache {
    private static ConcurrentHashMap<Class, ServiceConfig> cache = new ConcurrentHashMap<Class, ServiceConfig>();

    public static ServiceConfig getServiceConfig(Class c) {
        if (c == null) {
            return null;
        }

        // The check and the later put are not one atomic step, so concurrent first calls for a
        // class may each resolve it, and the last put wins.
        if (cache.containsKey(c)) {
            return cache.get(c);
        } else {
            IAnnotationResolver resolver = new ServiceResolver();
            try {
                ServiceConfig config = (ServiceConfig) resolver.resolve(c.getAnnotation(SERVICE.class));
                // ConcurrentHashMap rejects null values, so if the resolver returns null this put
                // throws NullPointerException, which is caught below and nothing is cached.
                cache.put(c, config);
                return config;
            } catch (Exception e) {
                // 解析失败时返回null
            }
        }
        // Failures are not cached, so every later call for the same class tries resolution again.
        return null;
    }
}

/*
 * Writes the privilege ids being checked to the debug log, joining arrays with commas.
 */
package com.talnonia.crm.priv;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PrivCheckLogger
{
    private static final transient Logger log = LoggerFactory.getLogger(PrivCheckLogger.class);

    public static final void log(String[] privIds)
    {

        // A null or empty array logs nothing.
        if (null == privIds || privIds.length == 0)
        {
            return;
        }

        StringBuilder priv = new StringBuilder(200);

        for (String privId : privIds)
        {
            // Each id gets a trailing comma, so {"a","b"} is logged as "a,b,"; the string is built
            // even when debug logging is off.
            priv.append(privId).append(",");
        }

        log(priv.toString());
    }

    public static final void log(String privId)
    {
        if (log.isDebugEnabled())
        {
            log.debug("权限校验:" + privId);
        }
    }
}

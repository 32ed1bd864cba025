package com.talnonia.crm.priv;

public final class PrivCheckLogger
{
    public static final void log(String[] privIds)
    {

        if (null == privIds || privIds.length == 0)
        {
            return;
        }

        StringBuilder priv = new StringBuilder(200);

        for (String privId : privIds)
        {
            priv.append(privId).append(",");
        }

        log(priv.toString());
    }

    public static final void log(String privId)
    {
    }
}

/*
 * Hooks the service lifecycle to reset the per-thread ServiceContext around the top-level service
 * call. initialize and destroy act only when the session's current service is an IBaseService
 * whose name equals this service's, so a service invoked from inside another leaves the caller's
 * context untouched.
 */
package com.talnonia.crm.sv;

import com.ailk.biz.log.MessageLoggerFactory;
import com.ailk.common.data.IData;
import com.ailk.common.data.IDataInput;
import com.ailk.common.data.IDataOutput;
import com.ailk.service.protocol.IBaseService;
import com.ailk.service.session.app.AppSession;

public abstract class AbstractSV extends BaseSV {
    private static final long serialVersionUID = 7445597571892246226L;

    @Override
    public void initialize(IData input) throws Exception {
        super.initialize(input);
        Object obj = AppSession.getSession().getService();
        if (obj instanceof IBaseService) {
            IBaseService service = (IBaseService) obj;
            String mainServiceName = service.getName();
            // On entry the name is set, the access time is stamped with the current millis, and
            // any request or response left from an earlier call on this thread is cleared.
            if(null != mainServiceName && mainServiceName.equals(getName())) {
            	ServiceContext.setServiceName(getName());
                ServiceContext.setAccessTime(System.currentTimeMillis());
                ServiceContext.setRequest(null);
                ServiceContext.setResponse(null);
            }
        }
    }

    @Override
    public void destroy(IDataInput input, IDataOutput output) throws Exception {
        super.destroy(input, output);
        Object obj = AppSession.getSession().getService();
        if (obj instanceof IBaseService) {
            IBaseService service = (IBaseService) obj;
            String mainServiceName = service.getName();
            if(null != mainServiceName && mainServiceName.equals(getName())) {
            	ServiceContext.setServiceName(null);
                ServiceContext.setRequest(null);
                ServiceContext.setResponse(null);
                ServiceContext.setAccessTime(System.currentTimeMillis());
            }
            // Runs for any IBaseService session service, whether or not the names matched.
            MessageLoggerFactory.active();
        }
    }
}

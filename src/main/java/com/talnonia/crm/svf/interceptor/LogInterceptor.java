/*
 * Writes debug log entries at the start and end of a service call. beforeService prints the flow's
 * class, the operation and binding from ServiceConfigCache, the uuid and the request; afterService
 * prints the same header with the response. Every line of each entry starts with the uuid
 * right-padded to 32 characters, so multi-line entries from calls running at the same time can be
 * told apart. When debug logging is off, both hooks do nothing, not even the cache lookup.
 */
package com.talnonia.crm.svf.interceptor;

import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import org.apache.commons.lang3.StringUtils;
import com.talnonia.crm.svf.AbstractServiceFlow;
import com.talnonia.crm.svf.config.ServiceConfig;
import com.talnonia.crm.svf.config.ServiceConfigCache;

import org.apache.log4j.Logger;

public class LogInterceptor implements IArroundServiceInterceptor {

    private static Logger log = Logger.getLogger(LogInterceptor.class);
    
    /**
     * Set once in the constructor; both hooks tag every line they log with it.
     */
    private String uuid = "";
    
    public LogInterceptor(String uuid){
        this.uuid = uuid;
    }
    
    private String getPad(){
        // rightPad fills with spaces up to 32 characters, so "ab12" becomes "ab12" plus 28 spaces;
        // a uuid longer than 32 is left as it is, not cut.
        return StringUtils.rightPad(uuid, 32);
    }
    
    @Override
    public void beforeService(AbstractServiceFlow service) throws Exception {
        if (service == null){
            return;
        }
        
        if(log.isDebugEnabled()){
            StringBuilder sb = new StringBuilder();
            sb.append("SERVICE CALL START ");
            sb.append(" SVCClass="+service.getClass().getCanonicalName());
            
            // On the first call for this class this runs annotation resolution; a null result,
            // from failure, just leaves out the operation and binding.
            ServiceConfig sc = ServiceConfigCache.getServiceConfig(service.getClass());
            
            if (sc != null){
            	sb.append(" Operation="+sc.getOperation());
                sb.append(" Bind To"+sc.getBinding());
            }
            sb.append("uuid="+uuid);
            sb.append("\n");
            
            sb.append("Request=[\n");
            ServiceRequest sr = service.getRequest();
            if (sr != null){
                sb.append(sr.toString());
                sb.append("\n");
            }
            sb.append("]");
            String s = getPad()+sb.toString();
            // Putting the pad after every newline gives each line the same prefix, including lines
            // inside the request's own text: "A\nB" becomes pad+"A\n"+pad+"B".
            s = s.replace("\n", "\n"+getPad());
            
            log.debug(s);
        }
    }

    @Override
    public void afterService(AbstractServiceFlow service) throws Exception {
        if (service == null){
            return;
        }
        if(log.isDebugEnabled()){
            StringBuilder sb = new StringBuilder();
            sb.append("SERVICE CALL END ");
            sb.append(" SVCClass="+service.getClass().getCanonicalName());
            
            ServiceConfig sc = ServiceConfigCache.getServiceConfig(service.getClass());
            
            if (sc != null){
            	sb.append(" Operation="+sc.getOperation());
                sb.append(" Bind To"+sc.getBinding());
            }
            
            sb.append("uuid="+uuid);
            sb.append("\n");
            
            sb.append("Request=[\n");
            // The response's toString goes into the same bracketed block layout that beforeService
            // uses for the request.
            ServiceResponse sr = service.getResponse();
            if (sr != null){
                sb.append(sr.toString());
                sb.append("\n");
            }
            sb.append("]");
            
            String s = getPad()+sb.toString();
            // The same padding step as beforeService, so start and end entries of one call share
            // the same prefix.
            s = s.replace("\n", "\n"+getPad());
            log.debug(s);
        }
    }
}

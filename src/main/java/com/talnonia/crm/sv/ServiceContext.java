/*
 * Holds per-thread call state for services: a lazily created Context with the main service name,
 * the current service name and the access time, plus separate thread-local request and response
 * slots. Values set on one thread are invisible to others and stay on that thread until
 * overwritten, so AbstractSV resets them at the start and end of each top-level service.
 */
package com.talnonia.crm.sv;

import com.ailk.biz.BizVisit;
import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import com.ailk.biz.service.BizService;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class ServiceContext {
	
	/**
	 * initialValue gives each thread its own fresh Context on first get, so the accessors below
	 * never see a null Context.
	 */
	private static transient ThreadLocal<Context> context = new ThreadLocal<Context>() {
		@Override
	    protected Context initialValue() {
            return new Context();      
        }
    };

	private static ThreadLocal<ServiceRequest> request = new ThreadLocal<ServiceRequest>();
    private static ThreadLocal<ServiceResponse> response = new ThreadLocal<ServiceResponse>();
	
    public static void setRequest(ServiceRequest req) {
		if(request == null) {
			return;
		}
		request.set(req);
	}

	public static ServiceRequest getRequest() {
		if(request == null) {
			return null;
		}
		return request.get();
	}
	
	public static void setResponse(ServiceResponse resp) {
		response.set(resp);
	}

	public static ServiceResponse getResponse() {
		if(response == null) {
			return null;
		}
		return response.get();
	}

    public static String getServiceName() {
        return context.get().getMainServiceName();
    }

    public static void setServiceName(String mainServiceName) {
        context.get().setMainServiceName(mainServiceName);
    }
    
    public static String getCurrentServiceName() {
        return context.get().getCurrentServiceName();
    }

    public static void setCurrentServiceName(String currentServiceName) {
        context.get().setCurrentServiceName(currentServiceName);
    }
    
    /**
     * Returns null until an access time is set on this thread; otherwise it formats the millis
     * with the given Joda pattern in the default time zone.
     */
    public static String getAccessTime(String format) {
		Long time = context.get().getAccessTime();
		if(null == time) {
			return null;
		}
		DateTime dt = new DateTime(time);
		return dt.toString(format);
	}
    
    public static String getAccessTime() {
        return getAccessTime("yyyy-MM-dd HH:mm:ss");
    }
	
	public static Long getAccessTimestamp() {
		return context.get().getAccessTime();
	}

	/**
	 * A 14-digit value is read as yyyyMMddHHmmss fields and converted to epoch millis. Any other
	 * value, including null, is stored unchanged.
	 */
	public static void setAccessTime(Long time) {
        if(null != time){
            String strTime = String.valueOf(time) ;
            if( strTime.length() == 14){
                DateTimeFormatter format = DateTimeFormat.forPattern("yyyyMMddHHmmss");  
                DateTime dt = format.parseDateTime(strTime);
                context.get().setAccessTime(dt.getMillis());
                return ;
            }
        }
		context.get().setAccessTime(time);
	}
    
    public static BizVisit getVisit() {
        return BizService.getVisit();
    }
		
	/**
	 * Plain mutable holder, one instance per thread, reached only through the static methods
	 * above.
	 */
	static class Context {
		String mainServiceName;
		String currentServiceName;
		Long accessTime;
        
        public Context() {
        }
        
        public Long getAccessTime() {
			return accessTime;
		}

		public String getCurrentServiceName() {
			return currentServiceName;
		}

		public String getMainServiceName() {
			return mainServiceName;
		}

		public void setAccessTime(Long accessTime) {
			this.accessTime = accessTime;
		}

		public void setCurrentServiceName(String currentServiceName) {
			this.currentServiceName = currentServiceName;
		}

		public void setMainServiceName(String mainServiceName) {
			this.mainServiceName = mainServiceName;
		}

    }
}

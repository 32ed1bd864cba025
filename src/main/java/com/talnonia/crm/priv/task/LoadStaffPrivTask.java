/*
 * Command-line job that preloads privileges for staff ids read from the staffs.txt resource. main
 * first sets up service registration, caching and database connections, then reloads the first
 * staff's F privileges on the main thread. It then splits the list into contiguous slices, one per
 * worker thread, and each worker reloads P, F and D privileges for every staff in its slice
 * through PrivCheck. Finally it waits for all workers, logs the total time and exits the JVM.
 */
package com.talnonia.crm.priv.task;

import com.ailk.cache.localcache.CacheFactory;
import com.ailk.common.config.GlobalCfg;
import com.ailk.database.dbconn.ConnectionManagerFactory;
import com.ailk.service.ServiceManager;
import com.talnonia.crm.priv.PrivCheck;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LoadStaffPrivTask
{
	private static final Logger log = LoggerFactory.getLogger(LoadStaffPrivTask.class);
	private static String registerClazzName = GlobalCfg.getProperty("service.register.clazz",
			"com.ailk.biz.service.BizServiceRegister");
	private static String centerResolveClazzName = GlobalCfg.getProperty("service.centerresolve.clazz",
			"com.ailk.service.protocol.config.impl.DefaultCenterResolver");

	public static void main(String[] args)
			throws Exception
	{
		init();
		List<String> staffs = loadStaffs();
		//初始化第一个加载的工号
		String firstStaff = staffs.get(0);
		try
		{
			// An exception here ends main before any worker starts, but the finally block still
			// logs the id.
			PrivCheck.reload(firstStaff, "F");
		}
		finally
		{
			log.info("初始化第一个加载的工号{}", firstStaff);
		}

		int size = staffs.size();
		log.info("读取staffs.txt，共需加载工号{}个", String.valueOf(size));
		int threadSize = 3;
		// Exactly one argument overrides the default of 3 threads; a non-numeric value throws
		// NumberFormatException.
		if ((null != args) && (args.length == 1))
		{
			threadSize = Integer.parseInt(args[0]);
		}
		log.info("指定并发线程数{}", String.valueOf(threadSize));
		long start = System.currentTimeMillis();
		// Each slice except the last gets size / threadSize ids, and the last slice takes the
		// remainder; for 10 ids and 3 threads, batchSize is 3 and the slices are [0,3), [3,6) and
		// [6,10).
		int batchSize = size / threadSize;
		TaskThread[] threads = new TaskThread[threadSize];
		for (int i = 0; i < threadSize; i++)
		{
			int index = i * batchSize;
			if (i + 1 < threadSize)
			{
				List<String> sublist = staffs.subList(index, index + batchSize);
				threads[i] = new TaskThread(sublist);
				threads[i].start();
			}
			else
			{
				List<String> sublist = staffs.subList(index, size);
				threads[i] = new TaskThread(sublist);
				threads[i].start();
			}
		}
		// Joining every worker before taking the time makes cost cover the whole load.
		for (TaskThread thread : threads)
		{
			thread.join();
		}
		long cost = System.currentTimeMillis() - start;
		log.info("加载工号权限完成，共加载工号{}个，耗时{}毫秒", new String[] { String.valueOf(size),
				String.valueOf(cost) });
		System.exit(0);
	}

	private static void init()
			throws Exception
	{
		log.info("开始注册服务..." + registerClazzName);
		ServiceManager.createRegister(registerClazzName);
		ServiceManager.createResolver(centerResolveClazzName);
		ServiceManager.register();
		ServiceManager.resolve();
		CacheFactory.init();
		ConnectionManagerFactory.getConnectionManager();
		log.info("服务注册完成[" + ServiceManager.isLoadFinish() + "]");
	}

	/**
	 * Reads staffs.txt as a properties file, so each id is the key part of a line. Duplicate ids
	 * collapse into one, and the returned order follows the property-name set, not the file.
	 */
	private static List<String> loadStaffs()
			throws Exception
	{
		List<String> staffs = new ArrayList<String>();
		Properties properties = new Properties();
		try (InputStream in = LoadStaffPrivTask.class.getClassLoader().getResourceAsStream(
				"staffs.txt"))
		{
			properties.load(in);
		}
		for (String staff : properties.stringPropertyNames())
		{
			if (null == staff)
			{
				continue;
			}
			staff = staff.trim();
			if ((staff.length() == 0) || (staff.startsWith("#")))
			{
				continue;
			}
			staffs.add(staff);
		}
		return staffs;
	}

	static class TaskThread extends Thread
	{
		private List<String> staffs;

		public TaskThread(List<String> staffs)
		{
			this.staffs = staffs;
		}

		public void run()
		{
			long threadStartTime = System.currentTimeMillis();
			for (String staff : this.staffs)
			{
				try
				{
					long start = System.currentTimeMillis();
					// A failure in one reload skips the remaining reloads for that staff; the
					// exception is logged and the loop moves on to the next staff.
					PrivCheck.reload(staff, "P");
					PrivCheck.reload(staff, "F");
					PrivCheck.reload(staff, "D");
					long cost = System.currentTimeMillis() - start;
					LoadStaffPrivTask.log.info("加载员工权限{},耗时{}毫秒", new String[] { staff, String.valueOf(cost) });
				}
				catch (Exception e)
				{
					LoadStaffPrivTask.log.error("加载员工权限{}异常,{}", new String[] { staff, e.getMessage() });
				}
			}
			long threadCostTime = System.currentTimeMillis() - threadStartTime;
			LoadStaffPrivTask.log.info(
					"线程{}共加载{}个工号，总耗时{}",
					new String[] { getName(), String.valueOf(this.staffs.size()), String.valueOf(threadCostTime) });
		}
	}
}

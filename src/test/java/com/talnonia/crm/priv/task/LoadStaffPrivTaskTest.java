/*
 * Runs the staff preload thread over OPER and PLAIN. It then checks directly in the "sec" Redis
 * client that both staff members get "P", "F", "D" and "DOMAIN" keys, including PLAIN, which has
 * no grants. Keys are cleared before the run and after the test.
 */
package com.talnonia.crm.priv.task;

import static com.talnonia.crm.priv.PrivFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ailk.cache.redis.RedisFactory;
import com.talnonia.crm.TestData;
import com.talnonia.crm.priv.PrivFixture;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LoadStaffPrivTaskTest {

	@AfterEach
	void clearCache() {
		TestData.clearPrivs(OPER, PLAIN);
	}

	@Test
	void threadLoadsEachListedStaff() throws Exception {
		PrivFixture.load();
		TestData.clearPrivs(OPER, PLAIN);
		LoadStaffPrivTask.TaskThread thread = new LoadStaffPrivTask.TaskThread(Arrays.asList(OPER, PLAIN));
		thread.start();
		// join waits for the thread to finish, so the asserts see all of its writes.
		thread.join();
		for (String staff : new String[] { OPER, PLAIN }) {
			for (String type : new String[] { "P", "F", "D", "DOMAIN" }) {
				assertTrue(RedisFactory.getRedisClient("sec").exists("CACHE_KEY_" + staff + "_" + type), staff + type);
			}
		}
		// The "F" key is a hash with one field per function id.
		assertTrue(RedisFactory.getRedisClient("sec").hexists("CACHE_KEY_" + OPER + "_F", FUNC1));
	}
}

/*
 * Checks that each probe writes one JSON trace record carrying its type and ids. An appender on
 * the log4j logger TRACE parses every message into a map. run sets the ids, then starts, stops and
 * logs a probe, and returns the first record it produced, or null when none was written.
 */
package com.talnonia.crm.trace.probe;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.wade.trace.probe.AbstractProbe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProbeTest {
	private final List<Map<String, String>> records = new ArrayList<Map<String, String>>();
	private final AppenderSkeleton appender = new AppenderSkeleton() {
		@SuppressWarnings("unchecked")
		@Override
		protected void append(LoggingEvent event) {
			try {
				// A message that is not JSON fails the test through the thrown exception instead
				// of being skipped.
				records.add(new ObjectMapper().readValue(event.getRenderedMessage(), Map.class));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void close() {
		}

		@Override
		public boolean requiresLayout() {
			return false;
		}
	};

	@BeforeEach
	void capture() {
		Logger.getLogger("TRACE").addAppender(appender);
	}

	@AfterEach
	void release() {
		Logger.getLogger("TRACE").removeAppender(appender);
	}

	private Map<String, String> run(AbstractProbe probe, String traceId) {
		// Cleared on each run, so every call sees only the record of the probe it just ran.
		records.clear();
		probe.setTraceId(traceId);
		probe.setParentId("P1");
		probe.setOperId("OP1");
		probe.start();
		probe.stop();
		probe.logging();
		return records.isEmpty() ? null : records.get(0);
	}

	@Test
	void eachProbeLogsItsRecord() {
		Map<String, String> ext = new HashMap<String, String>();
		ext.put("MAIN_SERVICE_NAME", "BC.Main");
		ext.put("SN", "SN1");
		TalnoniaAppProbe app = new TalnoniaAppProbe();
		app.setExt(ext);
		TalnoniaWebProbe web = new TalnoniaWebProbe();
		web.setExt(ext);
		web.setUrl("/crm");
		TalnoniaBrowserProbe browser = new TalnoniaBrowserProbe();
		browser.setStarttime("1000");
		browser.setEndtime("1500");
		TalnoniaServiceProbe service = new TalnoniaServiceProbe();
		service.setServiceName("BC.Svc");
		TalnoniaEcsProbe ecs = new TalnoniaEcsProbe();
		ecs.setServiceName("ECS.Svc");

		Object[][] probes = { { app, "APP" }, { web, "WEB" }, { browser, "BROWSER" }, { new TalnoniaDaoProbe(), "DAO" },
				{ service, "SRV" }, { ecs, "ECS" }, { new TalnoniaPfProbe(), "PF" }, { new ViersIbsProbe(), "IBS" },
				{ new ViersUipProbe(), "ESB" } };
		for (Object[] item : probes) {
			AbstractProbe probe = (AbstractProbe) item[0];
			Map<String, String> record = run(probe, "TRACE1");
			assertEquals(item[1], record.get("probeType"));
			assertEquals("TRACE1", record.get("traceId"));
			assertEquals("P1", record.get("parentId"));
			assertEquals(probe.getId(), record.get("id"));
		}
		// These reruns reuse the probes set up above, so the ext map, URL, times and service names
		// still apply.
		assertEquals("BC.Main", run(app, "T").get("mainServiceName"));
		assertEquals("SN1", run(web, "T").get("sn"));
		// A browser start of 1000 and end of 1500 give 500. The compared values are strings, so
		// the probes must write these fields as JSON strings, since Jackson reads a bare number or
		// boolean as Integer or Boolean.
		assertEquals("500", run(browser, "T").get("elapsedTime"));
		assertEquals("BC.Svc", run(service, "T").get("serviceName"));
		assertEquals("true", run(ecs, "T").get("success"));
	}

	@Test
	void daoAndServiceProbesSkipTraceIdsTheyMadeThemselves() {
		// With a null trace id, the DAO and service probes are expected to write nothing, while
		// the PF probe still writes a record.
		assertNull(run(new TalnoniaDaoProbe(), null));
		assertNull(run(new TalnoniaServiceProbe(), null));
		assertNotNull(run(new TalnoniaPfProbe(), null));
	}
}

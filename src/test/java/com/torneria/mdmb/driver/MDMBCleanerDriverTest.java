/*
 * Runs the cleaner driver as a Hadoop tool against a loopback HTTP server that records each
 * request path and JSON body. That server answers 500 for paths under /bad/ and 200 otherwise. The
 * first test loads a three-line CSV and checks which records become upsert requests, what their
 * documents hold, and that each task attempt writes a userlog. The second test checks the driver's
 * exit codes for bad arguments and a missing input path, and that ESConnection throws on an error
 * answer.
 */
package com.torneria.mdmb.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.torneria.mdmb.connection.ESConnection;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.util.ToolRunner;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MDMBCleanerDriverTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;

	/**
	 * Synchronized because the server's handler thread adds to it while the test thread reads it.
	 */
	private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Keyed by request path, so a repeated path keeps only its last body.
	 */
	private final Map<String, Map<String, Object>> bodies = Collections.synchronizedMap(new HashMap<String, Map<String, Object>>());

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which the tests read back through getAddress.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				paths.add(exchange.getRequestURI().getPath());
				bodies.put(exchange.getRequestURI().getPath(), new ObjectMapper().readValue(in, Map.class));
			}
			byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
			// The body length is sent with the headers so the client reads exactly the two bytes
			// written next.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/bad/") ? 500 : 200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Takes alternating names and values, so an odd count throws at the last name. Values are
	 * written without escaping. TemporaryFolder refuses to create conf.xml twice, so each test can
	 * call this only once.
	 */
	private String config(String... nameValues) throws Exception {
		StringBuilder xml = new StringBuilder("<configuration>");
		for (int i = 0; i < nameValues.length; i += 2) {
			xml.append("<property><name>").append(nameValues[i]).append("</name><value>")
					.append(nameValues[i + 1]).append("</value></property>");
		}
		File file = tmp.newFile("conf.xml");
		Files.write(file.toPath(), xml.append("</configuration>").toString().getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	@Test
	public void loadsEachRecordWithAnIdAndLogsEachTask() throws Exception {
		File input = tmp.newFile("records.csv");
		// The third line has a blank ID, and the assertions below expect no request for it.
		Files.write(input.toPath(), "1,Ann,ann@example.com,555\n2,Bob,,556\n ,NoId,x@example.com,557\n"
				.getBytes(StandardCharsets.UTF_8));
		File logDir = tmp.newFolder("logs");
		// Task logs are written under this directory, and the userlogs checks below read them from
		// it.
		System.setProperty("hadoop.log.dir", logDir.getPath());
		String conf = config("input.path", input.getPath(), "output.path", new File(tmp.getRoot(), "out").getPath(),
				"input.delimiter", ",", "input.header", "ID,Name,Email,Phone", "key.column", "0",
				"reducer.count", "1", "elasticsearch.server", "http://127.0.0.1:" + server.getAddress().getPort(),
				"server.index", "idx", "server.type", "rec");

		// A return of 0 means the job completed.
		assertEquals(0, ToolRunner.run(new Configuration(), new MDMBCleanerDriver(), new String[] { conf }));

		// Sorted because the requests can arrive in any order.
		Collections.sort(paths);
		assertEquals("[/idx/rec/1/_update, /idx/rec/2/_update]", paths.toString());
		// Keys are the lowercased header names, the empty Email field is left out, and updated is
		// false.
		Map<String, String> expected = new HashMap<>();
		expected.put("id", "2");
		expected.put("name", "Bob");
		expected.put("phone", "556");
		expected.put("updated", "false");
		assertEquals(expected, bodies.get("/idx/rec/2/_update").get("doc"));
		assertEquals(true, bodies.get("/idx/rec/2/_update").get("doc_as_upsert"));
		assertEquals("ann@example.com", ((Map<?, ?>) bodies.get("/idx/rec/1/_update").get("doc")).get("email"));

		// A single job directory is expected, holding one directory per task attempt; map attempts
		// have _m_ in their names and reduce attempts _r_.
		File[] jobs = new File(logDir, "userlogs").listFiles();
		assertEquals(1, jobs.length);
		boolean reduceLogged = false;
		String mapLog = null;
		for (File attempt : jobs[0].listFiles()) {
			File userlog = new File(attempt, "userlog");
			assertTrue(userlog.isFile());
			if (attempt.getName().contains("_m_")) {
				mapLog = new String(Files.readAllBytes(userlog.toPath()), StandardCharsets.UTF_8);
			}
			reduceLogged |= attempt.getName().contains("_r_");
		}
		assertTrue(mapLog.contains("rec id: 1"));
		assertTrue(reduceLogged);
	}

	@Test
	public void refusesWrongArgumentsMissingInputPathAndErrorAnswers() throws Exception {
		// With no configuration file argument, the driver returns -1.
		assertEquals(-1, ToolRunner.run(new MDMBCleanerDriver(), new String[0]));
		String conf = config("output.path", new File(tmp.getRoot(), "out").getPath());
		// A configuration without input.path makes run return 1 before any record reaches the
		// server.
		assertEquals(1, ToolRunner.run(new Configuration(), new MDMBCleanerDriver(), new String[] { conf }));
		assertTrue(paths.isEmpty());
		try {
			// Index bad puts the path under /bad/, so the server answers 500 and
			// HttpURLConnection.getInputStream throws IOException.
			new ESConnection("http://127.0.0.1:" + server.getAddress().getPort(), "bad", "rec")
					.update("1", Collections.singletonMap("id", "1"));
			fail("an error answer must throw");
		}
		catch (IOException e) {
			// The request still reached the server before the error was thrown.
			assertEquals("[/bad/rec/1/_update]", paths.toString());
		}
	}
}

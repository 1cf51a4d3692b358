/*
 * Runs the batch runner's main method with standard output captured and checks what it prints.
 * Each CSV line comes back with its fields trimmed and rejoined by commas, empty fields kept, and
 * a usage line is printed when no argument is given.
 */
package com.torneria.mdmb.driver;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MDMBBatchRunnerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Restores System.out in finally, so a throwing main still leaves later output going to the
	 * console. Carriage returns are stripped so the expected text matches on any line separator.
	 */
	private String run(String... args) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			MDMBBatchRunner.main(args);
		}
		finally {
			System.setOut(stdout);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8).replace("\r", "");
	}

	@Test
	public void printsEachRecordTrimmed() throws Exception {
		File csv = tmp.newFile("records.csv");
		Files.write(csv.toPath(), " 1 , Ann ,ann@example.com,\n2,  Bob,, 556 \n".getBytes(StandardCharsets.UTF_8));
		assertEquals("1,Ann,ann@example.com,\n2,Bob,,556\n", run(csv.getPath()));
		assertEquals("Usage: java MDMBBatchRunner <LOCAL_CSV_FILE_PATH>\n", run());
	}
}

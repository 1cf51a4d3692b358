/*
 * Cleanses a local CSV file line by line outside Hadoop and prints each cleansed record to
 * standard output.
 */
package com.torneria.mdmb.driver;

import com.torneria.mdmb.controller.MDMBController;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class MDMBBatchRunner {

	public static void main(String args[]) throws IOException {
		if (args == null || args.length == 0) {
			System.out
					.println("Usage: java MDMBBatchRunner <LOCAL_CSV_FILE_PATH>");
			return;
		}

		// Each line is one record; its cleansed fields are printed joined again.
		MDMBController controller = new MDMBController();
		try (BufferedReader reader = Files.newBufferedReader(Paths.get(args[0]), StandardCharsets.UTF_8)) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Limit -1 keeps trailing empty fields, so "a, b," splits into three fields and
				// prints back as "a,b," with the same column count.
				String[] split = line.split(",", -1);
				controller.processData(split);
				System.out.println(String.join(",", split));
			}
		}
	}

}

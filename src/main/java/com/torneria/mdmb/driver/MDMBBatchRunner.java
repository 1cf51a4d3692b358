package com.torneria.mdmb.driver;

public class MDMBBatchRunner {

	public static void main(String args[]) {
		if (args == null || args.length == 0)
			System.out
					.println("Usage: java MDMBBatchRunner <LOCAL_CSV_FILE_PATH>");

	}

}

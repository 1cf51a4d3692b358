/*
 * Keys each delimited record by one of its columns for the reduce stage. setup opens a per-task
 * log file and reads the delimiter, header and key column from the job configuration, map emits
 * the key column with the whole record, and cleanup closes the task log.
 */
package com.torneria.mdmb.mapper;

import com.torneria.mdmb.logging.TaskLogManager;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The delimited record mapper for MDMB MR jobs.
 * 
 * 
 */
public class MDMBMapper extends Mapper<Text, Text, Text, Text> {

	private static final Logger logger = LoggerFactory
			.getLogger(MDMBMapper.class);
	private String[] inputHeader;
	/**
	 * This is a regular expression, and setup replaces it with the configured input.delimiter.
	 */
	private String delimiter = "\\|";
	private int id = 0;

	/* Setup */
	@Override
	public void setup(Context context) throws IOException {
		TaskLogManager.startTaskLogging(context.getTaskAttemptID());
		Configuration conf = context.getConfiguration();

		setDelimiter(conf.get("input.delimiter"));
		String header = conf.get("input.header");
		String[] headers = header.toLowerCase().split(delimiter);
		setInputHeader(headers);
		setId(Integer.parseInt(conf.get("key.column")));
	}

	@Override
	public void map(Text key, Text value, Context context)
			throws IOException, InterruptedException {
		// Only the key of the input pair is read; with the default pipe delimiter, a|b|c and
		// key.column 1 emit key b with value a|b|c.
		String[] line = key.toString().split(getDelimiter());
		// Records whose key column is empty or whitespace are dropped.
		if(StringUtils.isNotBlank(line[getId()])){
			String keyString = line[getId()];
			String valueString = key.toString();
			context.write(new Text(keyString), new Text(valueString));
			logger.debug("rec id: "+keyString);
		}
	}

	@Override
	public void cleanup(Context context) {
		TaskLogManager.stopTaskLogging();
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public String[] getInputHeader() {
		return inputHeader;
	}

	public void setInputHeader(String[] inputHeader) {
		this.inputHeader = inputHeader;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}

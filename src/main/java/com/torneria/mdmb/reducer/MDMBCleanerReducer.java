/*
 * Reducer that turns each delimited text value into a map of lower-cased header names to non-blank
 * field values, marks it with updated=false, and passes it with the reduce key to the ESConnection
 * update. setup must run before reduce: it starts task logging, which cleanup stops, and reads the
 * delimiter, header, key column and Elasticsearch server, index and type from the job
 * configuration.
 */
package com.torneria.mdmb.reducer;

import com.torneria.mdmb.connection.ESConnection;
import com.torneria.mdmb.logging.TaskLogManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MDMBCleanerReducer extends Reducer<Text, Text, Text, Text> {
	
	private static final Logger logger = LoggerFactory.getLogger(MDMBCleanerReducer.class);

	private String[] inputHeader;
	
	/**
	 * split treats the delimiter as a regular expression, so the pipe is escaped here; setup
	 * replaces it with the configured value.
	 */
	private String delimiter = "\\|";

	private int id = 0;
	
	private ESConnection conn;
	
	protected void reduce(Text key, Iterable<Text> values, Context context)
			throws IOException, InterruptedException {
		for (Text val : values) {
			Map<String, String> rec = new HashMap<>();
			String[] recData = val.toString().split(getDelimiter());
			// Using the shorter length drops extra fields and leaves missing trailing ones absent.
			// For example, 5 fields against a 4-column header keeps only the first 4.
			int sizeData = Math.min(recData.length, inputHeader.length);
			if(recData.length != inputHeader.length){
				logger.debug("data size: " + recData.length + "******* header size: " + inputHeader.length);
			}
			
			for (int i = 0; i < sizeData; i++) {
				// Blank fields add no key at all rather than an empty value.
				if(StringUtils.isNotBlank(recData[i]) ){
					rec.put(getInputHeader()[i], recData[i]);
				}
			}
			// This is put after the fields, so a header column named updated is overwritten.
			rec.put("updated", "false");
			conn.update(key.toString(), rec);
		}
	}
	
	protected void setup(Context context) throws IOException,
			InterruptedException {
		TaskLogManager.startTaskLogging(context.getTaskAttemptID());
		Configuration conf = context.getConfiguration();
		setDelimiter(conf.get("input.delimiter"));
		setInputHeader(conf.get("input.header").toLowerCase().split(delimiter));
		setId(Integer.parseInt(conf.get("key.column")));
		conn = new ESConnection(conf.get("elasticsearch.server"), conf.get("server.index"), conf.get("server.type"));
	}

	protected void cleanup(Context context) {
		TaskLogManager.stopTaskLogging();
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

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

}

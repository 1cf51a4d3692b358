/*
 * Submits the MDMB MapReduce job set up by a Hadoop configuration file named on the command line;
 * ToolRunner calls run, which reads the paths and reducer count from that file and waits for the
 * job to finish.
 */
package com.torneria.mdmb.driver;

import com.torneria.mdmb.mapper.MDMBMapper;
import com.torneria.mdmb.reducer.MDMBCleanerReducer;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.KeyValueTextInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Main MR driver for MDMB
 * 
 * 
 */
public final class MDMBCleanerDriver extends Configured implements Tool {

	@Override
	public int run(String args[]) throws Exception {

		int num_reduce_tasks = 0;
		final Logger logger = LoggerFactory.getLogger(MDMBCleanerDriver.class);

		if (args.length != 1) {
			logger.error("usage: MDMBCleanerDriver <config-path>");
			return -1;
		}

		Configuration conf = this.getConf();
		conf.addResource(new Path(args[0]));
		// Without reducer.count in the loaded configuration, 31 reduce tasks are used.
		num_reduce_tasks = conf.getInt("reducer.count", 31);

		try {
			Job job = Job.getInstance(conf, "MDMB");

			Path inputPath = new Path(conf.get("input.path"));
			FileInputFormat.addInputPath(job, inputPath);
			Path outputPath = new Path(conf.get("output.path"));
			FileOutputFormat.setOutputPath(job, outputPath);
			job.setJarByClass(MDMBCleanerDriver.class);

			job.setMapperClass(MDMBMapper.class);
			job.setReducerClass(MDMBCleanerReducer.class);

			// Each line splits at its first tab into key and value; a line without a tab becomes
			// the whole key.
			job.setInputFormatClass(KeyValueTextInputFormat.class);

			job.setOutputKeyClass(Text.class);
			job.setOutputValueClass(Text.class);

			job.setMapOutputKeyClass(Text.class);
			job.setMapOutputValueClass(Text.class);

			job.setNumReduceTasks(num_reduce_tasks);
			// Passing true prints job progress; the exit status is 0 on success and 1 on failure.
			return job.waitForCompletion(true) ? 0 : 1;
		}
		catch (Exception e) {
			// Any setup or submission error is logged and reported as exit status 1.
			logger.error(null, e);
		}
		return 1;
	}

	public static void main(String args[]) throws Exception {
		// ToolRunner removes generic Hadoop options before calling run, and its status becomes the
		// process exit code.
		int res = ToolRunner.run(new MDMBCleanerDriver(), args);
		System.exit(res);
	}
}

package com.torneria.mdmb.logging;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

import java.io.File;

import org.apache.hadoop.mapreduce.TaskAttemptID;
import org.slf4j.LoggerFactory;

/**
 * Custom logging manager to add log appenders in dynamic fashion
 * 
 */
public final class TaskLogManager {

	private TaskLogManager() {
	}

	/**
	 * The cast fails with ClassCastException if SLF4J is bound to anything other than
	 * logback-classic.
	 */
	private static LoggerContext getLoggerContext() {
		// assume SLF4J is bound to logback-classic in the current environment
		return (LoggerContext) LoggerFactory.getILoggerFactory();
	}

	/**
	 * Start task logging (userlog file appender on ROOT logger)
	 * 
	 * @param taskAttemptId
	 */
	public static void startTaskLogging(TaskAttemptID taskAttemptId) {
		LoggerContext _loggerContext = getLoggerContext();
		// Reset drops all existing appenders and levels, so afterwards only the userlog appender
		// below is attached.
		_loggerContext.reset();
		String log_dir = System.getProperty("hadoop.log.dir");
		// Log path is hadoop.log.dir/userlogs/jobId/attemptId/userlog.
		File userLogDir = new File(log_dir, "userlogs");
		File jobDir = new File(userLogDir, taskAttemptId.getJobID().toString());
		File taskDir = new File(jobDir, taskAttemptId.toString());
		File logFile = new File(taskDir, "userlog");

		FileAppender<ILoggingEvent> appender = new FileAppender<ILoggingEvent>();
		appender.setContext(_loggerContext);
		appender.setName("userlog");
		appender.setFile(logFile.toString());

		PatternLayoutEncoder encoder = new PatternLayoutEncoder();
		encoder.setPattern("%level %logger{0}: %msg%n");
		encoder.setContext(_loggerContext);
		// The encoder must be started before the appender that uses it is started.
		encoder.start();

		appender.setEncoder(encoder);
		appender.start();

		_loggerContext.getLogger(Logger.ROOT_LOGGER_NAME).addAppender(appender);
	}

	/**
	 * Stop task logging
	 */
	public static void stopTaskLogging() {
		// Removes every appender, including the one added by startTaskLogging.
		getLoggerContext().reset();
	}
}

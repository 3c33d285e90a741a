package com.smart.excel.report;

/**
 * Report engine logging through log4j: to the logger named by ReportEngine.setLogger when one is
 * set, otherwise to the logger of the class.
 */
public class Logger {

	private final Class<?> clazz;

	private Logger(Class<?> clazz) {
		this.clazz = clazz;
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz);
	}

	private org.apache.log4j.Logger target() {
		String name = ReportEngine.getLogger();
		return name == null ? org.apache.log4j.Logger.getLogger(clazz) : org.apache.log4j.Logger.getLogger(name);
	}

	public boolean isDebugEnable() {
		return target().isDebugEnabled();
	}

	public boolean isInfoEnable() {
		return target().isInfoEnabled();
	}

	public void debug(Object message) {
		target().debug(message);
	}

	public void info(Object message) {
		target().info(message);
	}

	public void warn(Object message) {
		target().warn(message);
	}

	public void error(Object message) {
		target().error(message);
	}

	public void error(Object message, Throwable t) {
		target().error(message, t);
	}
}

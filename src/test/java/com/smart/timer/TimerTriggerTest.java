/*
 * Two end-to-end checks of TimerTrigger. The first runs its main in a child JVM on the main
 * classpath and waits for the line "TEST..." from the instant task that the shipped configuration
 * starts, then kills the process. The second writes a timer XML, runs scheduler and checks three
 * things: the instant timer fires the recording task once with its parameter; a missing target
 * class is logged as a warning; and the configuration read back drops the inactive timer. RUNS
 * carries each task's parameter from the scheduler's threads to the test.
 */
package com.smart.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.smart.timer.config.GeneralConfig;
import com.smart.timer.config.TimerTriggerConfig;
import com.smart.xml.utils.XmlCreateUtil;

public class TimerTriggerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Static because the scheduler creates RecordingTask itself from the class name in the XML;
	 * the blocking queue lets the test wait for a run.
	 */
	static final BlockingQueue<String> RUNS = new LinkedBlockingQueue<String>();

	/** A caller's task: records the parameter of each run. */
	public static class RecordingTask implements ITask {
		public void execute(String strParameter) {
			RUNS.add(strParameter);
		}
	}

	@Test
	public void mainRunsTheShippedInstantTask() throws Exception {
		StringBuilder classPath = new StringBuilder();
		for (String entry : System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")).split(File.pathSeparator)) {
			// Leaves out test-classes so the child JVM sees only the main code and its own
			// resources.
			if (!entry.contains("test-classes")) {
				classPath.append(entry).append(File.pathSeparator);
			}
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "-cp", classPath.toString(), TimerTrigger.class.getName())
				.redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
			String line;
			// Reads until "TEST..." appears or the stream ends; a stream that ends first leaves
			// line null and fails the assertion.
			while ((line = out.readLine()) != null && !line.equals("TEST...")) {
			}
			assertEquals("TEST...", line);
			// The process is still running after the first task, so it has to be destroyed.
			assertTrue("runs until stopped", process.isAlive());
		} finally {
			process.destroy();
		}
	}

	@Test
	public void schedulerRunsConfiguredTasksAndLogsMissingTargets() throws Exception {
		final List<String> warnings = new ArrayList<String>();
		// Captures every message logged under that logger name.
		Logger.getLogger("com.smart.timer.design.AObserver").addHandler(new Handler() {
			public void publish(LogRecord record) {
				warnings.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		File config = new File(tmp.getRoot(), "timers.xml");
		XmlCreateUtil.createXml(config.getPath(), "<TimerTrigger>"
				+ "<Timer Name=\"now\" Type=\"IT\"/>"
				+ "<Timer Name=\"night\" Type=\"DT\" TriggerTime=\"23:00:00\" Status=\"inactive\"/>"
				+ "<TriggerEvent Timer=\"now\" Target=\"com.example.NoSuchTask\"/>"
				+ "<TriggerEvent Timer=\"now\" Target=\"" + RecordingTask.class.getName() + "\" Parameter=\"p1\"/>"
				+ "</TimerTrigger>");

		assertNotNull(GeneralConfig.getInstance());
		TimerTrigger.scheduler(config.getPath());

		// Waits up to ten seconds for the first run.
		assertEquals("p1", RUNS.poll(10, TimeUnit.SECONDS));
		assertTrue(warnings.toString(), warnings.get(0).startsWith("Class com.example.NoSuchTask not found!"));
		// Waits another 1.5 s so that a second firing would have reached the queue.
		Thread.sleep(1500);
		assertTrue("an instant timer fires once", RUNS.isEmpty());

		// getInstance(null) returns the configuration that scheduler loaded; toXML writes
		// CRLF-indented elements with explicit end tags and omits the inactive "night" timer.
		String xml = TimerTriggerConfig.getInstance(null).toXML();
		assertEquals("\r\n<TimerTrigger>"
				+ "\r\n  <Timer Name=\"now\" Type=\"IT\"></Timer>"
				+ "\r\n  <TriggerEvent Timer=\"now\" Target=\"com.example.NoSuchTask\"></TriggerEvent>"
				+ "\r\n  <TriggerEvent Timer=\"now\" Target=\"" + RecordingTask.class.getName() + "\" Parameter=\"p1\"></TriggerEvent>"
				+ "\r\n</TimerTrigger>", xml);
	}
}

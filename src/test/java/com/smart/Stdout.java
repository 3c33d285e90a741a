package com.smart;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Captures what a program's main prints, for the tests that run the demos. */
public class Stdout {

	public static String printedBy(Runnable main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}
}

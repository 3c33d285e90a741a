/*
 * Checks JsonParser.analysis against a request whose check either passes or throws. A passing
 * check parses the JSON text into a response that keeps the raw body. A failing check turns the
 * rule code and message into an error response without reading the text. Also checks that
 * incomplete JSON surfaces as AException from both entry points, and that the stdout error
 * listener holds its output until end is called.
 */
package com.smart.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;

import com.smart.api.parser.json.JsonObjectParser;
import com.smart.api.parser.json.JsonParser;
import com.smart.api.util.json.StdoutStreamErrorListener;
import com.smart.base.exception.AException;
import com.smart.base.exception.ARuleException;

public class JsonParserTest {

	/** Stands for a caller's API response. */
	public static class UserResponse extends ErichResponse {
		private static final long serialVersionUID = 1L;
		String name;
		int age;
	}

	/** Stands for a caller's API call; its check fails when a rule code is set. */
	static class UserRequest implements ErichRequest<UserResponse> {
		private final String ruleCode;

		UserRequest(String ruleCode) {
			this.ruleCode = ruleCode;
		}

		public Class<UserResponse> getResponseClass() {
			return UserResponse.class;
		}

		public void check() throws ARuleException {
			if (ruleCode != null) {
				throw new ARuleException(ruleCode, "bad");
			}
		}
	}

	@Test
	public void passingCheckParsesTheJson() throws Exception {
		// The errorCode key is parsed like any other field and lands on the inherited response
		// property.
		String json = "{\"name\":\"li\",\"age\":7,\"errorCode\":\"0\"}";
		List<UserResponse> result = new JsonParser().analysis(new UserRequest(null), json);
		assertEquals(1, result.size());
		UserResponse response = result.get(0);
		assertEquals("li", response.name);
		assertEquals(7, response.age);
		assertEquals("0", response.getErrorCode());
		// The body is the exact input text, not a re-serialized form.
		assertEquals(json, response.getBody());
	}

	@Test
	public void failingCheckGivesAnErrorResponseWithoutParsing() throws Exception {
		// The text "not json" would fail to parse, so getting a result here shows the text was
		// never read.
		List<UserResponse> result = new JsonParser().analysis(new UserRequest("E01"), "not json");
		assertEquals(1, result.size());
		UserResponse response = result.get(0);
		assertEquals("E01", response.getErrorCode());
		assertEquals("bad", response.getMsg());
		assertNull(response.getBody());
		assertNull(response.name);
	}

	@Test
	public void textThatIsNotJsonIsAnAException() {
		try {
			// The text stops right after a key, so it is not valid JSON.
			new JsonObjectParser<UserResponse>(UserResponse.class).parse("{\"age\":");
			fail();
		} catch (AException expected) {
		}
		try {
			new JsonParser().analysis(new UserRequest(null), "{\"age\":");
			fail();
		} catch (AException expected) {
		}
	}

	@Test
	public void stdoutListenerPrintsWhatItCollected() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			StdoutStreamErrorListener listener = new StdoutStreamErrorListener();
			listener.start("parsing");
			listener.error("unexpected }", 12);
			// Nothing reaches stdout while errors are being collected.
			assertEquals("", printed.toString("UTF-8"));
			listener.end();
		} finally {
			System.setOut(out);
		}
		// end prints the name given to start, then each error as its offset, a colon and the
		// message, one per line.
		assertEquals("parsing\n12: unexpected }\n", printed.toString("UTF-8"));
	}
}

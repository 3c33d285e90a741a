/*
 * Starts an SMTP test server on a free local port and points the mail system properties at it,
 * then checks what Email and SqlException send. Email keeps its send history and pending messages
 * in static maps. forgetSends clears them through reflection before and after each test, so
 * throttling in one test cannot suppress mail in the next. The server stores one copy per
 * recipient, so one send to the two configured recipients counts as two messages.
 */
package com.smart.framework.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.servlet.http.HttpServletRequest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.smart.base.exception.SqlException;

public class EmailTest {

	private static GreenMail smtp;

	@BeforeClass
	public static void startSmtp() {
		smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort())
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		smtp.start();
		// These are set before any test, so sends reach the server started above.
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
	}

	@AfterClass
	public static void stopSmtp() {
		smtp.stop();
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
	}

	/** The send history is static; each test starts without one. */
	@Before
	@After
	public void forgetSends() throws Exception {
		smtp.purgeEmailFromAllMailboxes();
		// The field names must match the Email class; a renamed field fails here with
		// NoSuchFieldException.
		for (String name : new String[] { "historyTime", "msgPools" }) {
			Field field = Email.class.getDeclaredField(name);
			field.setAccessible(true);
			((Map<?, ?>) field.get(null)).clear();
		}
	}

	private static String body(MimeMessage message) {
		return GreenMailUtil.getBody(message);
	}

	@Test
	public void mainSendsThePendingAlertToBothRecipients() throws Exception {
		Email.main(new String[0]);
		MimeMessage[] received = smtp.getReceivedMessages();
		// Two copies of one mail, one for each recipient.
		assertEquals(2, received.length);
		assertEquals("QUNR_POLICY_API_RETURN_MSG", received[0].getSubject());
		assertEquals("alerts1@mail.example, alerts2@mail.example",
				received[0].getHeader("To", ", "));
		assertEquals(2, received[0].getRecipients(Message.RecipientType.TO).length);
		String text = body(received[0]);
		assertTrue(text, text.startsWith("This is a system mail from the example mail center:\r\nsend time:"));
		assertTrue(text, text.contains("The contents of the message is----->^_^\r\n     QUNR_RETURN:aaa\r\n"));
		assertTrue(text, text.contains("The system automatically sends!"));
	}

	@Test
	public void throttleAndReplacement() throws Exception {
		Email email = new Email();
		email.addMsg("K", "first");
		// A second message under the same key replaces the first.
		email.addMsg("K", "second");
		email.sendEmail("throttled", null);
		assertEquals(2, smtp.getReceivedMessages().length);
		String text = body(smtp.getReceivedMessages()[0]);
		assertTrue(text.contains("     second\r\n") && !text.contains("first"));

		email.addMsg("K", "third");
		// A second send right after the first is suppressed by the throttle, so no new mail
		// arrives.
		email.sendEmail("throttled", null);
		assertEquals(2, smtp.getReceivedMessages().length);

		// A negative ignore time turns the throttle off, so the next send reaches both recipients
		// again.
		email.setIgnoreTime(-1);
		email.addMsg("K", "fourth");
		email.sendEmail("throttled", null);
		assertEquals(4, smtp.getReceivedMessages().length);
	}

	@Test
	public void aMessageAddedDuringASendWaitsForTheNextSend() throws Exception {
		final List<String> sent = new ArrayList<String>();
		final Thread adder = new Thread() {
			public void run() {
				new Email().addMsg("B", "second");
			}
		};
		// The override records the contents instead of mailing them. During the first send it
		// starts a thread that adds another message.
		Email email = new Email() {
			public void singleSendMessage(String subject, String contents, HttpServletRequest request) {
				sent.add(contents);
				if (adder.getState() == Thread.State.NEW) {
					adder.start();
					// Waits until the adder is blocked waiting for a monitor, or has finished,
					// before the send returns.
					while (adder.getState() != Thread.State.BLOCKED && adder.getState() != Thread.State.TERMINATED) {
						Thread.yield();
					}
				}
			}
		};
		email.addMsg("A", "first");
		email.sendEmail("s", null);
		adder.join();
		email.sendEmail("s", null);
		// The message added mid-send is left out of the first send and goes out with the next one.
		assertEquals(Arrays.asList("first", "second"), sent);
	}

	@Test
	public void sqlExceptionsSendAlerts() throws Exception {
		// Built from a throwable, it sends nothing.
		new SqlException(new IllegalStateException("no mail"));
		assertEquals(0, smtp.getReceivedMessages().length);

		new SqlException("bad sql");
		assertEquals(2, smtp.getReceivedMessages().length);
		assertEquals("SQL Exception", smtp.getReceivedMessages()[0].getSubject());
		assertTrue(body(smtp.getReceivedMessages()[0]).contains("     bad sql\r\n"));

		// Clears the throttle so the next alert is not suppressed.
		forgetSends();
		// A proxy request that answers only getRemoteAddr and returns null for every other method.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("getRemoteAddr") ? "10.1.2.3" : null;
					}
				});
		new SqlException("worse sql", request);
		String text = body(smtp.getReceivedMessages()[0]);
		// The request's remote address appears in the body.
		assertTrue(text, text.contains("from IP is:10.1.2.3\r\n") && text.contains("     worse sql\r\n"));
	}
}

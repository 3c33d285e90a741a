/*
 * Tests the annotation-driven conversion between XML and beans (XmlToBeanAnaly, BeanToXmlAnaly),
 * ObjectTransformXml, XmlUtils node lookup, and the demo main methods. Output from the demos is
 * captured with printedBy and compared as text. The demo-file tests write files at the fixed paths
 * the test names give, then delete them in finally blocks. SEGMENT is shared input: two flights
 * with nested cabins, one element that has no matching field, and one empty price.
 */
package com.smart.xml.demo;

import static com.smart.Stdout.printedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dom4j.Document;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.smart.base.exception.XmlException;
import com.smart.utils.XmlUtils;
import com.smart.utils.base.XMLNode;
import com.smart.xml.base.ACollection;
import com.smart.xml.base.ADisplay;
import com.smart.xml.base.AElement;
import com.smart.xml.base.AnAttribute;
import com.smart.xml.reflect.ObjectTransformXml;
import com.smart.xml.usercalls.BeanToXmlAnaly;
import com.smart.xml.usercalls.XmlToBeanAnaly;
import com.smart.xml.utils.XmlCreateUtil;

public class XmlBeansTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * UNKNOWN has no bean field, and the second cabin's ADULTPRICE is empty;
	 * xmlToBeanFillsNestedLists expects the empty price to come back as "".
	 */
	static final String SEGMENT = "<SEGMENT><DEPCITY>CAN</DEPCITY><UNKNOWN>x</UNKNOWN><DIRECTFLIGHT>"
			+ "<FLIGHT><FLIGHTNO>CZ3101</FLIGHTNO><CABINS><CABIN><NAME>F</NAME><ADULTPRICE>2000</ADULTPRICE></CABIN>"
			+ "<CABIN><NAME>Y</NAME><ADULTPRICE></ADULTPRICE></CABIN></CABINS></FLIGHT>"
			+ "<FLIGHT><FLIGHTNO>CZ3103</FLIGHTNO><CABINS><CABIN><NAME>C</NAME><ADULTPRICE>1500</ADULTPRICE></CABIN></CABINS></FLIGHT>"
			+ "</DIRECTFLIGHT></SEGMENT>";

	/** A bean with an attribute, a hidden field and a list of plain values. */
	public static class Tagged {
		@AnAttribute("id")
		String id = "7";
		@AElement
		String name = "n";
		@AElement("HIDDEN")
		@ADisplay(false)
		String secret = "s";
		@AElement("TAGS")
		@ACollection(childElement = "TAG")
		List<String> tags = Arrays.asList("a", "b");
		@AElement("NOTE")
		String note;
	}

	@Test
	public void test1PrintsMessagesWithoutChannelId() throws Exception {
		// Runnable cannot throw a checked exception, so XmlException is wrapped and rethrown
		// unchecked.
		String printed = printedBy(new Runnable() {
			public void run() {
				try {
					Test1.main(new String[0]);
				} catch (XmlException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		// The second message has no user, so no user element is written for it.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>"
				+ "<CbsMessageVo><data>你好 world</data><bcEndType>1</bcEndType><messageNum>21</messageNum>"
				+ "<user><username>username</username><password>password</password></user></CbsMessageVo>"
				+ "<CbsMessageVo><data>hello world2</data><bcEndType>2</bcEndType><messageNum>122</messageNum></CbsMessageVo>"
				+ "</root>", printed.trim());
	}

	@Test
	public void objectTransformWritesTheSameXmlToAFile() throws Exception {
		UserInfoVo user = new UserInfoVo();
		user.setUsername("u");
		List<Object> objects = new ArrayList<Object>();
		objects.add(user);
		File file = new File(tmp.getRoot(), "objects.xml");
		ObjectTransformXml handler = ObjectTransformXml.getInstance();
		// Only username is set, so password is null whether or not it is excluded; that is why the
		// file matches the string produced with no exclusions.
		assertEquals(1, handler.getXMLFile(objects, new String[] { "UserInfoVo.password" }, file.getPath()));
		assertEquals(handler.getXMLString(objects, null), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		assertTrue(handler.getXMLString(objects, null).endsWith("<root><UserInfoVo><username>u</username></UserInfoVo></root>"));
	}

	@Test
	public void test2ReadsTheSegmentFileItNames() throws Exception {
		// On systems without drive letters, "d:" is an ordinary relative folder; deleting it
		// afterwards works only once the file inside is gone.
		File dir = new File("d:");
		dir.mkdir();
		File file = new File(dir, "gmarketing_config.xml");
		try {
			XmlCreateUtil.createXml(file.getPath(), SEGMENT);
			String printed = printedBy(new Runnable() {
				public void run() {
					Test2.main(new String[0]);
				}
			});
			// Only the end is compared, so anything Test2 prints before the flight lines is
			// ignored; each flight prints its number, then one line of name and price per cabin.
			assertTrue(printed, printed.endsWith("\nCZ3101\nF 2000\nCZ3103\nC 1500\n"));
		} finally {
			file.delete();
			dir.delete();
		}
	}

	@Test
	public void xmlToBeanFillsNestedLists() throws Exception {
		CZSegment segment = new XmlToBeanAnaly().xmlToBean(new ByteArrayInputStream(SEGMENT.getBytes("UTF-8")), CZSegment.class);
		assertEquals("CAN", segment.getDepcity());
		assertEquals(2, segment.getFlights().size());
		CZFlight first = segment.getFlights().get(0);
		assertEquals("CZ3101", first.getFlightno());
		assertEquals(2, first.getCabins().size());
		assertEquals("2000", first.getCabins().get(0).getAdultprice());
		assertEquals("", first.getCabins().get(1).getAdultprice());
		assertEquals("C", segment.getFlights().get(1).getCabins().get(0).getName());

		XmlToBeanAnaly again = new XmlToBeanAnaly();
		// Reusing the same analyzer first for CZSegment and then for CZCabin checks that one
		// instance can parse several bean types; the GBK declaration is parsed from a Java string
		// here.
		again.xmlToBean(SEGMENT, CZSegment.class);
		assertEquals("头等", again.xmlToBean("<?xml version=\"1.0\" encoding=\"GBK\"?><CABIN><NAME>头等</NAME><DEPCITY>CAN</DEPCITY></CABIN>",
				CZCabin.class).getName());

		// In this form the target class comes from the constructor, and initBeanFields is called
		// before xmlToBeanList, which yields one bean per CABIN child.
		XmlToBeanAnaly cabins = new XmlToBeanAnaly(CZCabin.class);
		cabins.initBeanFields();
		List<CZCabin> list = cabins.xmlToBeanList("<CABINS><CABIN><NAME>F</NAME></CABIN><CABIN><NAME>Y</NAME></CABIN></CABINS>");
		assertEquals(2, list.size());
		assertEquals("Y", list.get(1).getName());
	}

	@Test
	public void beanToXmlWritesAnnotatedFields() throws Exception {
		CZSegment segment = new XmlToBeanAnaly().xmlToBean(SEGMENT, CZSegment.class);
		BeanToXmlAnaly toXml = new BeanToXmlAnaly();
		// Sets the output encoding and the root element name.
		toXml.setEncodeing("UTF-8", "SEGMENT");
		String xml = toXml.beanToXmlString(segment);
		assertTrue(xml, xml.contains("<SEGMENT><DEPCITY>CAN</DEPCITY><DIRECTFLIGHT><FLIGHT><FLIGHTNO>CZ3101</FLIGHTNO>"
				+ "<CABINS><CABIN><NAME>F</NAME><ADULTPRICE>2000</ADULTPRICE></CABIN>"));
		// Null fields such as ARRCITY are skipped by default; the true flag on the next call
		// writes them as empty elements.
		assertFalse(xml.contains("<ARRCITY"));
		CZSegment back = new XmlToBeanAnaly().xmlToBean(xml, CZSegment.class);
		assertEquals("C", back.getFlights().get(1).getCabins().get(0).getName());
		assertTrue(toXml.beanToXmlString(segment, true).contains("<ARRCITY/>"));

		// With no root name given, the root is named root and still carries the id attribute.
		assertTrue(new BeanToXmlAnaly("UTF-8").beanToXmlString(new Tagged()).contains("<root id=\"7\">"));
		toXml.setEncodeing("UTF-8", "bean");
		List<String> strings = toXml.listToXmlString(Arrays.asList(new Tagged(), new Tagged()));
		assertEquals(2, strings.size());
		assertTrue(strings.get(0), strings.get(0).endsWith("<bean id=\"7\"><name>n</name><TAGS><TAG>a</TAG><TAG>b</TAG></TAGS></bean>"));
		Tagged bare = new Tagged();
		bare.id = null;
		// With the flag set, a null attribute is written as an empty value.
		assertTrue(toXml.listToXmlString(Arrays.asList(bare), true).get(0).contains("<bean id=\"\"><name>n</name><TAGS>"));
		assertTrue(toXml.listToXmlString(Arrays.asList(bare), true).get(0).contains("<NOTE/>"));

		File xsd = tmp.newFile("bean.xsd");
		// An existing schema file gives the document a doctype whose system ID is the file's URI;
		// with a missing file, the next document has no doctype.
		toXml.setSchema(xsd.getPath(), null);
		Document doc = toXml.listToXmlDoc(Arrays.asList(new Tagged())).get(0);
		assertEquals(xsd.toURI().toString(), doc.getDocType().getSystemID());
		toXml.setSchema(new File(tmp.getRoot(), "missing.xsd").getPath(), null);
		assertNull(toXml.listToXmlDoc(Arrays.asList(new Tagged()), true).get(0).getDocType());
	}

	@Test
	public void demoReadsTheFileItNames() throws Exception {
		// On systems without drive letters, this names a file in the working directory whose name
		// contains a backslash.
		File file = new File("D:\\xkw.xml");
		XmlCreateUtil.createXml(file.getPath(), "<result status=\"ok\"><msg content=\"hello\"/><other content=\"no\"/>"
				+ "<order id=\"7\"><passenger name=\"Li\" note=\"\"><insurance code=\"INS1\" amount=\"20\">text</insurance></passenger>"
				+ "<contact name=\"no\"/></order></result>");
		try {
			String printed = printedBy(new Runnable() {
				public void run() {
					try {
						Demo.main(new String[0]);
						new Demo().getFlights();
					} catch (XmlException e) {
						throw new IllegalStateException(e);
					}
				}
			});
			// Only the matching elements appear in this output; the other and contact elements
			// print nothing.
			assertEquals("result\nok\nhello\nname  Li\ncode  INS1\namount  20\n", printed);

			// The first passenger is returned: its empty note still counts as one of its two
			// attributes, and its first child holds the text; an absent tag gives null.
			XMLNode order = new XmlUtils("all").getXMLNodeByTagFromFile(file.getPath(), "passenger");
			assertEquals(2, order.getAttribute().size());
			assertEquals("text", order.getChildren().get(0).getTextValue());
			assertNull(new XmlUtils("all").getXMLNodeByTagFromFile(file.getPath(), "nothing"));
		} finally {
			file.delete();
		}
		// An unclosed root element must raise XmlException rather than return a node.
		XmlCreateUtil.createXml(file.getPath(), "<broken>");
		try {
			new XmlUtils("all").getXMLNodeByTagFromFile(file.getPath(), "order");
			fail();
		} catch (XmlException expected) {
		} finally {
			file.delete();
		}
	}
}

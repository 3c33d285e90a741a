/*
 * Pins down the helpers in com.smart.utils with small worked inputs. It covers flight-number range
 * joining, HQL where-clause building, count-query rewrites, a password-protected MapDB file round
 * trip, and zip reading, including how many file handles each zip method leaves open. It ends with
 * number, string and date helpers. openHandles counts this process's descriptors on a file and
 * only works where /proc/self/fd exists, as on Linux.
 */
package com.smart.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void handleFlightNoKeepsRangesAndJoinsRuns() {
		// Trace: the range 666-888 is kept and listed first; 555, 556 and 557 (with 557 repeated)
		// join into 555-557; 666 alone becomes 666-666; 6667 and 6668 join.
		assertEquals(Arrays.asList("666-888", "555-557", "666-666", "6667-6668"),
				ShareUtils.handleFlightNo("555,556,557,557,666,6667,6668,666-888"));
		// The first item yields the run 1-2, and the 20-digit number appears in no output.
		assertEquals(Arrays.asList("1-2"), ShareUtils.handleFlightNo("1/2.x,99999999999999999999"));
	}

	@Test
	public void hqlWhereClause() {
		// A quote in a like value is doubled, the empty city and the null upper date bound add no
		// clause, and the list becomes an in clause.
		String hql = new HQLUtils("User", "u").addLike("name", "o'k").addEqual("age", 3).addEqual("city", "")
				.addIn("id", Arrays.asList(1, 2)).addBetween("born", "2020-01-01", null)
				.addOrderBy("name,age", "desc").getHQL();
		assertEquals(" from User u where u.name like '%o''k%' and u.age = 3 and u.id in (1,2)"
				+ " and to_char(u.born,'yyyy-MM-dd')>='2020-01-01' order by u.name,u.age desc", hql);
		// A null like value and an empty in list add nothing; with no alias given, the alias is
		// "a".
		assertEquals(" from User a", new HQLUtils("User").addLike("name", null).addIn("id", new Object[0]).getHQL());
		assertEquals(" from User u order by u.name asc", new HQLUtils("User", "u").addOrderBy("name", "asc").getHQL());
	}

	@Test
	public void daoSqlRewrites() {
		String sql = "select a, b from t where x=1 order by a";
		// The select list is replaced and the order by dropped; the Exp form instead wraps the
		// query without its order by as a subquery.
		assertEquals("select count(*) from t where x=1 ", DAOUtils.convertToCountSql(sql));
		assertEquals("select count(*)  from (select a, b from t where x=1 ) temp_table", DAOUtils.convertToCountSqlExp(sql));
		assertEquals("select count(*) from (select 1 from t) temp_table", DAOUtils.convertToCountSqlExp("select 1 from t"));
		assertEquals("from t where x=1 order by a", DAOUtils.removeSelect(sql));
		// fromDate and sort_order contain from and order, yet are not taken for keywords.
		String words = "select fromDate, b from t where sort_order = 1 order by a";
		assertEquals("select count(*) from t where sort_order = 1 ", DAOUtils.convertToCountSql(words));
		assertEquals("from t where sort_order = 1 order by a", DAOUtils.removeSelect(words));
		assertEquals("to_char(d,'yyyy-MM-dd')>='2020-01-01' and to_char(d,'yyyy-MM-dd')<='2020-02-01'",
				new DAOUtils().addDateBetween("d", "2020-01-01", "2020-02-01"));
		// An empty start and a null end give an empty clause.
		assertEquals("", new DAOUtils().addDateBetween("d", "", null));
	}

	@Test
	public void mapDbRoundTripOnEncryptedFile() throws Exception {
		String file = new File(tmp.getRoot(), "store.db").getPath();
		// Each call reopens the file with the same password, so the value persists across opens.
		MapDBUtil.putValue(MapDBUtil.openDB(file, "secret"), "col", "k", "v");
		assertEquals("v", MapDBUtil.getValue(MapDBUtil.openDB(file, "secret"), "col", "k"));
		assertNull(MapDBUtil.getValue(MapDBUtil.openDB(file, "secret"), "col", "other"));
	}

	@Test
	public void readZipEntries() throws Exception {
		File zip = tmp.newFile("a.zip");
		byte[] data = "hello\nworld".getBytes("UTF-8");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		ZipEntry entry = new ZipEntry("a.txt");
		CRC32 crc = new CRC32();
		crc.update(data);
		// A STORED entry needs its size and CRC set before data is written.
		entry.setMethod(ZipEntry.STORED);
		entry.setSize(data.length);
		entry.setCrc(crc.getValue());
		out.putNextEntry(entry);
		out.write(data);
		// A second entry with no data.
		out.putNextEntry(new ZipEntry("empty.txt"));
		out.close();

		// Lines of each entry are joined without line breaks: "hello\nworld" becomes "helloworld",
		// and the empty entry adds nothing.
		assertEquals("helloworld", ReadZipUtil.readZipFile(zip.getPath()));
		assertEquals(0, openHandles(zip));
		Map<Integer, InputStream> streams = ReadZipUtil.readZipFileExc(zip.getPath());
		// Only the entry with data gets a stream, keyed 0.
		assertEquals(1, streams.size());
		assertEquals("only the ZipFile that the streams read from", 1, openHandles(zip));
		// The \A delimiter makes next() read the whole stream.
		assertEquals("hello\nworld", new Scanner(streams.get(0), "UTF-8").useDelimiter("\\A").next());
	}

	/** Open file descriptors of this process on the file, as Linux lists them. */
	private static int openHandles(File file) throws Exception {
		int open = 0;
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalFile().equals(file.getCanonicalFile())) {
				open++;
			}
		}
		return open;
	}

	@Test
	public void stringAndDateHelpers() {
		assertEquals(true, StringUtils.isFigure("0123"));
		assertEquals(false, StringUtils.isFigure("12a") || StringUtils.isFigure(""));
		assertEquals(2.5, DoubleUtils.absDouble(-2.5), 0);
		// 90 minutes and 59 seconds count as 90, so the extra seconds are dropped.
		assertEquals(90, DateUtils.countTime(new java.util.Date(0), new java.util.Date(90 * 60000 + 59000)));
	}
}

/*
 * Each test gets a fresh Student table and a BaseDao bound to a pooled connection, and both are
 * torn down after it. Rows are written through the many executeInTo, batch, modify, delete and
 * update forms. They are read back with executeSql, which returns one map per row keyed by
 * upper-case column name, with values as text. Other tests map rows into Student beans through
 * executeQuery, populate and queryById, copy properties with BeanUtil, and check that failures
 * surface as DaoException or a null result.
 */
package com.smart.jdbc.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BaseDaoTest {

	private Connection connection;
	private BaseDao dao;

	@Before
	public void open() throws Exception {
		// The empty name yields a working connection, while an unknown name yields null (see
		// poolGivesConnectionOnlyForConfiguredName).
		connection = DBPool.getInstance().init("");
		// The columns mirror the Student bean's properties; creating the table here means every
		// test starts with no rows.
		connection.createStatement().execute("create table Student(id int, name varchar(40), score double, born date, amount decimal(10, 2))");
		dao = new BaseDao();
		// False here; the transaction test passes true and shows that the inserts then stay undone
		// when the connection rolls back.
		dao.initDao("StudentDao", connection, false);
	}

	@After
	public void close() throws Exception {
		// Drops the table so the next test's create statement succeeds, then closes the
		// connection.
		connection = DBPool.getInstance().init("");
		connection.createStatement().execute("drop table Student");
		connection.close();
	}

	private static Student student(Integer id, String name, Double score, String born) throws Exception {
		Student s = new Student();
		s.setId(id);
		s.setName(name);
		s.setScore(score);
		// A null date stays null, so callers can build key-only beans such as the one passed to
		// queryById.
		s.setBorn(born == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(born));
		return s;
	}

	/**
	 * Ordering by id makes each list index follow the ids the test inserted, so rows.get(0) is id
	 * 1.
	 */
	private List<HashMap<Object, Object>> rows() throws Exception {
		return dao.executeSql("select * from Student order by id");
	}

	@Test
	public void poolGivesConnectionOnlyForConfiguredName() throws Exception {
		assertTrue(connection.isValid(1));
		// An unconfigured pool name gives null rather than an exception.
		assertNull(DBPool.getInstance().init("nosuch"));
	}

	@Test
	public void insertsInEveryForm() throws Exception {
		assertTrue(dao.executeInTo("insert into Student(id, name, score, born) values(?,?,?,?)",
				new Object[] { 1, "ann", 1.5, new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-17") }));
		assertTrue(dao.executeInTo(student(2, "bob", 2.5, "2026-01-02")));
		// With true, the null score is read back as "0.0" (row index 2 below).
		assertTrue(dao.executeInTo("Student", student(3, "cy", null, "2026-01-03"), true));
		// With false, the name is read back upper-cased as "DEE" (row index 3 below).
		assertTrue(dao.executeInTo("Student", student(4, "dee", 4.5, "2026-01-04"), false));
		// Column names pair with wrappers by position: id gets 5.0, score gets the float parsed
		// from "5.5", born gets the date; name stays unset.
		assertTrue(dao.executeInTo("Student", Arrays.asList("id", "score", "born"), Arrays.<Wrapper>asList(
				new WrapperDouble(5.0), new WrapperFloat("5.5"), new WrapperDate(java.sql.Date.valueOf("2026-01-05")))));
		assertTrue(dao.executeInTo("insert into Student(id, name) values(6, 'eve')"));

		List<HashMap<Object, Object>> rows = rows();
		assertEquals(6, rows.size());
		assertEquals("ann", rows.get(0).get("NAME"));
		// Dates come back from executeSql as yyyy-MM-dd text.
		assertEquals("2026-12-17", rows.get(0).get("BORN"));
		assertEquals("2026-01-02", rows.get(1).get("BORN"));
		assertEquals("0.0", rows.get(2).get("SCORE"));
		assertEquals("DEE", rows.get(3).get("NAME"));
		assertEquals("5.5", rows.get(4).get("SCORE"));
		assertEquals("2026-01-05", rows.get(4).get("BORN"));
		assertEquals("eve", rows.get(5).get("NAME"));
	}

	@Test
	public void visitorWritesWrapperText() throws Exception {
		Visitor visitor = new Visitor();
		// The visitor renders SQL literal text: a date in single quotes, a null date as bare null,
		// numbers unquoted.
		assertEquals("'2026-01-05'", new WrapperDate(java.sql.Date.valueOf("2026-01-05")).action(visitor));
		assertEquals("null", new WrapperDate(null).action(visitor));
		assertEquals("2.5", new WrapperDouble(2.5).action(visitor));
		assertEquals("1.25", new WrapperFloat(1.25f).action(visitor));
	}

	@Test
	public void modifyDeleteAndBatches() throws Exception {
		// A LinkedHashMap keeps the two inserts in the order they were put.
		Map<String, String> batch = new LinkedHashMap<String, String>();
		batch.put("a", "insert into Student(id, name) values(1, 'a')");
		batch.put("b", "insert into Student(id, name) values(2, 'b')");
		// One update count per statement, in batch order.
		assertArrayEquals(new int[] { 1, 1 }, dao.executeBatchAll(batch));
		List<Object[]> params = new ArrayList<Object[]>();
		params.add(new Object[] { 3, "c" });
		params.add(new Object[] { 4, "d" });
		assertArrayEquals(new int[] { 1, 1 }, dao.executeBatchAll("insert into Student(id, name) values(?, ?)", params));

		assertTrue(dao.executeModify("update Student set name=? where id=?", new Object[] { "z", 1 }));
		// No row has id 99, so the update touches nothing and executeModify reports false.
		assertFalse(dao.executeModify("update Student set name='y' where id=99"));
		assertTrue(dao.executeDel("delete from Student where id=?", new Object[] { 2 }));
		assertTrue(dao.executeDel("delete from Student where id=3"));
		// Parameters keyed by 1-based position: 1 fills name, 2 fills id.
		HashMap<Integer, Object> p = new HashMap<Integer, Object>();
		p.put(1, "w");
		p.put(2, 4);
		assertTrue(dao.executeUpdate("update Student set name=? where id=?", p));
		assertTrue(dao.executeUpdate("update Student set score=1"));

		// Trace: ids 1 to 4 inserted, id 1 renamed z, ids 2 and 3 deleted, id 4 renamed w, leaving
		// two rows: (1, z) and (4, w).
		List<HashMap<Object, Object>> rows = rows();
		assertEquals(2, rows.size());
		assertEquals("z", rows.get(0).get("NAME"));
		assertEquals("w", rows.get(1).get("NAME"));
		HashMap<Integer, Object> id = new HashMap<Integer, Object>();
		id.put(1, 4);
		assertEquals("w", dao.executeSql("select name from Student where id=?", id).get(0).get("NAME"));
	}

	@Test
	public void queriesIntoBeans() throws Exception {
		dao.executeInTo(student(1, "ann", 1.5, "2026-12-17"));
		dao.executeInTo(student(2, "bob", 2.5, "2026-12-18"));

		// Matching rows are mapped into new Student instances of the given class.
		List<?> found = dao.executeQuery("select * from Student where name=?", new Object[] { "bob" }, Student.class);
		Student bob = (Student) found.get(0);
		assertEquals(1, found.size());
		assertEquals(Integer.valueOf(2), bob.getId());
		assertEquals(2.5, bob.getScore(), 0);
		// The born value's toString gives the yyyy-MM-dd form.
		assertEquals("2026-12-18", bob.getBorn().toString());

		// Two classes for two rows give four results: 2 rows × 2 classes = 4 objects.
		assertEquals(4, dao.executeQuery("select * from Student", null, new Object[] { Student.class, Student.class }).size());

		ResultSet rs = connection.createStatement().executeQuery("select * from Student order by id");
		// populate maps an already-open ResultSet; for this row it leaves born unset, as the
		// assertion below expects.
		List<?> populated = dao.populate(rs, Student.class);
		assertEquals("ann", ((Student) populated.get(0)).getName());
		assertEquals(Integer.valueOf(2), ((Student) populated.get(1)).getId());
		assertNull(((Student) populated.get(1)).getBorn());

		ResultSet again = connection.createStatement().executeQuery("select id, name from Student order by id");
		assertEquals("bob", dao.convertResultSetToArrayList(again).get(1).get("NAME"));

		// Only id is set; queryById fills the remaining fields of this same bean from the matching
		// row and returns the list of matches.
		Student byId = student(1, null, null, null);
		assertEquals(1, dao.queryById(byId, "id").size());
		assertEquals("ann", byId.getName());
		assertEquals(1.5, byId.getScore(), 0);
		// queryById only reads, so the table still holds the two rows.
		assertEquals(2, dao.executeQuery("select * from Student", null, Student.class).size());
	}

	@Test
	public void parametersKeepDoublesAndNulls() throws Exception {
		String insert = "insert into Student(id, name, score) values(?, ?, ?)";
		// A null parameter and double values are stored as given: 0.1 reads back as "0.1", not a
		// widened float.
		assertTrue(dao.executeInTo(insert, new Object[] { 1, null, 0.1 }));
		List<Object[]> batch = new ArrayList<Object[]>();
		batch.add(new Object[] { 2, "b", 0.2 });
		batch.add(new Object[] { 3, null, 0.3 });
		assertArrayEquals(new int[] { 1, 1 }, dao.executeBatchAll(insert, batch));
		assertTrue(dao.executeModify("update Student set score=? where id=?", new Object[] { 0.4, 3 }));
		HashMap<Integer, Object> p = new HashMap<Integer, Object>();
		// A null at position 1 sets the name of id 2 to NULL.
		p.put(1, null);
		p.put(2, 2);
		assertTrue(dao.executeUpdate("update Student set name=? where id=?", p));
		List<HashMap<Object, Object>> rows = rows();
		assertEquals("0.1", rows.get(0).get("SCORE"));
		assertEquals(null, rows.get(1).get("NAME"));
		assertEquals("0.2", rows.get(1).get("SCORE"));
		assertEquals("0.4", rows.get(2).get("SCORE"));

		// name=? with null matches no row in SQL, so only score=0.1 selects a row: one result.
		assertEquals(1, dao.executeQuery("select * from Student where score=? or name=?", new Object[] { 0.1, null }, Student.class).size());
		assertEquals(1, dao.executeQuery("select * from Student where score=? or name=?", new Object[] { 0.4, null },
				new Object[] { Student.class }).size());
		// Rows with a NULL name exist, but name=NULL matches none of them, so nothing is deleted
		// and the result is false.
		assertFalse(dao.executeDel("delete from Student where name=?", new Object[] { null }));
		assertTrue(dao.executeDel("delete from Student where score=?", new Object[] { 0.2 }));
		// Only id 2 had score 0.2, so three rows drop to two.
		assertEquals(2, rows().size());
	}

	@Test
	public void nullIntegerColumnsLeaveTheBeanUnset() throws Exception {
		dao.executeInTo("insert into Student(id, name) values(null, 'nobody')");
		// A NULL integer column leaves the Integer id null instead of 0, both through executeQuery
		// and through BeanUtil.populate.
		Student viaDao = (Student) dao.executeQuery("select * from Student", null, new Object[] { Student.class }).get(0);
		assertNull(viaDao.getId());
		assertEquals("nobody", viaDao.getName());
		Student viaBeanUtil = (Student) BeanUtil.populate(connection.createStatement().executeQuery("select * from Student"), Student.class).get(0);
		assertNull(viaBeanUtil.getId());
		assertEquals("nobody", viaBeanUtil.getName());
	}

	@Test
	public void aTransactionCommitsOnlyWhenTheCallerCommits() throws Exception {
		BaseDao inTransaction = new BaseDao();
		// With true, the DAO leaves committing to the caller, so rolling back the shared
		// connection removes both inserts.
		inTransaction.initDao("StudentDao", connection, true);
		inTransaction.executeInTo("insert into Student(id, name) values(?, ?)", new Object[] { 1, "a" });
		inTransaction.executeInTo("insert into Student(id, name) values(?, ?)", new Object[] { 2, "b" });
		connection.rollback();
		assertEquals(0, rows().size());
	}

	/** A bean with an is-getter, and one whose setter has no getter. */
	public static class Flag {
		private String name;
		private boolean active;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}
	}

	/**
	 * A setter with no matching getter; BeanUtil.populate returns null for this class.
	 */
	public static class WriteOnly {
		public void setName(String name) {
		}
	}

	@Test
	public void badSqlIsDaoException() throws Exception {
		try {
			dao.executeModify("update NoSuchTable set a=1");
			fail();
		} catch (DaoException e) {
			// The DaoException message starts with the operation's description.
			assertTrue(e.getMessage().startsWith("update table data manipulation"));
		}
		try {
			dao.executeQuery("select nope from Student", null, Student.class);
			fail();
		} catch (DaoException expected) {
		}
		// executeSql reports the same kind of failure by returning null instead of throwing.
		assertNull(dao.executeSql("select nope from Student"));
	}

	@Test
	public void beanUtilPopulatesBeans() throws Exception {
		// String values are converted to each property's type: "7" to Integer 7, "9.5" to Double
		// 9.5.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", "7");
		map.put("name", "gus");
		map.put("score", "9.5");
		Student fromMap = (Student) BeanUtil.populate(map, Student.class);
		assertEquals(Integer.valueOf(7), fromMap.getId());
		assertEquals("gus", fromMap.getName());
		assertEquals(9.5, fromMap.getScore(), 0);

		assertEquals("gus", ((Flag) BeanUtil.populate(map, Flag.class)).getName());
		assertNull(BeanUtil.populate(map, WriteOnly.class));
		// The column label Name matches the property name despite the different case.
		List<Object> flags = BeanUtil.populate(connection.createStatement().executeQuery("select 'fay' as Name"), Flag.class);
		assertEquals("fay", ((Flag) flags.get(0)).getName());

		Student copy = new Student();
		// Copies properties from one bean into another.
		BeanUtil.populate(fromMap, copy);
		assertEquals("gus", copy.getName());
		assertEquals("gus", BeanUtil.getPropery(copy, "name"));

		final Map<String, String[]> params = new HashMap<String, String[]>();
		params.put("name", new String[] { "hal" });
		params.put("born", new String[] { "2026-12-17" });
		params.put("class.name", new String[] { "x" });
		// A dynamic proxy implements HttpServletRequest; only getParameterMap returns the params,
		// and every other method returns null, so populate has only that map to read.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("getParameterMap") ? params : null;
					}
				});
		Student fromRequest = new Student();
		BeanUtil.populate(request, fromRequest);
		assertEquals("hal", fromRequest.getName());
		// The born text "2026-12-17" is converted to a Date at midnight of that day.
		assertEquals("2026-12-17", new SimpleDateFormat("yyyy-MM-dd").format(fromRequest.getBorn()));

		// setPropery also accepts date-time text with seconds, and an empty string sets the Date
		// property to null.
		BeanUtil.setPropery(fromRequest, "born", "2026-12-17 10:30:00");
		assertEquals("2026-12-17 10:30:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(fromRequest.getBorn()));
		BeanUtil.setPropery(fromRequest, "born", "");
		assertNull(fromRequest.getBorn());
		assertNotNull(new DateConverter().convert(java.util.Date.class, new java.util.Date()));
	}
}

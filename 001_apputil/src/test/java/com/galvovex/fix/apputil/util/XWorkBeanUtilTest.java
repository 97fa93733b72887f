package com.galvovex.fix.apputil.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Expected results must hold whatever order setProperties applies the map entries in, since the
 * map is a HashMap.
 */
public class XWorkBeanUtilTest {

	/**
	 * Public static classes with the default constructor, so the setter can create Inner and Item
	 * objects itself when a path meets a null.
	 */
	public static class Item {
		private String x;
		public String getX() { return x; }
		public void setX(String x) { this.x = x; }
	}

	public static class Inner {
		private String b;
		public String getB() { return b; }
		public void setB(String b) { this.b = b; }
	}

	public static class Bean {
		private Inner a;
		private List<Item> list;
		private int count;
		public Inner getA() { return a; }
		public void setA(Inner a) { this.a = a; }
		public List<Item> getList() { return list; }
		public void setList(List<Item> list) { this.list = list; }
		public int getCount() { return count; }
		public void setCount(int count) { this.count = count; }
		// a property without a field of its own
		public String getLabel() { return "L" + count; }
	}

	@BeforeClass
	public static void init() throws Exception {
		// nothing in the tree runs ISystemInit, so the caller starts it
		new XWorkBeanUtil().systemInit();
	}

	private static Bean filled() {
		Bean bean = new Bean();
		Map<String, Object> props = new HashMap<String, Object>();
		props.put("a.b", "vvv");
		props.put("list[0].x", "first");
		props.put("list[1].x", "second");
		// Given as the String "42"; the int setter receives 42 only after conversion.
		props.put("count", "42");
		XWorkBeanUtil.setProperties(props, bean);
		return bean;
	}

	@Test
	public void setsAndReadsNestedPropertiesWithConversion() {
		Bean bean = filled();
		// the null a and list are created on the way
		assertEquals("vvv", bean.getA().getB());
		assertEquals(2, bean.getList().size());
		assertEquals("first", bean.getList().get(0).getX());
		assertEquals("second", bean.getList().get(1).getX());
		assertEquals(42, bean.getCount());

		Map<String, Object> all = XWorkBeanUtil.getProperties(bean);
		// Read back through the getter, so the value is the boxed Integer, not the String that was
		// put in.
		assertEquals(Integer.valueOf(42), all.get("count"));
		assertEquals("L42", all.get("label"));
		assertSame(bean.getA(), all.get("a"));
		assertSame(bean.getList(), all.get("list"));
		// The getClass() property is left out of the map.
		assertFalse(all.containsKey("class"));

		Map<String, Object> some = XWorkBeanUtil.getProperties(bean, Arrays.asList("a.b", "list[1].x", "count"));
		assertEquals(3, some.size());
		assertEquals("vvv", some.get("a.b"));
		assertEquals("second", some.get("list[1].x"));

		// Only declared fields count: label has a getter but no field, so it is absent. Sorted
		// because reflection gives fields in no fixed order.
		assertEquals(Arrays.asList("a", "count", "list"), sorted(XWorkBeanUtil.getAbleFields(Bean.class)));
	}

	@Test
	public void badValuesNamesAndNulls() {
		Bean bean = filled();
		// a value that does not convert, and an unknown name, are skipped without error
		Map<String, Object> bad = new HashMap<String, Object>();
		bad.put("count", "abc");
		bad.put("nosuch", "1");
		XWorkBeanUtil.setProperties(bad, bean);
		// A failed conversion leaves the earlier value in place.
		assertEquals(42, bean.getCount());

		// null values are left out of the result
		bean.setA(null);
		assertFalse(XWorkBeanUtil.getProperties(bean).containsKey("a"));
		assertTrue(XWorkBeanUtil.getProperties(bean, Arrays.asList("a")).isEmpty());

		// the name list is read as expressions: an unknown one fails, and null is not "all"
		try {
			XWorkBeanUtil.getProperties(bean, Arrays.asList("nosuch"));
			fail();
		} catch (RuntimeException e) {
			// The OGNL error arrives as the cause of a RuntimeException.
			assertTrue(e.getCause() instanceof ognl.OgnlException);
		}
		try {
			XWorkBeanUtil.getProperties(bean, null);
			fail();
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Sorts in place and returns the same list, so the argument must be modifiable.
	 */
	private static List<String> sorted(List<String> l) {
		java.util.Collections.sort(l);
		return l;
	}
}

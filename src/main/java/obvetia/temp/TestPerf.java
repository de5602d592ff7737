/*
 * Times ten million calls of method2, made as 100 rounds over 100000 keys, and prints the elapsed
 * milliseconds and the count of non-null results.
 */
package obvetia.temp;

import java.awt.Rectangle;
import java.util.IdentityHashMap;
import java.util.Map;

public class TestPerf {
	
	private static final int NB_ELEMS = 100000;
	private static final int NB_TESTS = 100;
	
	private Map<Object, Object> m;
	private Object[] listK;
	
	public TestPerf() {
		// IdentityHashMap matches keys by reference, so method1 finds only the exact Object
		// instances stored in listK.
		m = new IdentityHashMap<Object, Object>(NB_ELEMS);
		listK = new Object[NB_ELEMS];
		
		for (int i = 0; i < NB_ELEMS; i++) {
			listK[i] = new Object();
			m.put(listK[i], new Rectangle());
		}
	}
	
	public Object method1(Object o) {
		return m.get(o);
	}
	
	public Object method2(Object o) {
		return new Rectangle();
	}
	
	public static void main(String[] args) {
		TestPerf tp = new TestPerf();
		
		int countNN = 0;
		
		Object[] listK = tp.listK;
		
		long ts = System.currentTimeMillis();
		
		for (int i = 0; i < NB_TESTS; i++) {
			for (int x = 0; x < NB_ELEMS; x++) {
				if (tp.method2(listK[x]) != null)
					countNN++;
			}
		}
		
		long ts2 = System.currentTimeMillis();
		
		System.out.println((ts2 - ts) + " ms");
		System.out.println("count : " + countNN);
	}
	
}

/*
 * Only adding is supported; all state sits in public fields, and outside writes must keep mask
 * equal to the table length minus one.
 */
package app.util.collections;

/**
 * Open-addressing hash set with linear probing; the table doubles once it is
 * three quarters full.
 */
public final class ObjectHashSet<T> {

	public T[] table;
	public int size;
	public int mask;
	public int threshold;

	@SuppressWarnings("unchecked")
	public ObjectHashSet() {
		// 15 has 28 leading zeros, so cap is 1 << 4 = 16, giving mask 15 and threshold 12.
		int cap = 1 << (32 - Integer.numberOfLeadingZeros(15));
		mask = cap - 1;
		threshold = (int) (cap * 0.75f);
		table = (T[]) new Object[cap];
	}

	@SuppressWarnings("unchecked")
	public void add(Object value) {
		T[] t = table;
		int m = mask;
		// Multiply by the golden-ratio constant to spread the hash bits.
		int h = value.hashCode() * -1640531527;
		// XOR with the upper half folds high bits into the low bits that the mask keeps.
		int i = (h ^ (h >>> 16)) & m;
		T v = t[i];
		if (v != null) {
			if (v.equals(value)) {
				return;
			}
			while (true) {
				i = (i + 1) & m;
				v = t[i];
				if (v == null) {
					break;
				}
				if (v.equals(value)) {
					return;
				}
			}
		}
		t[i] = (T) value;
		int n = size + 1;
		size = n;
		// For example, the 12th distinct add reaches threshold 12 and moves all entries into 32
		// slots, with threshold 24.
		if (n >= threshold) {
			T[] oldTab = table;
			int oldCap = oldTab.length;
			int newCap = oldCap << 1;
			int nm = newCap - 1;
			Object[] ar = new Object[newCap];
			// Scans the old table from its end, skipping empty slots, until all n entries are
			// placed; no equals check is needed because the entries are already distinct.
			while (true) {
				int k = n - 1;
				if (n == 0) {
					break;
				}
				T reInsert;
				do {
					reInsert = oldTab[--oldCap];
				} while (reInsert == null);
				int hh = reInsert.hashCode() * -1640531527;
				int bi = (hh ^ (hh >>> 16)) & nm;
				if (ar[bi] != null) {
					do {
						bi = (bi + 1) & nm;
					} while (ar[bi] != null);
				}
				ar[bi] = oldTab[oldCap];
				n = k;
			}
			mask = nm;
			threshold = (int) (newCap * 0.75f);
			table = (T[]) ar;
		}
	}
}

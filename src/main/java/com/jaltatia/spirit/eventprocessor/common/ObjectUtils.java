package com.jaltatia.spirit.eventprocessor.common;

import com.jaltatia.spirit.util.Contract;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collection of utility method for <code>java.lang.Object</code> and classes
 * derived from it.
 * 
 */
public final class ObjectUtils {

	private ObjectUtils() {
		// Default constructor not allowed
	}

	/**
	 * Checks every element and returns the same collection, unchanged, under a typed view. The
	 * error position is 1-based; the third element failing is reported as element 3.
	 */
	@SuppressWarnings("rawtypes")
	public static <T> Collection<T> typeCheck(Class<T> cl, Collection coll) {
		Contract.requireNotNull(coll);
		Contract.requireNotNull(cl);
		AtomicInteger i = new AtomicInteger(0);
		// A null element makes isInstance false, and evaluating obj.getClass() for the message
		// then throws NullPointerException.
		for (Object obj : coll) {
			i.incrementAndGet();
			Contract.require(
					cl.isInstance(obj),
					"Element {0} of a collection was expected to contain a {1} but contained a {2}.",
					new Object[] { i, cl.getName(), obj.getClass().getName() });
		}

		return coll;
	}

	@SuppressWarnings("rawtypes")
	public static <T> List<T> typeCheck(Class<T> cl, List coll) {
		// The cast is unchecked but is sound because the overload returns the list it was given.
		return (List<T>) typeCheck(cl, (Collection) coll);
	}

	/**
	 * <p>
	 * Compare two Strings using the {@link Object#equals} method.
	 * </p>
	 * <p>
	 * This nullSafe edition of the comparison method allows for <code>null</code>
	 * values for either reference. Two <code>null</code> references are
	 * considered to be equal. The equals comparison is done on arguments in
	 * the same order as the parameters. That is, <code>item.equals(item2)</code>.
	 * </p>
	 * 
	 * <pre>
	 * ObjectUtils.nullSafeEquals(null, null) = true
	 * ObjectUtils.nullSafeEquals(null, "a")  = false
	 * ObjectUtils.nullSafeEquals("a", null)  = false
	 * ObjectUtils.nullSafeEquals("a", "a")   = true
	 * </pre>
	 * 
	 * @param item
	 *            first object to compare. It can be <code>null</code>.
	 * @param item2
	 *            second object to compare. It can be <code>null</code>.
	 * @return <code>true</code> if the two objects are equal; otherwise
	 *         <code>false</code>.
	 */
	public static boolean nullSafeEquals(final String item, final String item2) {
		// Can shortcut if the two references are the same:
		if (item == item2) {
			// Both references are the same or both are null.
			return true;
		}

		// item.equals is used instead of item2's, so the argument order matters only for String
		// subclasses, and String is final.
		if (item != null) {
			// First reference isn't <code>null</code>... can de-reference to
			// equals method.
			return item.equals(item2);
		}

		// First reference is <code>null</code> and the second is not, so they
		// can't possibly be equal.
		return false;
	}
}

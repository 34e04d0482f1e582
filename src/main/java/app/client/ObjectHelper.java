package app.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Equality, hashing and toString helpers.
 */
public abstract class ObjectHelper {
	/**
	 * Utility method to compare two possibly nullable objects for equality in a
	 * null-safe manner.
	 *
	 * @param a the first object, or null
	 * @param b the second object, or null
	 * @return true if both objects are null, or if the first object is non-null
	 * and equals({@link Object#equals(Object)}) the second object.
	 */
	public static boolean equal(Object a, Object b) {
		// Same reference, including both null, is equal without calling equals.
		if (a == b) {
			return true;
		} else if (a != null) {
			return a.equals(b);
		} else {
			// A null first argument equals only a null second one, which was caught above.
			return false;
		}
	}

	/**
	 * Generates a hash code for multiple values, as {@link Arrays#hashCode(Object[])} does.
	 *
	 * @param values values to be hashed, as a vararg array or explicit array. this cannot be
	 *               null, but may contain nulls
	 * @return a hash code value for the sequence of values provided
	 */
	public static int hashAll(Object... values) {
		// Order matters: the same values in another order usually hash differently. With no
		// arguments the result is 1.
		return Arrays.hashCode(values);
	}

	/**
	 * Constructs a constructed helper object for preparing toString() for {@code obj}.
	 *
	 * @param obj Object being toString'ed
	 * @return a constructed helper object
	 */
	public static ToStringHelper toStringHelper(Object obj) {
		return new ToStringHelper(obj, null);
	}

	/**
	 * Constructs helper for building toString() strings.
	 */
	public static final class ToStringHelper {
		public final Object value;
		public final List entries;

		/**
		 * Entries keep insertion order, and the same name may be added more than once.
		 */
		public ToStringHelper(Object instance, HelperToken token) {
			this.value = Preconditions.checkNotNull((Object) instance);
			this.entries = new ArrayList();
		}

		/**
		 * Adds a name=value entry to the toString().
		 *
		 * @param fieldName string value for the name of the field's entry
		 * @param data object value for the value of the field's entry
		 * @return instance for chaining
		 * @throws NullPointerException if {@code fieldName} is null
		 */
		public ToStringHelper add(String fieldName, Object data) {
			Preconditions.checkNotNull((Object) fieldName);
			// A null value renders as "null"; only the name is required.
			String idString = fieldName + "=" + data;
			entries.add(idString);
			return this;
		}

		@Override
		public String toString() {
			// Example: an object of class Foo with add("a", 1).add("b", null) renders as Foo{a=1,
			// b=null}; with no entries it renders as Foo{}.
			StringBuilder sb = new StringBuilder(100);
			sb.append(value.getClass().getSimpleName());
			sb.append('{');
			int size = entries.size();

			for (int i = 0; i < size; i++) {
				sb.append((String) entries.get(i));
				if (i < size - 1) {
					sb.append(", ");
				}
			}

			sb.append('}');
			return sb.toString();
		}
	}
}

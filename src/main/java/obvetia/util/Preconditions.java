/*
 * Guard helpers: assertNotNull returns its argument unchanged or throws NullPointerException, and
 * assertArgument throws IllegalArgumentException when its condition is false.
 */
package obvetia.util;

public final class Preconditions {
  private Preconditions() {
  }

  public static <T> T assertNotNull(T object) {
    return assertNotNull(object, null);
  }

  public static <T> T assertNotNull(T object, String message, Object... args) {
    if (object == null) throw new NullPointerException(String.format(message, args));
    return object;
  }

  public static void assertArgument(boolean condition) {
    assertArgument(condition, null);
  }

  public static void assertArgument(boolean condition, String message, Object... args) {
    // A null message gives an exception with no detail text; otherwise the message is formatted
    // with args, and only when the check fails.
    if (!condition) throw new IllegalArgumentException(message == null ? null : String.format(message, args));
  }
}

/*
 * Stand-in for site.leojay.tools.sdk.Auto (not served by a registry): gets an object from a class
 * named by string through its static factory method.
 */
package site.leojay.tools.sdk;

public class Auto {
    /** type.cast of className's static method(); null when the class or method is missing. */
    public static <T> T instance(Class<T> type, String className, String method) {
        try {
            return type.cast(Class.forName(className).getMethod(method).invoke(null));
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}

package kotlin.jvm.internal;

import java.util.Arrays;
import java.util.Collections;

/**
 * Creates reflection objects through the kotlin-reflect factory when it is on the classpath,
 * otherwise through the default factory.
 */
public class al {

    /**
     * Assigned once in the static initializer and never reassigned; every static method here
     * delegates to it.
     */
    private static final am b;

    static final String a =
            " (Kotlin reflection is not available)";

    static {
        am factory = null;
        try {
            // Loaded by name so this class links without that library present. Only the four
            // exceptions caught below select the fallback; any other throwable escapes the static
            // initializer.
            factory = (am) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        }
        catch (ClassCastException t) {
        }
        catch (ClassNotFoundException t) {
        }
        catch (InstantiationException t) {
        }
        catch (IllegalAccessException t) {
        }

        b = factory != null ? factory : new am();
    }

    public static kotlin.reflect.c a(Class jClass) {
        return b.a(jClass);
    }

    public static kotlin.reflect.c a(Class jClass, String name) {
        return b.a(jClass, name);
    }

    public static kotlin.reflect.e b(Class jClass, String moduleName) {
        return b.b(jClass, moduleName);
    }

    public static kotlin.reflect.c b(Class jClass) {
        return b.b(jClass);
    }

    public static kotlin.reflect.c c(Class jClass, String name) {
        return b.c(jClass, name);
    }

    /**
     * One shared zero-length result. An empty array has no elements to change, so all callers can
     * share it.
     */
    private static final kotlin.reflect.c[] c = new kotlin.reflect.c[0];

    public static kotlin.reflect.c[] a(Class[] jClasses) {
        int size = jClasses.length;
        // Empty input returns the shared instance, not a new array. A null array throws here at
        // length.
        if (size == 0) return c;
        kotlin.reflect.c[] result = new kotlin.reflect.c[size];
        for (int i = 0; i < size; i++) {
            // This resolves to the static method b(Class), not the field, so each element goes
            // through the same path as a single-class call.
            result[i] = b(jClasses[i]);
        }
        return result;
    }

    @kotlin.ah(a = "1.1")
    public static String a(Lambda lambda) {
        return b.a(lambda);
    }

    @kotlin.ah(a = "1.3")
    public static String a(aa source) {
        return b.a(source);
    }

    public static kotlin.reflect.f a(FunctionReference f) {
        return b.a(f);
    }

    public static kotlin.reflect.l a(PropertyReference0 p) {
        return b.a(p);
    }

    public static kotlin.reflect.h a(MutablePropertyReference0 p) {
        return b.a(p);
    }

    public static kotlin.reflect.m a(PropertyReference1 p) {
        return b.a(p);
    }

    public static kotlin.reflect.i a(MutablePropertyReference1 p) {
        return b.a(p);
    }


    public static kotlin.reflect.n a(PropertyReference2 p) {
        return b.a(p);
    }

    public static kotlin.reflect.j a(MutablePropertyReference2 p) {
        return b.a(p);
    }

    /**
     * Not-nullable type of the given class without type arguments.
     */
    @kotlin.ah(a = "1.4")
    public static kotlin.reflect.o c(Class jClass) {
        // The boolean is the nullability flag. It is false in this overload and the next three,
        // and true in the d and b overloads.
        return b.a(b(jClass), Collections.<kotlin.reflect.q>emptyList(), false);
    }

    /**
     * Not-nullable type of the given class with one type argument.
     */
    @kotlin.ah(a = "1.4")
    public static kotlin.reflect.o a(Class jClass, kotlin.reflect.q typeArgument) {
        return b.a(b(jClass), Collections.singletonList(typeArgument), false);
    }

    /**
     * Not-nullable type of the given class with two type arguments.
     */
    @kotlin.ah(a = "1.4")
    public static kotlin.reflect.o a(Class jClass, kotlin.reflect.q typeArgument1, kotlin.reflect.q typeArgument2) {
        return b.a(b(jClass), Arrays.asList(typeArgument1, typeArgument2), false);
    }

    /**
     * Not-nullable type of the given class with the given type arguments.
     */
    @kotlin.ah(a = "1.4")
    public static kotlin.reflect.o a(Class jClass, kotlin.reflect.q... typeArguments) {
        return b.a(b(jClass), kotlin.collections.p.t(typeArguments), false);
    }

    /**
     * Nullable type of the given class without type arguments.
     */
    @kotlin.ah(a = "1.4")
    public static kotlin.reflect.o d(Class jClass) {
        return b.a(b(jClass), Collections.<kotlin.reflect.q>emptyList(), true);
    }

    /**
     * Nullable type of the given class with one type argument.
     */
    @kotlin.ah(a = "1.4")
    public static kotlin.reflect.o b(Class jClass, kotlin.reflect.q typeArgument) {
        return b.a(b(jClass), Collections.singletonList(typeArgument), true);
    }

    /**
     * Nullable type of the given class with two type arguments.
     */
    @kotlin.ah(a = "1.4")
    public static kotlin.reflect.o b(Class jClass, kotlin.reflect.q typeArgument1, kotlin.reflect.q typeArgument2) {
        return b.a(b(jClass), Arrays.asList(typeArgument1, typeArgument2), true);
    }

    /**
     * Nullable type of the given class with the given type arguments.
     */
    @kotlin.ah(a = "1.4")
    public static kotlin.reflect.o b(Class jClass, kotlin.reflect.q... typeArguments) {
        return b.a(b(jClass), kotlin.collections.p.t(typeArguments), true);
    }
}

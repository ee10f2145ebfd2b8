/*
 * Runs tests under Robolectric with one change to class loading. createClassLoaderConfig wraps the
 * configuration Robolectric builds in Config. Config copies every setting across and widens only
 * shouldAcquire, so that classes whose names start with sun.bob. load inside the sandbox.
 */
package com.bellevan.app;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.MethodRef;

/**
 * Robolectric's runner, but loading the calendar library's {@code sun.bob.*} classes into the
 * sandbox: Robolectric leaves every {@code sun.*} class to the JVM, where it can't see Android's View.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new Config(super.createClassLoaderConfig(method));
    }

    private static class Config extends InstrumentationConfiguration {
        @SuppressWarnings("unchecked")
        Config(InstrumentationConfiguration b) {
            // Reads each private field of the base configuration by reflection and passes them to
            // the superclass constructor in this order, so the copy matches the original except
            // for shouldAcquire.
            super((Map<String, String>) field(b, "classNameTranslations"), (Collection<MethodRef>) field(b, "interceptedMethods"),
                    (Collection<String>) field(b, "instrumentedPackages"), (Collection<String>) field(b, "instrumentedClasses"),
                    (Collection<String>) field(b, "classesToNotAcquire"), (Collection<String>) field(b, "packagesToNotAcquire"),
                    (Collection<String>) field(b, "classesToNotInstrument"), (Collection<String>) field(b, "packagesToNotInstrument"),
                    (String) field(b, "classesToNotInstrumentRegex"));
        }

        private static Object field(Object o, String name) {
            try {
                // Looks the field up on InstrumentationConfiguration, where it is declared, rather
                // than on the object's runtime class. A field that does not exist under that name
                // stops the run with IllegalStateException.
                Field f = InstrumentationConfiguration.class.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean shouldAcquire(String name) {
            // The prefix test comes first, so these classes are acquired whatever the base
            // configuration decides.
            return name.startsWith("sun.bob.") || super.shouldAcquire(name);
        }
    }
}

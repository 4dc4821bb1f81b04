// Stand-in for the Android support library's @NonNull annotation (android.support.annotation): a
// marker only, kept in class files as the real one is.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}

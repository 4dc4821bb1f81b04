// Stand-in for the Android support library's @IntDef (android.support.annotation): names the int
// constants an annotated int may take; checked by lint only.
package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.ANNOTATION_TYPE)
public @interface IntDef {
    long[] value() default {};

    boolean flag() default false;
}

// Stand-in for LeanCloud's @AVClassName (com.avos.avoscloud), part of the SDK replacement in
// stubs/: names the server class that an AVObject subclass stands for.
package com.avos.avoscloud;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AVClassName {
    String value();
}

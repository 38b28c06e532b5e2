/*
 * Runtime-retained annotation for types; its single value names a class extending b_2, and
 * reflection can read it at run time.
 */
package app.annotation;

import com.qmuiteam.qmui.arch.b_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ArchBinding {

    Class<? extends b_2> value();
}

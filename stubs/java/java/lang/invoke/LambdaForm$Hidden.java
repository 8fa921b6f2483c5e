// Plain stand-in for the JDK-internal marker java.lang.invoke.LambdaForm$Hidden, written from the
// app's use of it (the retrolambda files import it and put it on call(Object)); never loaded.
package java.lang.invoke;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface LambdaForm$Hidden {
}

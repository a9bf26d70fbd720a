package ec.com.smx.framework.utilitario.nosql.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Esta anotacion se debe usar para aquellos clases que se desea castear un
 * ODocument de una clase de OrientDB a Java
 */
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface RelatedField {

  // Name of the ODocument field mapped to the annotated member; ODocumentUtil keys the setter by
  // this name instead of the Java field name.
  public String name() default "";
}

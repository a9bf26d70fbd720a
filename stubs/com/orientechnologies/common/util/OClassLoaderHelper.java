/*
 * STUB de pruebas: reemplazo de com.orientechnologies.common.util.OClassLoaderHelper de orientdb-core 2.0.x.
 * OrientDB 2.0.x busca sus proveedores con javax.imageio.spi.ServiceRegistry, que desde Java 9 rechaza las
 * clases que no son de ImageIO ("... is not an ImageIO SPI class") y no deja abrir ninguna base de datos.
 * Esta clase busca los mismos proveedores (META-INF/services) con java.util.ServiceLoader. Se compila solo
 * en el classpath de pruebas, delante de orientdb-core; el jar de la libreria no la contiene.
 */
package com.orientechnologies.common.util;

import java.util.Iterator;
import java.util.ServiceLoader;

public class OClassLoaderHelper {

  public static synchronized <T> Iterator<T> lookupProviderWithOrientClassLoader(Class<T> clazz) {
    return lookupProviderWithOrientClassLoader(clazz, OClassLoaderHelper.class.getClassLoader());
  }

  public static synchronized <T> Iterator<T> lookupProviderWithOrientClassLoader(Class<T> clazz, ClassLoader orientClassLoader) {
    return ServiceLoader.load(clazz, orientClassLoader).iterator();
  }

}

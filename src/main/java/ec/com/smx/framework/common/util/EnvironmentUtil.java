package ec.com.smx.framework.common.util;

import org.apache.commons.lang3.StringUtils;

/**
 * Permite conocer el ambiente en el que se ejecuta la aplicacion.
 * El ambiente se entrega como parametro al iniciar la JVM: -Dambiente=DESARROLLO|CONSOLA|PRODUCCION|PRUEBAS
 */
public final class EnvironmentUtil {

  public static final String PARAMETRO_AMBIENTE = "ambiente"; //$NON-NLS-1$

  public static final String AMBIENTE_POR_DEFECTO = "CONSOLA"; //$NON-NLS-1$

  private EnvironmentUtil() {
  }

  /**
   * Obtiene el ambiente actual, CONSOLA cuando no se ingresa el parametro.
   *
   * @return nombre del ambiente, nunca nulo ni vacio.
   */
  public static String getCurrentEnvironment() {
    return StringUtils.defaultIfBlank(System.getProperty(PARAMETRO_AMBIENTE), AMBIENTE_POR_DEFECTO);
  }

}

package ec.com.smx.framework.common.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Punto unico de acceso al log del framework.
 */
public final class LogFramework {

  private static final Logger LOGGER = LoggerFactory.getLogger("ec.com.smx.framework"); //$NON-NLS-1$

  private LogFramework() {
  }

  public static Logger getLogger() {
    return LOGGER;
  }

}

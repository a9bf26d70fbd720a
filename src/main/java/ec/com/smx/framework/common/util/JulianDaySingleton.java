package ec.com.smx.framework.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Permite obtener la fecha juliana (anio seguido del dia del anio en tres digitos).
 */
public final class JulianDaySingleton {

  private static final JulianDaySingleton INSTANCIA = new JulianDaySingleton();

  private JulianDaySingleton() {
  }

  public static JulianDaySingleton getInstance() {
    return INSTANCIA;
  }

  /**
   * Obtiene la fecha actual en formato juliano.
   *
   * @param isShort true para el anio en dos digitos (yyDDD), false para cuatro (yyyyDDD).
   * @return fecha juliana de hoy.
   */
  public String getGregorianToJulianString(boolean isShort) {
    return new SimpleDateFormat(isShort ? "yyDDD" : "yyyyDDD").format(new Date());
  }

}

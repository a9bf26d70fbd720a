package ec.com.smx.framework.utilitario.nosql.common.util;

import ec.com.smx.framework.common.logging.LogFramework;

/**<b> Metodos de utilitarios para uso del FRAMEWORK DE PERSISTENCIA NO SQL<br/>
 */
public final class NoSQLUtil {

  private NoSQLUtil(){
  }

  /**<b>Retorna por pantalla la resta de dos tiempos</b><br/>
     *
     * @param dInicio
     * @param dfin
     */
    public static void printTime(long dInicio, long dfin) {
        long diffMiliseconds = dfin - dInicio;
        // Seconds and minutes are remainders within the minute and within the hour. For example,
        // 125000 ms gives 5 seconds and 2 minutes, and whole hours are dropped.
        long diffSeconds = (diffMiliseconds / 1000L) % 60L;
        long diffMinutes = (diffMiliseconds / 60000L) % 60L;

        LogFramework.getLogger().info("Resta tiempos: {}", diffMiliseconds);
        LogFramework.getLogger().info("Segundos: {}", diffSeconds);
        LogFramework.getLogger().info("Minutos: {}", diffMinutes);

    }

}

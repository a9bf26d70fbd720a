package ec.com.smx.framework.utilitario.nosql.common.dialect;

import ec.com.smx.framework.utilitario.nosql.common.constants.OrientDBConstants;
import ec.com.smx.framework.utilitario.nosql.common.exception.NoSQLException;

import java.io.Serializable;

/**<b>Generador de las proyecciones para un select a la BD.</b><br/>
 */
public final class ProjectionGenerator implements Serializable{

    private ProjectionGenerator(){
    }

    /**<b>Retorna la proyeccion </b><br/>
     *
     * @param projections
     * @return
    * @exception NoSQLException Error en framework
     */
    public static String getProjectionsIndex(String... projections) throws NoSQLException {
        String resp = "";
        if (projections != null && projections.length > 0) {
            StringBuilder proj = new StringBuilder();

            for (String string : projections) {
                // Dots are replaced only in the alias. For example, "a.b" yields "rid.a.b as
                // a_b,".
                proj.append(OrientDBConstants.RID_CONCAT).append(string).append(" as ").append(string.replace('.', '_')).append(',');

            }
            // Removes the trailing comma and leaves one space so the caller can append the next
            // clause directly.
            proj.deleteCharAt(proj.length() - 1).append(' ');
            resp = proj.toString();

        } else {
            // With null or no projections, all fields of rid are returned, together with its
            // record id under @rid.
            resp = "rid.* as '', rid as @rid ";
        }

        return resp;

    }

}

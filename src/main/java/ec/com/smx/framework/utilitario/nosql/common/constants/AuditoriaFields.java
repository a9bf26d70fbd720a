package ec.com.smx.framework.utilitario.nosql.common.constants;

import ec.com.smx.framework.utilitario.nosql.resources.NoSQLMessages;

/**
 * Contiene las constantes para los campos de auditoria registrados en los
 * ODocument realizado los procesos de inserta, actualiza o elimina informacion
 * al OrientDB.
 */
public class AuditoriaFields {

  /**
   * Audit field names are resolved once from the NoSQL message bundle when the class initializes,
   * and subclasses such as SequenceFields inherit them.
   */
  public static final String ESTADO = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.auditField.estado"); //$NON-NLS-1$

  // registro
  public final static String USUARIO_REGISTRO = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.auditField.usuarioRegistro"); //$NON-NLS-1$
  public final static String FECHA_REGISTRO = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.auditField.fechaRegistro"); //$NON-NLS-1$

  // modificacion
  public final static String USUARIO_MODIFICACION = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.auditField.usuarioModificacion"); //$NON-NLS-1$
  public final static String FECHA_MODIFICACION = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.auditField.fechaModificacion"); //$NON-NLS-1$

}

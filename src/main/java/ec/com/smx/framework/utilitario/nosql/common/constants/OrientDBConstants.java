package ec.com.smx.framework.utilitario.nosql.common.constants;

import ec.com.smx.framework.utilitario.nosql.resources.NoSQLMessages;

/**
 * Constantes de palabras reservadas para armar los script para gestionar
 * informacion orientada a grafos en la base se datos OrientDB.
 */
public class OrientDBConstants {

  /**
   * Prefix for projected fields; ProjectionGenerator emits rid.<field>, so the trailing dot is
   * required.
   */
  public static final String RID_CONCAT = "rid."; //$NON-NLS-1$
  public static final String RID = "@rid"; //$NON-NLS-1$
  /**
   * The spaces around these keywords let them be concatenated into a script without adding
   * separators.
   */
  public final static String UPDATE = "update "; //$NON-NLS-1$
  public final static String EQUAL = " = "; //$NON-NLS-1$
  public final static String SET = " set "; //$NON-NLS-1$

  public final static String REGISTRO_EXISTENTE = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.error.registro.existente"); //$NON-NLS-1$

}

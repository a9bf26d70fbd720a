/*
 * Holds the field names of the sequence collection as static constants, each looked up by key
 * through NoSQLMessages once when the class is initialized. Because it extends AuditoriaFields,
 * the audit field names, such as ESTADO and USUARIO_REGISTRO, are also reachable through this
 * class.
 */
package ec.com.smx.framework.utilitario.nosql.common.constants;

import ec.com.smx.framework.utilitario.nosql.resources.NoSQLMessages;

import java.io.Serializable;

/**
 * Contiene las constantes para los campos de la coleccion Sequence.
 */
public class SequenceFields extends AuditoriaFields implements Serializable {

  /**
   * These are static finals set by a method call, not compile-time constants, so callers read the
   * current value and do not inline a copy; changing the messages takes effect without recompiling
   * them.
   */
  public static final String COD_COM = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.sequenceField.codCom"); //$NON-NLS-1$
  public static final String NAME = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.sequenceField.name"); //$NON-NLS-1$
  public static final String VAL_NUM = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.sequenceField.valorNumerico"); //$NON-NLS-1$
  public static final String VAL_ALF = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.sequenceField.valorAlfanumerico"); //$NON-NLS-1$
  public static final String INCREMENT = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.sequenceField.increment"); //$NON-NLS-1$
  public static final String IS_NUMERIC = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.sequenceField.isNumeric"); //$NON-NLS-1$
  public static final String IS_JULIANA = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.sequenceField.isJuliana"); //$NON-NLS-1$
  public static final String PREFIX = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.sequenceField.prefix"); //$NON-NLS-1$
  public static final String SUFIX = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.sequenceField.sufix"); //$NON-NLS-1$

}

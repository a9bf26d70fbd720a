/*
 * Holds the Spring XML context locations and bean names used by NoSQLFactory, which loads
 * PATH_CONTEXTO into its context and looks up the service beans by these names.
 */
package ec.com.smx.framework.utilitario.nosql.common.factory;

import ec.com.smx.framework.utilitario.nosql.resources.NoSQLMessages;

/**
 * Constantes para configurar el uso del FACTORY del FRAMEWORK NO SQL.
 */
public final class NoSQLFactoryConstants {

  private NoSQLFactoryConstants(){
  }

  public static final String NOSQL_BEAN_GESTOR_CONTEXPATH = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.spring.config.bean.gestor");
  public static final String NOSQL_BEAN_SERVICE_CONTEXPATH = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.spring.config.bean.servicio");
  /**
   * Must stay declared after the two paths, because static fields initialize in textual order and
   * an earlier declaration would copy nulls.
   */
  public static final String[] PATH_CONTEXTO = { NOSQL_BEAN_GESTOR_CONTEXPATH, NOSQL_BEAN_SERVICE_CONTEXPATH };

  /* Servicios */
  public static final String DATA_ACCESS_SERVICE = "noSqlDataAccessService"; //$NON-NLS-1$
  public static final String SEQUENCE_SERVICE = "noSqlSequenceService"; //$NON-NLS-1$

}

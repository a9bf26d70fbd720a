package ec.com.smx.framework.utilitario.nosql.common.enumeration;

import ec.com.smx.framework.utilitario.nosql.resources.NoSQLMessages;

/**<b> Enumeracion para los indice genericos que podria llegar a tener para indexar en NOSQL<br/>
 */
public enum EnumGenericIndexes {

  indexSequence(NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.index.sequence.name"));

  private String sequenceName;

  EnumGenericIndexes(String sequenceName) {
    this.sequenceName = sequenceName;
  }

  public String getSequenceName() {
    return sequenceName;
  }

}

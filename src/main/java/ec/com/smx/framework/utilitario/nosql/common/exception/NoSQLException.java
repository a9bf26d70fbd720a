/*
 * Unchecked exception for the NoSQL layer, so callers need not declare or catch it; each
 * constructor passes its arguments unchanged to the matching RuntimeException constructor.
 */
package ec.com.smx.framework.utilitario.nosql.common.exception;

/**<b> Excepcion general del Framework de Persistencia NoSQL (OrientDB)<br/>
 */
public class NoSQLException extends RuntimeException {

  public NoSQLException() {
    super();
  }

  public NoSQLException(String message) {
    super(message);
  }

  public NoSQLException(Throwable cause) {
    super(cause);
  }

  public NoSQLException(String message, Throwable cause) {
    super(message, cause);
  }

  public NoSQLException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }

}

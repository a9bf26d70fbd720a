package ec.com.smx.framework.utilitario.nosql.entity;

import java.io.Serializable;

/**
 * Clase base de los DTO a los que se transforman los ODocument.
 */
public abstract class AbstractBaseDTO implements Serializable {

}

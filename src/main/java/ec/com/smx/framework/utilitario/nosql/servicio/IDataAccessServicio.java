/*
 * Declares lookups of OrientDB documents, by record id or through a named unique index with
 * optional projected fields. DataAccessServicio implements it by handing each call to an
 * IDataAccessGestor.
 */
package ec.com.smx.framework.utilitario.nosql.servicio;

import com.orientechnologies.orient.core.id.ORID;
import com.orientechnologies.orient.core.record.impl.ODocument;

import ec.com.smx.framework.utilitario.nosql.common.exception.NoSQLException;

import java.util.List;

public interface IDataAccessServicio
{
	public ODocument findUnique(ORID rid) throws NoSQLException;
	public ODocument findUniqueForIndex(String nameIndexUnique, Object[] key, String... projections) throws NoSQLException;
    /**
     * listIndex holds one key array per lookup, and all the matches come back as a single list.
     */
    public List<ODocument> findForIndex(String nameIndexUnique, List<Object[]> listIndex, String... propertiesProjections)  throws NoSQLException;
}

/*
 * Contract for reading OrientDB documents either by record id or by the keys of a named index,
 * optionally limited to the given projections.
 */
package ec.com.smx.framework.utilitario.nosql.gestor;

import com.orientechnologies.orient.core.id.ORID;
import com.orientechnologies.orient.core.record.impl.ODocument;

import ec.com.smx.framework.utilitario.nosql.common.exception.NoSQLException;

import java.util.List;

public interface IDataAccessGestor {
	
	public ODocument findUnique(ORID rid) throws NoSQLException;
	
	public ODocument findUniqueForIndex(String indexName, Object[] key, String... projections) throws NoSQLException;
	
	public List<ODocument> findForIndex(String indexName, List<Object[]> listKey, String... projections)
			throws NoSQLException;

}

/*
 * Reads OrientDB documents either by record id or by index key, using query text that OIndexUtil
 * builds. Each query runs synchronously on the thread's current database.
 */
package ec.com.smx.framework.utilitario.nosql.gestor;

import com.orientechnologies.orient.core.id.ORID;
import com.orientechnologies.orient.core.record.impl.ODocument;
import com.orientechnologies.orient.core.sql.query.OSQLSynchQuery;

import ec.com.smx.framework.utilitario.nosql.common.exception.NoSQLException;
import ec.com.smx.framework.utilitario.nosql.common.util.OIndexUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class DataAccessGestor implements IDataAccessGestor {

	@Override
	public ODocument findUnique(ORID rid) throws NoSQLException {
		
		// The query text is "select from " followed by the record id's string form; runFirst
		// returns the first match or null.
		OSQLSynchQuery<ODocument> query = new OSQLSynchQuery<>(new StringBuilder("select from ").append(rid).toString());
		return query.runFirst();
		
	}
	
	@Override
	public ODocument findUniqueForIndex(String indexName, Object[] key, String... projections) throws NoSQLException {

		// Wraps the single key in a one-element list so createSelectIndex emits "key = [...]".
		List<Object[]> list = new ArrayList<>();
		list.add(key);
		OSQLSynchQuery<ODocument> query = new OSQLSynchQuery<>(OIndexUtil.createSelectIndex(indexName, list, projections));
		return query.runFirst();
		
	}

	@Override
	public List<ODocument> findForIndex(String indexName, List<Object[]> listKey, String... projections)
			throws NoSQLException {
		
		// A null or empty listKey makes the query read the whole index with no filter.
		OSQLSynchQuery<ODocument> query = new OSQLSynchQuery<>(OIndexUtil.createSelectIndex(indexName, listKey,
				projections));
		List<ODocument> respPar = query.run();
		// No results come back as null rather than an empty list; otherwise the results are copied
		// into a new ArrayList.
		if (CollectionUtils.isEmpty(respPar)) {
			return null;
		}
		return new ArrayList<>(respPar);
		
	}

}

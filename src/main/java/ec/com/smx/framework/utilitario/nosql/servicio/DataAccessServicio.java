package ec.com.smx.framework.utilitario.nosql.servicio;

import com.orientechnologies.orient.core.id.ORID;
import com.orientechnologies.orient.core.record.impl.ODocument;

import ec.com.smx.framework.utilitario.nosql.common.exception.NoSQLException;
import ec.com.smx.framework.utilitario.nosql.gestor.IDataAccessGestor;

import java.util.List;

/**
 * Passes each call to the gestor unchanged, without checks. setDataAccessGestor must be called
 * before any find method, or the call throws NullPointerException.
 */
public class DataAccessServicio implements IDataAccessServicio
{
	private IDataAccessGestor dataAccessGestor;
	
	/**
	 * Permite buscar un Unico registro
	 * @param id
	 * @return ODocument
	 * @throws NoSQLException
	 */	
	@Override
	public ODocument findUnique(ORID id) throws NoSQLException
	{
		// A null id is passed on to the gestor as is.
		return dataAccessGestor.findUnique(id);
	}
	
	/**
	 * Permite buscar un Unico registro mediante la utilizacion de claves primarias por indices y proyecciones personalziadas
	 * @param nameIndexUnique recibe el nombre del indice por el cual se buscara el registro
	 * @param key recibe un arreglo de los parametros que se utilizara para buscar por los indices unique
	 * @param projections recibe los campos personalizados mediante los cuales se retornara el documento encontrado
	 * @return ODocument
	 * @throws NoSQLException
	 */	
	@Override
	public ODocument findUniqueForIndex(String nameIndexUnique, Object[] key, String... projections) throws NoSQLException
	{
		// key holds the values of the unique index in the index's field order. projections limits
		// the returned fields.
		return dataAccessGestor.findUniqueForIndex(nameIndexUnique, key, projections);
	}
	
	/**
	 * Permite buscar un multiples registro mediante la utilizacion de claves primarias
	 * @param nameIndexUnique recibe el nombre del indice por el cual se buscara el registro
	 * @param listKey recibe una listantiene los parametros que se utilizara para buscar uno o mas items
	 * @param projections recibe los campos personalizados mediante los cuales se retornara el documento encontrado
	 * @return List<ODocument>
	 * @throws NoSQLException
	 */
	@Override
	public List<ODocument> findForIndex(String nameIndexUnique, List<Object[]> listKey, String... projections) throws NoSQLException
	{
		// Each array in listKey is one index key, so one call can return several documents.
		return dataAccessGestor.findForIndex(nameIndexUnique, listKey, projections);
	}
	
	/**
	 * @param dataAccessGestor the dataAccessGestor to set
	 */
	public void setDataAccessGestor(IDataAccessGestor dataAccessGestor)
	{
		// Single injection point. The field is never set anywhere else.
		this.dataAccessGestor = dataAccessGestor;
	}
	
	
}

package ec.com.smx.framework.utilitario.nosql.servicio;

import ec.com.smx.framework.utilitario.nosql.common.exception.NoSQLException;
import ec.com.smx.framework.utilitario.nosql.gestor.ISequenceGestor;

import java.math.BigInteger;

/**
 * Forwards every call to the gestor without validation, so null arguments reach it unchanged.
 * setSequenceGestor must run first, or every method throws NullPointerException.
 */
public class SequenceService implements ISequenceService
{
	private ISequenceGestor sequenceGestor;
	
	/**
	 * Metodo para crear una secuencia Numerica.
	 * @param codigoCompania codigo de la compania.
	 * @param nameSequence Nombre de la secuencia.
	 * @param startValue valor inicial de la secuencia.
	 * @param increment incremento de la secuencia.
	 * @param user usuario.
	 * @throws NoSQLException
	 */
	@Override
	public void createNumericSequence(Integer codigoCompania, String nameSequence, BigInteger startValue, Integer increment, String user) throws NoSQLException
	{
		// Create methods return nothing. Any failure comes from the gestor as NoSQLException.
		sequenceGestor.createNumericSequence(codigoCompania, nameSequence, startValue, increment, user);
	}
	
	/**
	 * Metodo para crear una secuencia AlfaNumerica.
	 * @param codigoCompania codigo de la compania.
	 * @param nameSequence Nombre de la secuencia.
	 * @param startValue valor inicial de la secuencia.
	 * @param increment incremento de la secuencia.
	 * @param prefix prefijo de la secuencia.
	 * @param sufix sufijo de la secuencia.
	 * @param user usuario.
	 * @throws NoSQLException
	 */
	@Override
	public void createAlfaNumericSequence(Integer codigoCompania, String nameSequence, BigInteger startValue, Integer increment, String prefix, String sufix, String user) throws NoSQLException
	{
		// prefix and sufix go to the gestor unchanged. This class does not check or format the
		// text.
		sequenceGestor.createAlfaNumericSequence(codigoCompania,nameSequence, startValue, increment, prefix, sufix, user);
	}
	
	/**
	 * Permite crear una secuencia del tipo Alfanumerica Real tipo Juliano.
	 * @param codigoCompania codigo de la compania.
	 * @param nameSequence Nombre de la secuencia.
     * @param startValue valor inicial de la secuencia.
     * @param increment incremento de la secuencia.
	 * @param isShort indica si se usa el formato corto.
	 * @param user usuario.
	 * @throws NoSQLException
	 */	
	@Override
	public void createJulianSequence(Integer codigoCompania, String nameSequence, BigInteger startValue, Integer increment, boolean isShort, String user) throws NoSQLException
	{
		sequenceGestor.createJulianSequence(codigoCompania, nameSequence, startValue, increment, isShort, user);
	}

	/**
	 * Permite actualizar el valor de una secuencia.
	 * @param codigoCompania codigo de la compania.
	 * @param nameSequence Nombre de la secuencia.
	 * @param resetValue nuevo valor de la secuencia.
	 * @throws NoSQLException
	 */
	@Override
	public void updateValueSequence(Integer codigoCompania, String nameSequence, BigInteger resetValue) throws NoSQLException
	{
		// The interface calls this updateValueSequence but the gestor calls it updateSequence.
		// Keep the mapping in mind when renaming either one.
		sequenceGestor.updateSequence(codigoCompania, nameSequence, resetValue);
	}
	
	/**
	 * Permite obtener el valor actual de una secuencia Numerica.
	 * @param codigoCompania codigo de la compania.
	 * @param nameSequence Nombre de la secuencia.
	 * @return BigInteger
	 * @throws NoSQLException
	 */
	@Override
	public BigInteger getNumericCurrentValSequence(Integer codigoCompania, String nameSequence) throws NoSQLException
	
	{
		// The gestor uses "obtain" where the interface uses "get". This numeric method returns
		// BigInteger, and the alphanumeric ones return String.
		return sequenceGestor.obtainNumericCurrentValSequence(codigoCompania, nameSequence);
	}
	
	/**
	 * Permite obtener el siguiente valor de una secuencia Numerica.
	 * @param codigoCompania codigo de la compania.
	 * @param nameSequence Nombre de la secuencia.
	 * @return BigInteger
	 * @throws NoSQLException
	 */
	@Override
	public BigInteger getNumericNextValSequence(Integer codigoCompania, String nameSequence) throws NoSQLException
	{
		return sequenceGestor.obtainNumericNextValSequence(codigoCompania, nameSequence);
	}
	/**
	 * Permite obtener el siguiente valor y actualizar una secuencia Numerica.
	 * @param codigoCompania codigo de la compania.
	 * @param nameSequence Nombre de la secuencia.
	 * @param valueIncrement incremento del valor.
	 * @return BigInteger
	 * @throws NoSQLException
	 */
	@Override
	public BigInteger getNumericNextAndUpdateSequence(Integer codigoCompania, String nameSequence, BigInteger valueIncrement) throws NoSQLException
	{
		// Only here do the interface and the gestor use the same method name.
		return sequenceGestor.getNumericNextAndUpdateSequence(codigoCompania, nameSequence, valueIncrement);
	}
			
	/**
	 * Permite obtener el valor actual de una secuencia AlfaNumerica.
	 * @param codigoCompania codigo de la compania.
	 * @param nameSequence Nombre de la secuencia.
	 * @return String
	 * @throws NoSQLException
	 */
	@Override
	public String getAlfaNumericCurrentValSequence(Integer codigoCompania, String nameSequence) throws NoSQLException
	{
		// The gestor calls alphanumeric sequences "Character".
		return sequenceGestor.obtainCharacterCurrentValSequence(codigoCompania, nameSequence);
	}
	
	/**
	 * Permite obtener el siguiente valor de una secuencia AlfaNumerica.
	 * @param codigoCompania codigo de la compania.
	 * @param nameSequence Nombre de la secuencia.
	 * @return String
	 * @throws NoSQLException
	 */	
	@Override
	public String getAlfaNumericNextValSequence(Integer codigoCompania, String nameSequence) throws NoSQLException
	{
		return sequenceGestor.obtainCharacterNextValSequence(codigoCompania, nameSequence);
	}
	
	/**
	 * @param sequenceGestor the sequenceGestor to set
	 */
	public void setSequenceGestor(ISequenceGestor sequenceGestor)
	{
		// Single injection point. The field is never set anywhere else.
		this.sequenceGestor = sequenceGestor;
	}

	
	
	
}

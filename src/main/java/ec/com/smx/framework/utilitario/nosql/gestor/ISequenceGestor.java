package ec.com.smx.framework.utilitario.nosql.gestor;

import ec.com.smx.framework.utilitario.nosql.common.exception.NoSQLException;

import java.math.BigInteger;

/**
 * Every sequence is identified by the pair of company code and sequence name, and each operation
 * takes both. Three kinds can be created: numeric, alphanumeric with a prefix and suffix, and
 * julian with a short or long year. Values are BigInteger, which has no fixed upper bound, while
 * the increment is an Integer. Reads come in two forms: numeric as BigInteger and character as
 * String. Each form can return the current value without changing it, or return the next value
 * after advancing the sequence. updateSequence sets the current value directly to the given number
 * rather than adding to it. getNumericNextAndUpdateSequence is the only read that also receives a
 * value. Creation records the user who registers the sequence, and no method here removes a
 * sequence.
 */
public interface ISequenceGestor {

	/**
	 * Metodo que crea una secuencia numerica en la db.
	 * 
	 * @param codCom        : Codigo del compañania.
	 * @param sequenceName  : Nombre de la secuencia.
	 * @param initialValue  : Valor inicial de la secuencia.
	 * @param increment     : Incremento de la secuencia.
	 * @param user          : Usuario que registra la secuencia.
	 * @throws NoSQLException : Exception generica.
	 */
	public void createNumericSequence(Integer codCom, String sequenceName, BigInteger initialValue, Integer increment, String user)
			throws NoSQLException;

	/**
	 * Metodo que crea una secuencia AlfaNumerica en la db.
	 * 
	 * @param codCom        : Codigo del compañania.
	 * @param sequenceName  : Nombre de la secuencia.
	 * @param initialValue  : Valor inicial de la secuencia.
	 * @param increment     : Incremento de la secuencia.
	 * @param prefix        : Prefijo.
	 * @param sufix         : Sufijo.
	 * @param user          : Usuario que registra la secuencia.
	 * @throws NoSQLException : Exception generica.
	 */
	public void createAlfaNumericSequence(Integer codCom, String sequenceName, BigInteger initialValue, Integer increment,
			String prefix, String sufix, String user) throws NoSQLException;

	/**
	 * Metodo que crea una secuencia julian en la db.
	 * 
	 * @param codCom      : Codigo del compañania.
	 * @param sequenceName: Nombre de la secuencia.
	 * @param initialValue: Valor inicial de la secuencia.
	 * @param increment   : Incremento de la secuencia.
	 * @param isShort     : Booleano true cuando el año va en formato corto.
	 * @param user        : Usuario que registra la secuencia.
	 * @throws NoSQLException : Exception generica.
	 */
	public void createJulianSequence(Integer codCom, String sequenceName, BigInteger initialValue, Integer increment,
			boolean isShort, String user) throws NoSQLException;

	/**
	 * Metodo que permite actualizar una secuencia. El cual pone como valor actual
	 * de la secuencia el valor pasado como parametro.
	 * 
	 * @param codCom       : Codigo del compañania.
	 * @param sequenceName : Nombre de la secuencia.
	 * @param value        : Valor con i se actualiza.
	 * @throws NoSQLException: Exception generica.
	 */
	public void updateSequence(Integer codCom, String sequenceName, BigInteger value)
			throws NoSQLException;

	/**
	 * Metodo que permite obtener el valor actual de la secuencia numerica.
	 * 
	 * @param codCom       : Codigo del compañania.
	 * @param sequenceName : Nombre de la secuencia.
	 * @return : Valor de la BigInteger.
	 * @throws NoSQLException: Exception generica.
	 */
	public BigInteger obtainNumericCurrentValSequence(Integer codCom, String sequenceName)
			throws NoSQLException;

	/**
	 * Metodo que permite aumentar en 1 el valor actual de la secuencia numerica.
	 * 
	 * @param codCom       : Codigo del compañania.
	 * @param sequenceName : Nombre de la secuencia.
	 * @return : Valor de la BigInteger. El incremento se lo realiza automaticamente.
	 * @throws NoSQLException: Exception generica.
	 */
	public BigInteger obtainNumericNextValSequence(Integer codCom, String sequenceName)
			throws NoSQLException;

	/**
	 * Metodo que permite obtener el siguiente valor valor actual de la secuencia y actualizar al siguiente el nuevo valor.
	 * 
	 * @param codCom       : Codigo del compañania.
	 * @param sequenceName : Nombre de la secuencia.
	 * @return : Valor de la BigInteger. El incremento se lo realiza automaticamente.
	 * @throws NoSQLException: Exception generica.
	 */
	public BigInteger getNumericNextAndUpdateSequence(Integer codCom, String sequenceName, BigInteger value)
			throws NoSQLException;

	/**
	 * Metodo que permite obtener el valor actual de la secuencia en caracteres.
	 * 
	 * @param codCom      : Codigo del compañania.
	 * @param sequenceName: Nombre de la secuencia.
	 * @return : Valor de la secuencia en caracteres.
	 * @throws NoSQLException: Exception generica.
	 */
	public String obtainCharacterCurrentValSequence(Integer codCom, String sequenceName)
			throws NoSQLException;

	/**
	 * Metodo que permite aumentar en 1 el valor actual de la secuencia en caracteres.
	 * 
	 * @param codCom       : Codigo del compañania.
	 * @param sequenceName : Nombre de la secuencia.
	 * @return : Valor de la secuencia en caracteres. El incremento se lo realiza
	 *         automaticamente.
	 * @throws NoSQLException: Exception generica.
	 */
	public String obtainCharacterNextValSequence(Integer codCom, String sequenceName)
			throws NoSQLException;

}

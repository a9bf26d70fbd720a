/*
 * Declares per-company sequences, each addressed by company code plus sequence name. It covers
 * creating numeric, alphanumeric and Julian sequences, resetting their value, and reading current
 * or next values. SequenceService implements every method by delegating to an ISequenceGestor.
 */
package ec.com.smx.framework.utilitario.nosql.servicio;

import ec.com.smx.framework.utilitario.nosql.common.exception.NoSQLException;

import java.math.BigInteger;

public interface ISequenceService
{
	public void createNumericSequence(Integer codigoCompania, String sequenceName, BigInteger startValue, Integer increment, String user) throws NoSQLException;
	public void createAlfaNumericSequence(Integer codigoCompania, String sequenceName, BigInteger startValue, Integer increment, String prefix, String sufix, String user) throws NoSQLException;
	public void createJulianSequence(Integer codigoCompania, String sequenceName, BigInteger startValue, Integer increment, boolean isShort, String user) throws NoSQLException;
	
	/**
	 * resetValue replaces the stored value; SequenceService forwards it to the gestor's
	 * updateSequence.
	 */
	public void updateValueSequence(Integer codigoCompania,String sequenceName, BigInteger resetValue) throws NoSQLException;

	public BigInteger getNumericCurrentValSequence(Integer codigoCompania, String sequenceName) throws NoSQLException;
	public BigInteger getNumericNextValSequence(Integer codigoCompania, String sequenceName) throws NoSQLException;
	/**
	 * Unlike getNumericNextValSequence, this also writes the advanced value back, moving it by
	 * valueIncrement.
	 */
	public BigInteger getNumericNextAndUpdateSequence(Integer codigoCompania, String sequenceName, BigInteger valueIncrement) throws NoSQLException;
	
	/**
	 * Alphanumeric values come back as String instead of BigInteger, read through the gestor's
	 * character readers.
	 */
	public String getAlfaNumericCurrentValSequence(Integer codigoCompania, String sequenceName) throws NoSQLException;
	public String getAlfaNumericNextValSequence(Integer codigoCompania, String sequenceName) throws NoSQLException;
}

/*
 * Keeps named, per-company sequence counters as OrientDB documents and hands out their current and
 * next values, either as numbers or as text built from a prefix, the number and a suffix. The
 * three create methods share one document builder, add their own fields and save, turning a
 * duplicate record into a NoSQLException. Every read finds the document through the sequence
 * index, keyed by the pair of company code and sequence name. Advancing a value reads the stored
 * number, adds the stored increment and writes the result back only while the stored number still
 * equals the one read, retrying otherwise. Each public method takes a database from the injected
 * manager and closes it in finally, so the manager must be set before any call.
 */
package ec.com.smx.framework.utilitario.nosql.gestor;

import com.orientechnologies.orient.core.db.document.ODatabaseDocumentTx;
import com.orientechnologies.orient.core.exception.OConcurrentModificationException;
import com.orientechnologies.orient.core.record.impl.ODocument;
import com.orientechnologies.orient.core.sql.OCommandSQL;
import com.orientechnologies.orient.core.sql.query.OSQLSynchQuery;
import com.orientechnologies.orient.core.storage.ORecordDuplicatedException;

import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.common.util.JulianDaySingleton;
import ec.com.smx.framework.utilitario.nosql.common.constants.OrientDBConstants;
import ec.com.smx.framework.utilitario.nosql.common.constants.SequenceFields;
import ec.com.smx.framework.utilitario.nosql.common.enumeration.EnumGenericClasses;
import ec.com.smx.framework.utilitario.nosql.common.enumeration.EnumGenericIndexes;
import ec.com.smx.framework.utilitario.nosql.common.exception.NoSQLException;
import ec.com.smx.framework.utilitario.nosql.common.util.OIndexUtil;
import ec.com.smx.framework.utilitario.nosql.orientdb.SimpleOrientDocumentDbManager;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SequenceGestor implements ISequenceGestor {

	/**
	 * Source of the pooled database handle; it is null until the setter runs, and every public
	 * method dereferences it first.
	 */
	private SimpleOrientDocumentDbManager simpleOrientDocumentDbManager;

	@Override
	public void createNumericSequence(Integer codigoCompania, String sequenceName, BigInteger startValue, Integer increment, String user) throws NoSQLException {
		ODatabaseDocumentTx db = null;

		try {
			// The database is taken before the document is built and saved because the save call
			// has no explicit database argument and relies on the one opened here.
			db = simpleOrientDocumentDbManager.getCurrentDatabaseFromPool();
			ODocument sequence = createSequence(codigoCompania, sequenceName, startValue, increment, user);

			// The numeric flag is the only field added on top of the shared ones; no text value is
			// stored for this kind of sequence.
			sequence.field(SequenceFields.IS_NUMERIC, true);
			sequence.save();
		} catch (ORecordDuplicatedException e) {
			// A duplicate record on save, such as the same company and name already existing, is
			// reported with the existing-record code and the cause attached.
			throw new NoSQLException(OrientDBConstants.REGISTRO_EXISTENTE, e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Crea el documento de la secuencia con los valores comunes llenos, sin guardarlo
	 *
	 * @param codigoCompania {@link Integer} Identificador de la compañia
	 * @param sequenceName {@link String} Nombre de la secuencia
	 * @param startValue {@link BigInteger} Valor inicial de la secuencia
	 * @param increment {@link Integer} Incremento secuencial
	 * @param user {@link String} Usuario que registra la secuencia
	 * @return {@link ODocument} Documento de la secuencia
	 * @throws NoSQLException
	 */
	private ODocument createSequence(Integer codigoCompania, String sequenceName, BigInteger startValue, Integer increment, String user)
			throws NoSQLException {
		ODocument sequence = new ODocument(EnumGenericClasses.SecuenciaDTO.getClassName());

		sequence.field(SequenceFields.COD_COM, codigoCompania);
		sequence.field(SequenceFields.NAME, sequenceName);
		sequence.field(SequenceFields.VAL_NUM, startValue);
		sequence.field(SequenceFields.INCREMENT, increment);
		// New sequences always start in the active state, stamped with the current time and the
		// given user.
		sequence.field(SequenceFields.ESTADO, true);
		sequence.field(SequenceFields.FECHA_REGISTRO, new Date());
		sequence.field(SequenceFields.USUARIO_REGISTRO, user);

		return sequence;
	}

	@Override
	public void createAlfaNumericSequence(Integer codigoCompania, String sequenceName, BigInteger startValue, Integer increment, String prefix,
			String sufix, String user) throws NoSQLException {
		ODatabaseDocumentTx db = null;

		try {
			db = simpleOrientDocumentDbManager.getCurrentDatabaseFromPool();
			ODocument sequence = createSequence(codigoCompania, sequenceName, startValue, increment, user);

			sequence.field(SequenceFields.IS_NUMERIC, false);
			sequence.field(SequenceFields.PREFIX, prefix);
			sequence.field(SequenceFields.SUFIX, sufix);
			// The starting text is prefix, start value and suffix joined, with a null prefix or
			// suffix treated as empty; for example, prefix "A", start 100 and no suffix give
			// "A100".
			sequence.field(SequenceFields.VAL_ALF,
					new StringBuilder(StringUtils.defaultString(prefix)).append(startValue).append(StringUtils.defaultString(sufix)).toString());

			sequence.save();
		} catch (ORecordDuplicatedException e) {
			throw new NoSQLException(OrientDBConstants.REGISTRO_EXISTENTE, e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	@Override
	public void createJulianSequence(Integer codigoCompania, String sequenceName, BigInteger startValue, Integer increment, boolean isShort,
			String user) throws NoSQLException {
		ODatabaseDocumentTx db = null;

		try {
			db = simpleOrientDocumentDbManager.getCurrentDatabaseFromPool();
			ODocument sequence = createSequence(codigoCompania, sequenceName, startValue, increment, user);

			sequence.field(SequenceFields.IS_NUMERIC, false);
			sequence.field(SequenceFields.IS_JULIANA, true);
			// The Julian-day text is computed once, at creation, and stored as the prefix; no
			// suffix is set, so later text values use that same prefix.
			String julianDay = JulianDaySingleton.getInstance().getGregorianToJulianString(isShort);
			sequence.field(SequenceFields.PREFIX, julianDay);
			sequence.field(SequenceFields.VAL_ALF, new StringBuilder(julianDay).append(startValue).toString());
			sequence.save();
		} catch (ORecordDuplicatedException e) {
			throw new NoSQLException(OrientDBConstants.REGISTRO_EXISTENTE, e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	@Override
	public void updateSequence(Integer codigoCompania, String sequenceName, BigInteger resetValue) throws NoSQLException {
		ODatabaseDocumentTx db = null;

		try {
			db = simpleOrientDocumentDbManager.getCurrentDatabaseFromPool();

			List<Object[]> list = new ArrayList<Object[]>();
			list.add(new Object[] { codigoCompania, sequenceName });

			OSQLSynchQuery<ODocument> query = new OSQLSynchQuery<ODocument>(
					OIndexUtil.createSelectIndex(EnumGenericIndexes.indexSequence.getSequenceName(), list, OrientDBConstants.RID));

			// The index lookup returns the record id of the matching document, which the update
			// statement then targets directly.
			ODocument oDoc = query.runFirst();

			StringBuilder update = new StringBuilder(OrientDBConstants.UPDATE).append(oDoc.getIdentity());

			// The new value is written without any check on the previous value, so it overwrites
			// whatever number concurrent callers have just stored.
			update.append(OrientDBConstants.SET).append(SequenceFields.VAL_NUM).append(OrientDBConstants.EQUAL).append(resetValue);

			db.command(new OCommandSQL(update.toString())).execute();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	@Override
	public BigInteger obtainNumericCurrentValSequence(Integer codigoCompania, String sequenceName) throws NoSQLException {
		ODatabaseDocumentTx db = null;

		try {
			db = simpleOrientDocumentDbManager.getCurrentDatabaseFromPool();

			List<Object[]> list = new ArrayList<Object[]>();
			list.add(new Object[] { codigoCompania, sequenceName });

			OSQLSynchQuery<ODocument> query = new OSQLSynchQuery<ODocument>(
					OIndexUtil.createSelectIndex(EnumGenericIndexes.indexSequence.getSequenceName(), list, SequenceFields.VAL_NUM));
			ODocument oDoc = query.runFirst();

			// The stored number is read back as a BigDecimal and truncated to a BigInteger.
			return ((BigDecimal) oDoc.field(SequenceFields.VAL_NUM)).toBigInteger();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	@Override
	public BigInteger obtainNumericNextValSequence(Integer codigoCompania, String sequenceName) throws NoSQLException {
		ODatabaseDocumentTx db = null;

		try {
			db = simpleOrientDocumentDbManager.getCurrentDatabaseFromPool();

			OSQLSynchQuery<ODocument> query = createQuerySequence(codigoCompania, sequenceName);

			// A null extra increment makes the stored value advance by exactly one step.
			return updateSequenceValue(db, query, null);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	@Override
	public BigInteger getNumericNextAndUpdateSequence(Integer codigoCompania, String sequenceName, BigInteger valueIncrement) throws NoSQLException {
		// Zero is accepted, which gives the same result as the plain next-value call.
		if (valueIncrement == null || valueIncrement.compareTo(BigInteger.ZERO) < 0) {
			throw new IllegalArgumentException("El valor de incremento de la secuencia es erroneo");
		}

		ODatabaseDocumentTx db = null;

		try {
			db = simpleOrientDocumentDbManager.getCurrentDatabaseFromPool();
			OSQLSynchQuery<ODocument> query = createQuerySequence(codigoCompania, sequenceName);

			return updateSequenceValue(db, query, valueIncrement);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Calcula el siguiente valor y lo guarda, reintentando mientras haya modificaciones concurrentes
	 */
	private BigInteger updateSequenceValue(ODatabaseDocumentTx db, OSQLSynchQuery<ODocument> query, BigInteger valueIncrement) throws NoSQLException {
		BigInteger currentNextValue = null;

		// Optimistic retry loop: it repeats until an update changes a row, the document is
		// missing, or an exception other than a concurrent modification escapes.
		while (true) {
			try {
				ODocument oDoc = query.runFirst();

				if (oDoc != null) {
					// The next value is the stored number plus the stored increment; for example,
					// a stored 10 with increment 1 gives 11.
					currentNextValue = (((BigDecimal) oDoc.field(SequenceFields.VAL_NUM))
							.add(new BigDecimal(oDoc.field(SequenceFields.INCREMENT).toString()))).toBigInteger();

					StringBuilder update = new StringBuilder(OrientDBConstants.UPDATE).append(oDoc.getIdentity()).append(OrientDBConstants.SET)
							.append(SequenceFields.VAL_NUM).append(OrientDBConstants.EQUAL);

					if (valueIncrement == null) {
						update.append(currentNextValue);
					} else {
						// With an extra increment, the returned value and the stored value differ:
						// from a stored 10, increment 1 and extra 5, the caller gets 11 and the
						// document keeps 16, so the following call returns 17.
						update.append(currentNextValue.add(valueIncrement));
					}
					// The guard on the old value makes the update a compare-and-set: if another
					// caller has already advanced the number, no row matches.
					update.append(" where ").append(SequenceFields.VAL_NUM).append(" = ?");

					// Zero changed rows means the value read is stale, so the loop reads the
					// document again and recomputes.
					if (((Number) db.command(new OCommandSQL(update.toString())).execute((Object) oDoc.field(SequenceFields.VAL_NUM))).intValue() == 0) {
						continue;
					}
				}

				// Reached after a successful update, or when no document matched; in the latter
				// case the method returns null.
				break;
			} catch (OConcurrentModificationException om) {
				// The conflict is logged and the loop simply tries again.
				LogFramework.getLogger().info("Modificacion concurrente.");
			}
		}

		return currentNextValue;
	}

	/**
	 * The query selects the record id, stored number and increment, which are exactly the fields
	 * the retry loop reads.
	 */
	private OSQLSynchQuery<ODocument> createQuerySequence(Integer codigoCompania, String sequenceName) throws NoSQLException {
		List<Object[]> list = new ArrayList<Object[]>();
		list.add(new Object[] { codigoCompania, sequenceName });

		return new OSQLSynchQuery<ODocument>(OIndexUtil.createSelectIndex(EnumGenericIndexes.indexSequence.getSequenceName(), list, OrientDBConstants.RID,
				SequenceFields.VAL_NUM, SequenceFields.INCREMENT));
	}

	@Override
	public String obtainCharacterCurrentValSequence(Integer codigoCompania, String sequenceName) throws NoSQLException {
		ODatabaseDocumentTx db = null;

		try {
			db = simpleOrientDocumentDbManager.getCurrentDatabaseFromPool();

			List<Object[]> list = new ArrayList<Object[]>();
			list.add(new Object[] { codigoCompania, sequenceName });

			OSQLSynchQuery<ODocument> query = new OSQLSynchQuery<ODocument>(
					OIndexUtil.createSelectIndex(EnumGenericIndexes.indexSequence.getSequenceName(), list, SequenceFields.VAL_ALF));
			ODocument oDoc = query.runFirst();

			// Returns the stored text as it was last written; nothing is incremented.
			return oDoc.field(SequenceFields.VAL_ALF);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	@Override
	public String obtainCharacterNextValSequence(Integer codigoCompania, String sequenceName) throws NoSQLException {
		ODatabaseDocumentTx db = null;

		try {
			db = simpleOrientDocumentDbManager.getCurrentDatabaseFromPool();

			List<Object[]> list = new ArrayList<Object[]>();
			list.add(new Object[] { codigoCompania, sequenceName });

			// All six fields are read so that the new number and its text can be rebuilt from the
			// same snapshot of the document.
			OSQLSynchQuery<ODocument> query = new OSQLSynchQuery<ODocument>(OIndexUtil.createSelectIndex(EnumGenericIndexes.indexSequence
					.getSequenceName(), list, OrientDBConstants.RID, SequenceFields.VAL_NUM, SequenceFields.VAL_ALF, SequenceFields.PREFIX, SequenceFields.SUFIX,
					SequenceFields.INCREMENT));

			while (true) {
				try {
					ODocument oDoc = query.runFirst();

					BigInteger newValue = (((BigDecimal) oDoc.field(SequenceFields.VAL_NUM))
							.add(new BigDecimal(oDoc.field(SequenceFields.INCREMENT).toString()))).toBigInteger();

					// The text is rebuilt from the stored prefix and suffix on each call, so a
					// Julian sequence keeps the prefix set at its creation.
					String newValueAlfa = new StringBuilder(StringUtils.defaultString(oDoc.field(SequenceFields.PREFIX))).append(newValue)
							.append(StringUtils.defaultString(oDoc.field(SequenceFields.SUFIX))).toString();

					// The number is written into the statement text, while the new text and the
					// old number are passed as parameters; both fields change in one guarded
					// update.
					StringBuilder sql = new StringBuilder(OrientDBConstants.UPDATE).append(oDoc.getIdentity()).append(OrientDBConstants.SET)
							.append(SequenceFields.VAL_NUM).append(OrientDBConstants.EQUAL).append(newValue).append(", ").append(SequenceFields.VAL_ALF)
							.append(" = ? where ").append(SequenceFields.VAL_NUM).append(" = ?");

					// A positive row count means this caller won the compare-and-set and owns the
					// new value; otherwise the loop rereads the document and tries again.
					if (((Number) db.command(new OCommandSQL(sql.toString())).execute(newValueAlfa, oDoc.field(SequenceFields.VAL_NUM))).intValue() > 0) {
						return newValueAlfa;
					}
				} catch (OConcurrentModificationException om) {
					LogFramework.getLogger().info("Modificacion concurrente.");
				}
			}
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Injection point for the database manager; call it before any public method.
	 */
	public void setSimpleOrientDocumentDbManager(SimpleOrientDocumentDbManager simpleOrientDocumentDbManager) {
		this.simpleOrientDocumentDbManager = simpleOrientDocumentDbManager;
	}

}

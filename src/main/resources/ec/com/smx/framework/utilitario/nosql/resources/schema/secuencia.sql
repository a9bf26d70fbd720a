CREATE CLASS Secuencia
CREATE PROPERTY Secuencia.codCom INTEGER
CREATE PROPERTY Secuencia.name STRING
CREATE PROPERTY Secuencia.valNum DECIMAL
CREATE INDEX Secuencia.codCom_name ON Secuencia (codCom, name) UNIQUE

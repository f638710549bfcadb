/*
 * Describes a column type as a java.sql.Types code plus a length and a precision. It is built
 * either by parsing case-insensitive text such as "varchar(20)" or "decimal(12,2)", or from a
 * reported type code that is narrowed to the supported set. toSqlString renders the stored type as
 * DDL text whose spelling depends on an integer selector (1, 2, 3 or any other). toCompareString
 * wraps the selector-2 rendering for comparison. Nothing in the class changes the fields after
 * construction, and the three getters expose the parsed parts.
 */
package de.mibetix.catalog;

import java.io.Serializable;
import java.sql.Types;
import java.text.ParseException;

public class SqlType implements  Serializable{


	private static final long serialVersionUID = 1L;
	/**
	 * Public aliases for the java.sql.Types codes the class supports: DATETIME is the TIMESTAMP
	 * code, BYTE is TINYINT, SHORT is SMALLINT, INT is INTEGER and LONG is BIGINT. getType
	 * therefore returns a plain JDBC code rather than a separate enumeration.
	 */
	public static final int VARCHAR     = Types.VARCHAR;
	public static final int CHAR        = Types.CHAR;
	public static final int BLOB        = Types.BLOB;
	public static final int CLOB        = Types.CLOB;
	public static final int LONGVARBINARY = Types.LONGVARBINARY;
	public static final int DATETIME    = Types.TIMESTAMP;
	public static final int DOUBLE      = Types.DOUBLE;
	public static final int BYTE        = Types.TINYINT;
	public static final int BOOLEAN     = Types.BOOLEAN;
	public static final int SHORT       = Types.SMALLINT;
	public static final int INT         = Types.INTEGER;
	public static final int LONG        = Types.BIGINT;
	
	/**
	 * Length caps used by toSqlString for selectors 1 and 3: a VARCHAR or CHAR length of 0, or one
	 * above 8000, is replaced by that selector's unbounded form.
	 */
	public static final int MSSQL_MAXVARCHAR_LENGTH=8000;
	public static final int PGSQL_MAXVARCHAR_LENGTH=8000;
	
	/**
	 * A java.sql.Types code; toSqlString switches on it.
	 */
	private int type;
	/**
	 * Declared length for character and LOB types, or total digits for DOUBLE; 0 when the parsed
	 * text gave none.
	 */
	private int length;
	/**
	 * Digits after the decimal point; parse accepts a value only for decimal, so other parsed
	 * types keep 0.
	 */
	private int precision;
	/**
	 * Throws ParseException for null, unknown or malformed text; parse defines the accepted forms.
	 */
	public SqlType(String source) throws ParseException{
		parse(source);
	}

	/**
	 * Stores the three values as given, with no check that type is one toSqlString can render.
	 */
	public SqlType(int type, int length, int precision) throws Exception {
		this.type = type;
		this.length = length;
		this.precision = precision;
	}

	/**
	 * Assigns the fields first, then narrows the reported JDBC type: NVARCHAR becomes VARCHAR, BIT
	 * becomes BOOLEAN, and NUMERIC and DECIMAL become DOUBLE with the given length and precision
	 * kept. Any code not listed raises ParseException. serverType only affects LONGVARCHAR.
	 */
	public SqlType(int serverType, int type, int length, int precision) throws Exception {
		this.type = type;
		this.length = length;
		this.precision = precision;
		switch(type){
		case Types.NVARCHAR:
			this.type=Types.VARCHAR;break;
		case Types.BIT:
			this.type=Types.BOOLEAN;break;
		case Types.TINYINT:
		case Types.BIGINT:
		case Types.LONGVARBINARY:
		case Types.CHAR:
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.DOUBLE:
		case Types.VARCHAR:
		case Types.BOOLEAN:
		case Types.TIMESTAMP:
		case Types.BLOB:
		case Types.CLOB:
			break;
		// With serverType 1, LONGVARCHAR is stored as CLOB; for any other serverType the field
		// keeps the LONGVARCHAR code.
		case Types.LONGVARCHAR:
			if(serverType == 1)
				this.type = CLOB;
			break;
		case Types.NUMERIC:
		case Types.DECIMAL:
			this.type=Types.DOUBLE;break;
		default:
			throw new ParseException("unable to assign type (exception): "+type, 0);
		}
	}



	/**
	 * Splits the lowercased, trimmed text into a type word and an optional parenthesised list of
	 * one or two integers. It then checks, per type word, which arguments are required or
	 * forbidden. The length and precision fields are written only after every check has passed.
	 */
	private void parse(String sourceString) throws ParseException {
		if( sourceString == null)
			throw new ParseException("unable to parse sql type: "+sourceString, 0);
		sourceString = sourceString.toLowerCase().trim();
		// A '(' counts only after at least one character. With a leading '(' the whole text stays
		// the type word and then fails as an unknown type.
		int l = sourceString.indexOf('(');
		String typeString = sourceString;
		int length = 0;
		int precision = 0;
		boolean hasLength = false;
		boolean hasPrecision = false;
		if( l > 0){
			typeString = sourceString.substring(0,l).trim();
			// Text after the first ')' is ignored, and "()" fails the l > 0 test below as a syntax
			// error.
			String s = sourceString.substring(l+1);
			l = s.indexOf(')');
			if( l > 0){
				// Real tabs become spaces and commas become tabs, so the split yields the
				// arguments. For example, "decimal (12,2)" gives s "12,2", tokens "12" and "2",
				// length 12 and precision 2.
				s = s.substring(0, l).replace('\t', ' ').replace(',', '\t');
				String [] tokens = s.split("\t");
				if( tokens.length == 1){
					try{length = Integer.parseInt(tokens[0].trim());hasLength=true;}catch(NumberFormatException e){
						throw new ParseException("unable to parse sql type (number format exception): "+tokens[0], 0);
					}
				}else if( tokens.length == 2){
					try{
						length = Integer.parseInt(tokens[0].trim());hasLength=true;
						precision = Integer.parseInt(tokens[1].trim());hasPrecision=true;
					}
					catch(NumberFormatException e){
						throw new ParseException("unable to parse sql type (number format exception): "+sourceString, 0);
					}
				}else throw new ParseException("unable to parse sql type (too many arguments): "+sourceString, 0);
			}else throw new ParseException("unable to parse sql type (syntax): "+sourceString, 0);
		}
		// Character and LOB words need exactly one argument, e.g. "varchar (2921)" gives VARCHAR
		// with length 2921.
		if( typeString.equals("varchar")){
			if(hasPrecision)throw new ParseException("unable to parse sql type (invalid precision arg): "+sourceString, 0);
			if(!hasLength)throw new ParseException("unable to parse sql type (missing length arg): "+sourceString, 0);
			type= VARCHAR;
		}else if( typeString.equals("char")){
			if(hasPrecision)throw new ParseException("unable to parse sql type (invalid precision arg): "+sourceString, 0);
			if(!hasLength)throw new ParseException("unable to parse sql type (missing length arg): "+sourceString, 0);
			type= CHAR;
		}else if( typeString.equals("clob")){
			if(hasPrecision)throw new ParseException("unable to parse sql type (invalid precision arg): "+sourceString, 0);
			if(!hasLength)throw new ParseException("unable to parse sql type (missing length arg): "+sourceString, 0);
			type= CLOB;
		}else if( typeString.equals("blob")){
			if(hasPrecision)throw new ParseException("unable to parse sql type (invalid precision arg): "+sourceString, 0);
			if(!hasLength)throw new ParseException("unable to parse sql type (missing length arg): "+sourceString, 0);
			type= BLOB;
		}else if( typeString.equals("byte")){
			if(hasPrecision)throw new ParseException("unable to parse sql type (invalid precision arg): "+sourceString, 0);
			if(hasLength)throw new ParseException("unable to parse sql type (invalid length arg): "+sourceString, 0);
			type= BYTE;
		}else if( typeString.equals("short")){
			if(hasPrecision)throw new ParseException("unable to parse sql type (invalid precision arg): "+sourceString, 0);
			if(hasLength)throw new ParseException("unable to parse sql type (invalid length arg): "+sourceString, 0);
			type= SHORT;
		}else if( typeString.equals("int")){
			if(hasPrecision)throw new ParseException("unable to parse sql type (invalid precision arg): "+sourceString, 0);
			if(hasLength)throw new ParseException("unable to parse sql type (invalid length arg): "+sourceString, 0);
			type= INT;
		}else if( typeString.equals("long")){
			if(hasPrecision)throw new ParseException("unable to parse sql type (invalid precision arg): "+sourceString, 0);
			if(hasLength)throw new ParseException("unable to parse sql type (invalid length arg): "+sourceString, 0);
			type= LONG;
		}else if( typeString.equals("boolean")){
			if(hasPrecision)throw new ParseException("unable to parse sql type (invalid precision arg): "+sourceString, 0);
			if(hasLength)throw new ParseException("unable to parse sql type (invalid length arg): "+sourceString, 0);
			type= BOOLEAN;
		}else if( typeString.equals("decimal")){
			if(!hasLength)throw new ParseException("unable to parse sql type (missing length arg): "+sourceString, 0);
			if(!hasPrecision)throw new ParseException("unable to parse sql type (missing precision arg): "+sourceString, 0);
			if( precision > length)
				throw new ParseException("unable to parse sql type (precision: bad value): "+sourceString, 0);
			type= DOUBLE;
		}else if( typeString.equals("datetime")){
			if(hasLength)throw new ParseException("unable to parse sql type (invalid length arg): "+sourceString, 0);
			if(hasPrecision)throw new ParseException("unable to parse sql type (invalid precision arg): "+sourceString, 0);
			type= DATETIME;
		}else throw new ParseException("unable to parse sql type (unknown type): "+sourceString, 0);
		this.length= length;
		this.precision = precision;
	}
	
	/**
	 * The parameter selects the output spelling and shadows the field; the switch reads this.type.
	 * A stored length of 0 prints as MAX, except that selector 3 prints 10485760 for VARCHAR and
	 * CHAR.
	 */
	public String toSqlString(int type){
		switch(this.type){
		case SqlType.VARCHAR: 
			// Selector 1 also maps lengths above 8000 to MAX: length 9000 gives "VARCHAR(MAX)",
			// while length 2921 gives "VARCHAR(2921)".
			if( type == 1 ) 
				return "VARCHAR("+(((length == 0) || (length > MSSQL_MAXVARCHAR_LENGTH))?"MAX":String.valueOf(length))+")";
			// Selector 3 prints 10485760 for a length of 0 or above 8000. Every other selector,
			// including 2, prints the stored length, so "varchar(2921)" renders as VARCHAR(2921).
			if ( type == 3) 
				return 				"VARCHAR("+(((length == 0) || (length > PGSQL_MAXVARCHAR_LENGTH))?"10485760":String.valueOf(length))+")";
			else return "VARCHAR("+(length == 0 ? "MAX" : String.valueOf(length))+")";
		
		case SqlType.CHAR:		
			if( type == 1 ) 
				return "CHAR("+(((length == 0) || (length > MSSQL_MAXVARCHAR_LENGTH))?"MAX":String.valueOf(length))+")";
			else if ( type == 3) 
				return 				"CHAR("+(((length == 0) || (length > PGSQL_MAXVARCHAR_LENGTH))?"10485760":String.valueOf(length))+")";
			else return "CHAR("+(length == 0 ? "MAX" : String.valueOf(length))+")";
		
		// Selectors 2 and 3 spell timestamps as TIMESTAMP and map boolean and byte to SMALLINT;
		// other selectors use DATETIME, BIT and TINYINT.
		case SqlType.DATETIME:
			if( type == 2 || type == 3)
				return "TIMESTAMP";
			else
				return "DATETIME";
		case SqlType.BLOB:
			return "BLOB("+(length == 0 ? "MAX" : String.valueOf(length))+")";
		case SqlType.CLOB:
			return "CLOB("+(length == 0 ? "MAX" : String.valueOf(length))+")";
		case SqlType.LONG:
			return "BIGINT";
		case SqlType.BOOLEAN:
			if( type == 2 || type == 3)
				return "SMALLINT";
			else
				return "BIT";
		case SqlType.SHORT:
			return "SMALLINT";
		case SqlType.INT:
			return "INTEGER";
		// Prints the stored length and precision, so a parsed "decimal(12,2)" gives
		// "DECIMAL(12,2)".
		case SqlType.DOUBLE:			
			return "DECIMAL("+length+","+precision+")";
		case SqlType.BYTE:
			if( type == 2 || type == 3)
				return "SMALLINT";
			else
				return "TINYINT";

		// LONGVARBINARY, which only the constructors taking codes can store, renders as CLOB.
		case SqlType.LONGVARBINARY:
			return "CLOB("+(length == 0 ? "MAX" : String.valueOf(length))+")";

		// Any type code without a case here, which the three-argument constructor allows, yields
		// null.
		default:
			return null;
		}
	}

	public int getType() {
		return type;
	}
	public int getLength() {
		return length;
	}
	public int getPrecision() {
		return precision;
	}
	
	/**
	 * Prints the selector-2 rendering of sample type texts to standard error, e.g. "decimal
	 * (2,1)" as DECIMAL(2,1) and "boolean" as SMALLINT. A ParseException ends the run at the first
	 * bad sample.
	 */
	public static void main(String[] args) {
		try{
			System.err.println(new SqlType("int").toSqlString(2));;
			System.err.println(new SqlType("varchar  (2)").toSqlString(2));;
			System.err.println(new SqlType("clob  (2)").toSqlString(2));;
			System.err.println(new SqlType("blob  (0)").toSqlString(2));;
			System.err.println(new SqlType("varchar  (2921)").toSqlString(2));;
			System.err.println(new SqlType("varchar  (0)").toSqlString(2));;
			System.err.println(new SqlType("boolean").toSqlString(2));;
			System.err.println(new SqlType("byte").toSqlString(2));;
			System.err.println(new SqlType("long").toSqlString(2));;
			System.err.println(new SqlType("decimal  (2,1)").toSqlString(2));;
			System.err.println(new SqlType("decimal   (12,2)").toSqlString(2));;
			System.err.println(new SqlType(" short ").toSqlString(2));;
			System.err.println(new SqlType("int  ").toSqlString(2));;
			
		}catch(ParseException e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Renders with selector 2 and appends length and precision only for DOUBLE, e.g. "SqlType
	 * [derbySQL=DECIMAL(12,2), length=12, precision=2]". For other types, any length already
	 * appears inside the rendered text.
	 */
	public String	toCompareString(){
		return "SqlType [" + "derbySQL=" + toSqlString(2)
				+ (type == SqlType.DOUBLE?", length="+length+", precision="+precision:"")+"]";
	}
	
	
}

/*
 * Tests that SqlType parses a type spec into a type, length and precision, ignoring case and
 * surrounding spaces, and renders it for numbered dialects. It also checks that malformed specs
 * raise ParseException.
 */
package de.mibetix.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class SqlTypeTest {

   private static String render(String spec, int dialect) throws ParseException {
      return new SqlType(spec).toSqlString(dialect);
   }

   @Test
   void parsesEachFormAndRendersPerDialect() throws ParseException {
      // Spaces around the name, the parentheses and the numbers are all ignored.
      SqlType d = new SqlType(" decimal ( 12 , 2 ) ");
      assertEquals(SqlType.DOUBLE, d.getType());
      assertEquals(12, d.getLength());
      assertEquals(2, d.getPrecision());

      assertEquals("VARCHAR(40)", render("varchar(40)", 1));
      assertEquals("VARCHAR(40)", render("VARCHAR (40)", 2));
      // A long varchar renders differently per dialect: 9000 becomes MAX in dialect 1 and 10485760
      // in dialect 3, while 40 stays as given.
      assertEquals("VARCHAR(MAX)", render("varchar(9000)", 1));
      assertEquals("VARCHAR(10485760)", render("varchar(9000)", 3));
      assertEquals("CHAR(3)", render("char(3)", 2));
      assertEquals("DATETIME", render("datetime", 1));
      assertEquals("TIMESTAMP", render("datetime", 2));
      assertEquals("TIMESTAMP", render("datetime", 3));
      assertEquals("BIT", render("boolean", 1));
      assertEquals("SMALLINT", render("boolean", 2));
      assertEquals("TINYINT", render("byte", 1));
      assertEquals("SMALLINT", render("byte", 3));
      assertEquals("SMALLINT", render("short", 1));
      assertEquals("INTEGER", render("int", 2));
      assertEquals("BIGINT", render("long", 2));
      assertEquals("DECIMAL(12,2)", render("decimal(12,2)", 2));
      assertEquals("CLOB(100)", render("clob(100)", 2));
      // A zero length renders as MAX.
      assertEquals("BLOB(MAX)", render("blob(0)", 2));
   }

   @Test
   void rejectsBadSpecs() {
      // Rejected specs: precision above length, decimal without precision, varchar with no size or
      // with two, a size on int, a non-number, three numbers, an unclosed parenthesis, and null.
      assertThrows(ParseException.class, () -> new SqlType("decimal(2,3)"));
      assertThrows(ParseException.class, () -> new SqlType("decimal(12)"));
      assertThrows(ParseException.class, () -> new SqlType("varchar"));
      assertThrows(ParseException.class, () -> new SqlType("varchar(10,2)"));
      assertThrows(ParseException.class, () -> new SqlType("int(4)"));
      assertThrows(ParseException.class, () -> new SqlType("varchar(x)"));
      assertThrows(ParseException.class, () -> new SqlType("decimal(1,2,3)"));
      assertThrows(ParseException.class, () -> new SqlType("varchar(10"));
      assertThrows(ParseException.class, () -> new SqlType((String) null));
   }
}

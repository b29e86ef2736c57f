/*
 * Describes one dataset column: name, type code, size, decimal places, key type and rounding mode.
 * The shorter constructors chain down to the six-argument one, filling in size 0, decimals -1, key
 * type TB_NORMAL and no rounding mode as needed. Setters change size, decimals, key type and
 * rounding afterward.
 */
package com.torrivel;

import java.io.Serializable;

public class TorrivelDataColumn implements Serializable{
   public static final int TB_STRING = 1;
   public static final int TB_NUMBER = 2;
   public static final int TB_DECIMAL = 4;
   public static final String TYPE_STRING   = "STRING";
   public static final String TYPE_NUMBER   = "NUMBER";
   public static final String TYPE_DECIMAL  = "DECIMAL";
   /**
    * TB_INT is the same code as TB_NUMBER, so colType cannot tell the two apart.
    */
   public static final int TB_INT = TB_NUMBER;
   public static final String TYPE_INT = "INT";
   public static final int TB_BLOB = 9;
   public static final int TB_URL = 10;
   public static final int TB_SECURITY = 240;
   /**
    * Secured types add TB_SECURITY to the base code, e.g. TB_SEC_STRING is 240 + 1 = 241 and
    * TB_SEC_BLOB is 240 + 9 = 249.
    */
   public static final int TB_SEC_STRING = TB_SECURITY + TB_STRING;
   public static final int TB_SEC_INT = TB_SECURITY + TB_NUMBER;
   public static final int TB_SEC_DECIMAL = TB_SECURITY + TB_DECIMAL;
   public static final int TB_SEC_BLOB = TB_SECURITY + TB_BLOB;
   public static final int TB_SEC_URL = TB_SECURITY + TB_URL;
   
   public static final int TB_NORMAL = 99999900;
   public static final int TB_NOTNULL = 99999901;
   public static final int TB_SEQUENCE = 99999907;
   public static final int TB_KEY = 99999903;
   public static final int TB_CONSTANT = 99999916;
   private String colName;
   private int colType;
   private int size;
   private int dec;
   private int keyType;
   private char roundMode;
   public static final char CEIL = 'C';
   public static final char FLOOR = 'F';
   public static final char ROUND = 'R';

   public TorrivelDataColumn(String colName,int colType,int size,int dec,int keyType)
   {
      // Passing char 0 tells the full constructor that no rounding mode is given.
      this(colName, colType, size, dec, keyType, (char)0);
   }

   public int getDec() {
      return dec;
   }

   public int getSize() {
      return size;
   }

   public void setKeyType(int keyType)
   {
      this.keyType = keyType;
   }

   public void setRoundMode(char roundMode)
   {
      this.roundMode = roundMode;
   }

   public TorrivelDataColumn(String colName,int colType) {
      // A column with only a name gets size 0, then decimals -1 and key type TB_NORMAL from the
      // next constructor.
      this(colName,colType,0);
   }

   public void setSize(int size)
   {
      this.size = size;
   }
   public TorrivelDataColumn(String colName,int colType,int size,int dec,char roundMode) {
      this(colName,colType,size,dec,TB_NORMAL,roundMode);
   }

   public void setDec(int dec)
   {
      this.dec = dec;
   }

   public TorrivelDataColumn(String colName,int colType,int size,int dec) {
      this(colName,colType,size,dec,TB_NORMAL);
   }

   public TorrivelDataColumn(String colName,int colType,int size) {
      this(colName,colType,size,-1,TB_NORMAL);
   }

   public TorrivelDataColumn(String colName,int colType,int size,int dec,int keyType,char roundMode) {
      this.colName = colName;
      this.colType = colType;
      this.size = size;
      this.dec = dec;
      this.keyType = keyType;
      // A zero mode leaves the field at its default char 0, so getRoundMode then returns none of
      // CEIL, FLOOR or ROUND.
      if (roundMode != 0)
         this.roundMode = roundMode;
   }

   public char getRoundMode() {
      return roundMode;
   }

   public int getColType() {
      return colType;
   }

   public String getColName() {
      return colName;
   }

   public int getKeyType()
   {
      return keyType;
   }
}

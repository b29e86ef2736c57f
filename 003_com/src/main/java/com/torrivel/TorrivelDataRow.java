/*
 * Holds the values of one dataset row plus a job type marking it as a plain, insert, update or
 * delete row. Values sit in a column-indexed object array. addColumnValue appends at the next free
 * slot, while the set methods overwrite a given column in place. Typed getters convert the stored
 * Number, reading an empty column as 0, and getString uses toString.
 */
package com.torrivel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class TorrivelDataRow implements Serializable,Cloneable
{
   public static final int TB_JOB_NORMAL = 1;
   public static final int TB_JOB_INSERT = 2;
   public static final int TB_JOB_UPDATE = 3;
   public static final int TB_JOB_DELETE = 4;
   /**
    * Counts appended values only; set methods leave it unchanged, so it can be lower than the
    * number of filled columns.
    */
   private int valueCount;
   private int jobType ;
   private Object[] values;
   public TorrivelDataRow(int jobType,int columnCount)
   {
      this.jobType = jobType;
      this.values = new Object[columnCount];
   }

   public synchronized Object clone() {
      try {
         TorrivelDataRow dr = (TorrivelDataRow)super.clone();
         // The clone keeps the job type but gets an empty array of the same length and a zero
         // count, making it a blank row of the same shape.
         dr.values = new Object[this.values.length];
         dr.valueCount = 0;
         return dr;
      }catch (CloneNotSupportedException e) {
         throw new InternalError();
      }
   }

   public TorrivelDataRow(int columnCount) {
      this(TB_JOB_NORMAL,columnCount);
   }

   private void appendValue(Object value)
   {
      int len = values.length;
      // The array starts with columnCount slots, so growth happens only when more values are
      // appended than columns were declared, and then by one slot, e.g. a fourth value on a
      // 3-column row moves into a 4-slot array.
      int needSize = valueCount + 1;
      if (needSize > len)
      {
         Object[] arr = values;
         int newSize = len + 1;
         if (newSize < needSize)
            newSize = needSize;
         values = new Object[newSize];
         System.arraycopy(arr,0,values,0,valueCount);
      }

      values[valueCount++] = value;
   }

   public int size()
   {
      // appendValue keeps the count within the array, so this is the number of appended values,
      // e.g. 2 for a 5-column row after two addColumnValue calls.
      return valueCount < values.length ? valueCount:values.length ;
   }

   public void addColumnValue(String value)
   {
      appendValue(value);
   }

   public void setFloat(int column,float value)
   {
       setValue(column, new Float(value));
   }

   public InputStream getInputStream(int column) throws IOException
   {
      Object value = getValue(column);
      try
      {
         // A null value comes back as null; any other non-stream value turns into an IOException.
         return (InputStream)value;
      }catch (ClassCastException exp)
      {
         throw new IOException("Column value of specified index[" + column + "] can not be casted to InputStream. Check out the column type!\r\n\t" + exp.toString());
      }
   }

   public void setDouble(int column,double value)
   {
      setValue(column,new Double(value));
   }

   public void addColumnValue(int value)
   {
      appendValue(new Integer(value));
   }

   public void setInputStream(int column,java.io.InputStream stream)
   {
      setValue(column,stream);
   }

   public void addColumnValue(InputStream s)
   {
      appendValue(s);
   }

   public double getDouble(int column) throws NumberFormatException
   {
      return getNumber(column).doubleValue();
   }

   public void addColumnValue(byte[] s) {
      // Byte arrays are stored as a stream over those bytes, so getInputStream reads them back.
      this.addColumnValue(new ByteArrayInputStream(s));
   }

   private final Object getValue(int column)
   {
      int len = values.length;
      // Only the array length is checked, so reading a column never filled returns null.
      if (column < 0 || column >= len)
         throw new IndexOutOfBoundsException("Column index[" + column + "] is out of the range of the count[" + len + "] of TorrivelDataColumn!");
      return values[column];
   }

   public int getJobType()
   {
      return jobType;
   }

   public float getFloat(int column) throws NumberFormatException
   {
       return getNumber(column).floatValue();
   }

   private void setValue(int column,Object value) throws IndexOutOfBoundsException
   {
       int len = values.length;
       if (column < 0 || column >= len)
           throw new IndexOutOfBoundsException("Column index[" + column + "] is out of the range of the count[" + len + "] of TorrivelDataColumn!");
       this.values[column] = value;
   }

   public long getLong(int column) throws NumberFormatException{
      return getNumber(column).longValue();
   }

   public void addColumnValue(float value)
   {
      appendValue(new Float(value));
   }

   public void addColumnValue(double value)
   {
       appendValue(new Double(value));
   }

   public int getInt(int column) throws NumberFormatException
   {
      return getNumber(column).intValue();
   }

   public void addColumnValue(long value)
   {
      appendValue(new Long(value));
   }

   private final Number getNumber(int column) throws ClassCastException{
      Object value = getValue(column);
      // An empty column reads as 0 in every numeric getter; a String value is not parsed and
      // throws ClassCastException.
      if (value == null)
          return new Integer(0);
      if (! (value instanceof Number))
          throw new ClassCastException("Column value of specified index[" + column + "] is not number type!\r\n\t");
      return (Number)value;
   }

   public String getString(int column)
   {
      Object value = getValue(column);
      return value == null ? null:value.toString();
   }

   public Object getColumnValue(int column)
   {
      return getValue(column);
   }

   public void setLong(int column,long value)
   {
       setValue(column,new Long(value));
   }

   public void setString(int column,String value)
   {
      setValue(column,value);
   }

   public void setInt(int column,int value){
        setValue(column,new Integer(value));
   }

   public void addColumnValue(Object columnValue) throws IllegalArgumentException{
      // Null is appended as an empty column; any other value must be a String, Number or
      // InputStream.
      if (columnValue != null && !(columnValue instanceof String) && !(columnValue instanceof Number) && !(columnValue instanceof java.io.InputStream))
         throw new IllegalArgumentException("Specified argument is not supported type. Allowed type is String, InputStream, and instance of Number respectively[" + columnValue + "].\r\n\t");
      appendValue(columnValue);
   }

}

/*
 * Decodes a byte packet into one named data set: parse takes the bytes before the third 0xFF as a
 * header, a decimal length from between the third and fourth 0xFF, and that many following bytes
 * as CSV text in the stream's encoding. parseDataSet then turns the first CSV row into typed
 * columns via makeColumns and every later row into a job-typed row via makeRow.
 */
package com.torrivel.io.csv;

import com.torrivel.TorrivelDataColumn;
import com.torrivel.TorrivelDataRow;
import com.torrivel.TorrivelDataSet;
import com.torrivel.io.CommonRequest;
import com.torrivel.io.TorrivelDataInputStream;
import com.torrivel.io.InvalidPacketFormatException;

import java.io.FileInputStream;
import java.io.IOException;

public class CSVRequest extends CommonRequest implements CSVProtocol {

  /**
   * Builds one row from a CSV record whose first field is the job type and whose other fields map
   * in order onto the columns; ["I","7","abc"] with INT and STRING columns gives an insert row
   * holding 7 and "abc".
   */
  @Override
  protected TorrivelDataRow makeRow(String[] rowData, TorrivelDataColumn[] columns) throws InvalidPacketFormatException {
    TorrivelDataRow dr = null;

    if (rowData.length == 0 || rowData[0].length() == 0) {
      throw new InvalidPacketFormatException("Invalid Job type : []");
    }

    // The job-type field is not a value; fewer values than columns are accepted, so a row may hold
    // fewer values than the set has columns.
    int size = rowData.length - 1;

    if (size > columns.length) {
      throw new InvalidPacketFormatException("Row has " + size + " values but only " + columns.length + " columns");
    }

    // job type codes: S=1, I=2, U=3, D=4
    switch (rowData[0].charAt(0)) {
      // Only the first character is tested, so any field starting with I, D, U or S is accepted.
      case 'I': dr = new TorrivelDataRow(TorrivelDataRow.TB_JOB_INSERT, size); break;
      case 'D': dr = new TorrivelDataRow(TorrivelDataRow.TB_JOB_DELETE, size); break;
      case 'U': dr = new TorrivelDataRow(TorrivelDataRow.TB_JOB_UPDATE, size); break;
      case 'S': dr = new TorrivelDataRow(TorrivelDataRow.TB_JOB_NORMAL, size); break;
      default : throw new InvalidPacketFormatException("Invalid Job type : ["+rowData[0]+"]");
    }

    for (int i = 1; i < rowData.length; i++) {
      // Field i goes to column i-1 because field 0 held the job type.
      switch (columns[i-1].getColType()) {
        case TorrivelDataColumn.TB_INT :
          // Non-numeric text makes the Integer and Double constructors throw
          // NumberFormatException, not InvalidPacketFormatException.
          dr.addColumnValue(new Integer(rowData[i]));
          break;
        case TorrivelDataColumn.TB_DECIMAL :
          dr.addColumnValue(new Double(rowData[i]));
          break;
        case TorrivelDataColumn.TB_STRING :
        case TorrivelDataColumn.TB_SEC_STRING :
        case TorrivelDataColumn.TB_SEC_INT :
        case TorrivelDataColumn.TB_SEC_DECIMAL :
        case TorrivelDataColumn.TB_SEC_URL :
          dr.addColumnValue(rowData[i]);
          break;
        // A value for a blob column fails the whole parse; a row too short to reach that column
        // passes.
        case TorrivelDataColumn.TB_SEC_BLOB :
          throw new InvalidPacketFormatException("Data packet[TorrivelDataColumn.TB_SEC_BLOB] is not supported!");
        case TorrivelDataColumn.TB_BLOB :
          throw new InvalidPacketFormatException("Data packet[TorrivelDataColumn.TB_BLOB] is not supported!");
        default :
          dr.addColumnValue(rowData[i]);
          break;
      }
    }

    return dr;
  }

  /**
   * Splits each header cell on ':' into at most four tokens, the last keeping any further colons,
   * and uses only the name (token 0) and type text (token 1); "Qty:INT NOT NULL:5" gives an INT
   * column named Qty, and "Note" with no colon gives a STRING column.
   */
  protected TorrivelDataColumn[] makeColumns(String[] header) {
    TorrivelDataColumn[] gdc = new TorrivelDataColumn[header.length];
    int start = 0, tokenIndex = 0;
    String[] token = new String[4];

    for (int i = 0; i < header.length; i++) {
      start = 0;
      tokenIndex = 0;
      token = new String[4];

      while (true) {
        // ex) ColumnName:INT NOT NULL:5 
        int pos = header[i].indexOf(':', start);
        if (pos != -1 && tokenIndex < token.length - 1) {
          token[tokenIndex] = header[i].substring(start, pos);
          start = pos + 1;
        } else {
          token[tokenIndex] = header[i].substring(start);
          break;
        }

        tokenIndex++;
      }

      // Type text is matched by case-sensitive substring with INT/NUMBER tested first, so
      // "DECIMAL(10,2)" becomes DECIMAL, and unrecognised or lowercase text becomes STRING.
      if (token[1] == null) {
        // default
        gdc[i] = new TorrivelDataColumn(token[0], TorrivelDataColumn.TB_STRING);
      } else if (token[1].indexOf("INT") >= 0 || token[1].indexOf("NUMBER") >= 0) {
        // int
        gdc[i] = new TorrivelDataColumn(token[0], TorrivelDataColumn.TB_INT);
      } else if (token[1].indexOf("STRING") >= 0) {
        // string
        gdc[i] = new TorrivelDataColumn(token[0], TorrivelDataColumn.TB_STRING);
      } else if (token[1].indexOf("DECIMAL") >= 0) {
        // double
        gdc[i] = new TorrivelDataColumn(token[0], TorrivelDataColumn.TB_DECIMAL);
      } else {
        // default
        gdc[i] = new TorrivelDataColumn(token[0], TorrivelDataColumn.TB_STRING);
      }
    }

    return gdc;
  }

  @Override
  public int identity() {
    return ID;
  }

  @Override
  public void parse(TorrivelDataInputStream gdis) throws IOException {
    // Reads the whole stream to its end. An empty stream leaves no data sets.
    byte[] data   = gdis.readAllBytes();
    if (data.length < 1) return;
    int bound = 0;

    // find form-data header (ends at the third 0xFF marker)
    String header  = null;
    int    i       = 0;
    
    while (i < data.length) {
      // Bytes of -1 are 0xFF; bound only advances on a marker, so the third one ends the header,
      // which is decoded with the platform default charset.
      if (data[i] == -1 && bound++ == 2) {
        header = new String(data, 0, i);
        break;
      }
      if (i == data.length - 1) {
        throw new InvalidPacketFormatException("Protocol does not have data packet!");
      }

      i++;
    }

    int dataSize = 0;
    // find data size
    i    += 1;
    bound = 0;

    // Reads the decimal length between the third and fourth markers; bytes '1','2',0xFF give bound
    // 2 and dataSize 12, while non-digit bytes make parseInt throw NumberFormatException.
    while (i < data.length) {
      if (data[i] == -1) {
        dataSize = Integer.parseInt(new String(data, i - bound, bound));
        break;
      } else if (i == data.length - 1) {
        throw new InvalidPacketFormatException("Protocol does not have data packet!");
      }

      i++;
      bound++;
    }

    if (dataSize == 0) throw new InvalidPacketFormatException("Data size is 0");

    // find name
    String header_part = header.substring(header.lastIndexOf(FORM_DATA_NAME_PREFIX));
    String pkg_name    = header_part.substring(header_part.indexOf('"') + 1, header_part.lastIndexOf('"'));

    i += 1;
    // The body must fit in the remaining bytes, for example at most 80 when it starts at index 20
    // of a 100-byte packet; bytes after the body are ignored.
    if (dataSize < 0 || dataSize > data.length - i) {
      throw new InvalidPacketFormatException("Invalid data size : [" + dataSize + "]");
    }
    String dataString = new String(data, i, dataSize, gdis.getEncoding());

    TorrivelDataSet gds = new TorrivelDataSet(pkg_name);
    putTorrivelDataSet(pkg_name, gds);

    parseDataSet(gds, dataString);
  }

  /**
   * Row 0 of the parsed table is the header; each later row is built against the same column array
   * and appended in order.
   */
  protected void parseDataSet(TorrivelDataSet dataSet, String dataSetString) throws IOException {
    String[][] table = CSVParser.parse(dataSetString);

    TorrivelDataColumn[] gdc = makeColumns(table[0]);

    dataSet.addDataColumns(gdc);

    // add data
    for (int j = 1; table != null && j < table.length; j++) {
      TorrivelDataRow row = makeRow(table[j], gdc);
      dataSet.addDataRow(row);
    }
  }

  /**
   * Parses a fixed local file and prints each data set's name, a header line starting with JOB,
   * and each row's job type followed by its values; any exception is printed as a stack trace.
   */
  public static void main(String[] args) {
    try {
      // Reader Test and Print Test
      TorrivelDataInputStream gdis = new TorrivelDataInputStream(new FileInputStream("D:\\Torrivel2.8 Refactoring\\00_Overall\\CSV.dat"));

      CSVRequest gdr = new CSVRequest();

      gdr.parse(gdis);

      TorrivelDataSet[]  gda  = gdr.getTorrivelDataSets();
      TorrivelDataColumn[] gdc  = null;
      TorrivelDataRow[]    gdra = null;
      TorrivelDataRow      gdr2 = null;

      for (int i = 0; i < gda.length; i++) {
        System.out.println(gda[i].getName());
        gdc  = gda[i].getDataColumns();

        System.out.print("JOB, ");
        for (int k = 0; k < gdc.length; k++)
          System.out.print(gdc[k].getColName()+", ");
        System.out.println("");

        gdra = gda[i].getDataRows();

        for (int j = 0; j < gdra.length; j++) {
          gdr2 = gdra[j];

          System.out.print(gdr2.getJobType() + ", ");

          for (int k = 0; k < gdc.length; k++)
            System.out.print(gdr2.getColumnValue(k) + ", ");

          System.out.println("");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static final String FORM_DATA_NAME_PREFIX = "form-data:name=";
}

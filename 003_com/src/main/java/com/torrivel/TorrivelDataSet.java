/*
 * Holds a named table of columns and rows that can be streamed in batches. Columns and rows live
 * in growable arrays with separate counts, and the array getters trim to those counts. With a
 * BufferFilledListener and a positive firstRowSize, addDataRow hands each full batch to the
 * listener and empties the row buffer, and flush sends the rest as the last batch. The
 * firstDataSet and lastDataSet flags tell the listener where a batch falls, and flush resets both.
 */
package com.torrivel;

import com.torrivel.io.BufferFilledEvent;
import com.torrivel.io.BufferFilledListener;

import java.io.Serializable;

public class TorrivelDataSet implements Serializable,Cloneable
{
    private TorrivelDataColumn columns[];
    private int firstRowSize;
    private String name;
    /**
     * True outside streaming; cleared when the first batch is sent and set again by flush, so only
     * the final batch sees it true.
     */
    private boolean lastDataSet;
    /**
     * True while the first batch is delivered, false for later ones, and reset by flush.
     */
    private boolean firstDataSet = true;
    private boolean inputUse;
    private BufferFilledListener bufferFilledListener;
    private TorrivelDataRow[] rows;
    private int dataRowCnt ;
    private int dataColCnt ;
    /**
     * Built on the first newDataRow call with the column count at that moment; later rows are
     * clones of it.
     */
    private TorrivelDataRow templateRow;

    public String getName()
    {
        return name;
    }

    public int getDataColCnt()
    {
        return dataColCnt;
    }

    public TorrivelDataSet(String name)
    {
        this.lastDataSet = true;
        this.rows = new TorrivelDataRow[0];
        this.columns = new TorrivelDataColumn[0];
        this.name = name;
    }

    public TorrivelDataColumn[] getDataColumns()
    {
        // Returns the internal array itself when it is exactly full, otherwise a trimmed copy.
        if (columns.length == dataColCnt)
            return columns;
        TorrivelDataColumn[] newCols = new TorrivelDataColumn[dataColCnt];
        System.arraycopy(columns, 0, newCols, 0, dataColCnt);
        return newCols;
    }

    public boolean isInputUse()
    {
        return inputUse;
    }

    public void setFirstRowSize(int firstRowSize) throws IllegalArgumentException
    {
        // -1 and 0 are accepted; any value of 0 or less turns off batching in addDataRow.
        if (firstRowSize < -1)
            throw new IllegalArgumentException("Firs-row size[" + firstRowSize + "] can not be less than -1");
        this.firstRowSize = firstRowSize;
    }

    public void addDataRow(TorrivelDataRow dataRow)
    {
        int len = rows.length;
        int needSize = dataRowCnt + 1;
        if (needSize > len)
        {
            TorrivelDataRow[] arr = rows;
            // Rows grow by firstRowSize slots, e.g. 100 slots at once when it is 100; with 0 or -1
            // the needed size wins and growth is one slot.
            int newSize = len + firstRowSize;
            if (newSize < needSize)
                newSize = needSize;
            rows = new TorrivelDataRow[newSize];
            System.arraycopy(arr, 0, rows, 0, dataRowCnt);
        }

        rows[dataRowCnt++] = dataRow;

        if (bufferFilledListener != null)
        {
            // removeAllRows resets the count after each event, so this fires every firstRowSize
            // rows, each time with exactly that many rows in the set.
            if ((firstRowSize > 0) && (dataRowCnt % firstRowSize == 0))
            {
                if (lastDataSet)
                    lastDataSet = false;

                BufferFilledEvent e = new BufferFilledEvent(this);
                bufferFilledListener.bufferFilled(e);
                // The listener must consume the rows inside bufferFilled, since they are cleared
                // when it returns.
                removeAllRows();
                if (firstDataSet)
                    firstDataSet = false;
            }
        }
    }

    public TorrivelDataSet()
    {
        this("TORRIVEL");
    }

    public TorrivelDataColumn getDataColumn(int idx)
    {
        if (dataColCnt < idx + 1)
            throw new IndexOutOfBoundsException("TorrivelDataColumn[" + idx + "] doex not exist");
        return columns[idx];
    }

    public void addBufferFilledListener(BufferFilledListener l)
    {
        this.bufferFilledListener = l;
    }

    public boolean isFirstDataSet()
    {
        return firstDataSet;
    }

    public void removeAllColumns()
    {
        int i = 0;
        for (; i < this.dataColCnt; i++)
        {
            columns[i] = null;
        }

        dataColCnt = 0;
    }

    public void addDataColumns(TorrivelDataColumn[] cols)
    {
        for (int i = 0; i < cols.length; i++)
            addDataColumn(cols[i]);
    }

    public void flush()
    {
        if (bufferFilledListener != null)
        {
            if (lastDataSet == false)
                lastDataSet = true;

            // More rows than a batch can be buffered, for example when they were added before the
            // listener was set; they are replayed into a shallow clone sharing the listener and
            // columns, so they go out in full batches followed by the clone's own final flush.
            if (firstRowSize > 0 && dataRowCnt > firstRowSize)
            {
                try
                {
                    TorrivelDataSet cloned = (TorrivelDataSet)super.clone();
                    cloned.rows = new TorrivelDataRow[0];
                    cloned.dataRowCnt = 0;

                    for (int i = 0; i < dataRowCnt; i++)
                    {
                        cloned.addDataRow(getDataRow(i));
                    }

                    cloned.flush();
                }catch (CloneNotSupportedException e) {
                    throw new InternalError();
                }
            }else
            {
                // Sends the remaining rows, possibly none, as the last batch with lastDataSet
                // true.
                BufferFilledEvent e = new BufferFilledEvent(this);
                bufferFilledListener.bufferFilled(e);
            }
            removeAllRows();
        }
        // These resets run even without a listener, in which case the rows stay in the set.
        if (lastDataSet == false)
            lastDataSet = true;
        if (firstDataSet == false)
            firstDataSet = true;
    }

    public boolean isLastDataSet()
    {
        return lastDataSet;
    }

    public TorrivelDataRow[] getDataRows()
    {
        if (rows.length == dataRowCnt)
            return rows;
        TorrivelDataRow[] newDataRows = new TorrivelDataRow[dataRowCnt];
        System.arraycopy(rows, 0, newDataRows, 0, dataRowCnt);
        return newDataRows;
    }

    public TorrivelDataRow getDataRow(int idx)
    {
        if (dataRowCnt < idx + 1)
            throw new IndexOutOfBoundsException("TorrivelDataRow[" + idx + "] does not exist");
        return rows[idx];
    }

    public int getDataRowCnt()
    {
        return dataRowCnt;
    }

    public TorrivelDataRow newDataRow()
    {
        // The first call hands out the template row itself; each later call returns a blank clone
        // of the same width, since TorrivelDataRow.clone drops values.
        if (templateRow == null)
        {
            templateRow = new TorrivelDataRow(dataColCnt);
            return templateRow;
        }
        return (TorrivelDataRow)templateRow.clone();
    }

    public int indexOfColumn(String colName)
    {
        // Searches only the live columns by exact name and returns -1 when none matches.
        for (int i = 0; i < dataColCnt; i++)
        {
            if (colName.equals(columns[i].getColName()))
                return i;
        }

        return -1;
    }

    public void removeAllRows()
    {
        int i = 0;
        for (; i < dataRowCnt; i++)
        {
            rows[i] = null;
        }
        dataRowCnt = 0;
    }

    public void setUsage(boolean inputUse)
    {
        this.inputUse = inputUse;
    }

    public void addDataRows(TorrivelDataRow[] dataRows)
    {
        for (int i = 0; i < dataRows.length; i++)
            addDataRow(dataRows[i]);
    }

    public void addDataColumn(TorrivelDataColumn col)
    {
        int len = columns.length;
        int needSize = dataColCnt + 1;
        if (needSize > len)
        {
            TorrivelDataColumn[] arr = columns;
            // Columns grow ten slots at a time, or more if a larger size is needed.
            int newSize = len + 10;
            if (newSize < needSize)
                newSize = needSize;
            columns = new TorrivelDataColumn[newSize];
            System.arraycopy(arr, 0, columns, 0, dataColCnt);
        }

        columns[dataColCnt++] = col;
    }

}

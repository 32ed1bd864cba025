/*
 * Collects JDBC result rows as BOContainer objects. nextRow supplies an empty container, read sets
 * each column on it through initProperty, and addRow calls backup(true) on the filled row before
 * appending it. getResultSet returns the rows gathered so far as an array, in the order they were
 * added.
 */
package com.talnonia.crm.rs;

import com.ailk.database.jdbc.IResultSetReader;
import com.ailk.database.orm.bo.BOContainer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BOContainerReader implements IResultSetReader<BOContainer[], BOContainer>
{
    private List<BOContainer> resultset;
    
    public BOContainerReader()
    {
        this.resultset = new ArrayList<BOContainer>(1000);
    }
    
    public BOContainer[] getResultSet()
    {
        return resultset.toArray(new BOContainer[resultset.size()]);
    }
    
    public BOContainer nextRow()
    {
        return new BOContainer();
    }
    
    public void addRow(BOContainer row)
    {
        row.backup(true);
        resultset.add(row);
    }
    
    public boolean isRowId(String propName)
    {
        // Treats no column as a row id, whatever its name.
        return false;
    }

    public void read(BOContainer row, String propName, Object propValue, int jdbcType) throws SQLException
    {
    	row.initProperty(propName, propValue);
    }

	public int size() {
		return resultset.size();
	}
}

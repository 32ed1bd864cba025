// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.database.jdbc;

import java.sql.SQLException;

/**
 * 结果集读取器：数据层为每行取 nextRow，逐列调用 read，再 addRow
 *
 * @param <R> 读取结果
 * @param <T> 行对象
 */
public interface IResultSetReader<R, T> {

	public R getResultSet();

	public T nextRow();

	public void addRow(T row);

	public boolean isRowId(String propName);

	public void read(T row, String propName, Object propValue, int jdbcType) throws SQLException;

	public int size();
}

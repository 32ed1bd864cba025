/*
 * Feeds BOContainerReader rows from a real query the way the data layer does, then checks that the
 * rows come back in order with values keyed by column label.
 */
package com.talnonia.crm.rs;

import static org.junit.jupiter.api.Assertions.*;

import com.ailk.database.dbconn.ConnectionManagerFactory;
import com.ailk.database.orm.bo.BOContainer;
import com.talnonia.crm.TestData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import org.junit.jupiter.api.Test;

class BOContainerReaderTest {

	@Test
	void readsEachRowIntoAContainer() throws Exception {
		// The run-scoped CODE_TYPE keeps these two rows apart from other data in the shared table.
		String type = "BO" + TestData.RUN;
		TestData.sql("INSERT INTO BS_STATIC_DATA VALUES ('" + type + "', 'A', '甲', NULL, 1, 'U')",
				"INSERT INTO BS_STATIC_DATA VALUES ('" + type + "', 'B', '乙', NULL, 2, 'U')");
		BOContainerReader reader = new BOContainerReader();
		try (Connection conn = ConnectionManagerFactory.getConnectionManager().getConnection("param");
				PreparedStatement stmt = conn.prepareStatement(
						"SELECT CODE_VALUE, CODE_NAME, SORT_ID FROM BS_STATIC_DATA WHERE CODE_TYPE = ? ORDER BY SORT_ID")) {
			stmt.setString(1, type);
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			// 数据层的读取方式：每行取 nextRow，逐列 read，再 addRow
			while (rs.next()) {
				BOContainer row = reader.nextRow();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					// Each value is passed along with its column label and its JDBC type code.
					reader.read(row, meta.getColumnLabel(i), rs.getObject(i), meta.getColumnType(i));
				}
				reader.addRow(row);
			}
		}
		assertEquals(2, reader.size());
		BOContainer[] rows = reader.getResultSet();
		assertEquals("甲", rows[0].get("CODE_NAME"));
		assertEquals("B", rows[1].get("CODE_VALUE"));
		// An ordinary column is not treated as a row id.
		assertFalse(reader.isRowId("CODE_VALUE"));
	}
}

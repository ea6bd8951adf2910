/*
 * ORMLite entity for the "tb_register_data" table, with the same person, vehicle, date, location
 * and checkpoint columns as the community table plus an extra vice_info text column. DBHelper
 * creates this table only on a fresh install, not in its upgrade path. The class is Serializable,
 * so whole records can be serialized.
 */
package com.minovel.register.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_register_data")
public class DbRegisterDataTable implements Serializable {

	/**
	 * Generated by the database on insert; it is 0 until the row is created.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField(columnName = "name")
	public String name;
	@DatabaseField(columnName = "idcard_number")
	public String idcard_number;
	@DatabaseField(columnName = "phone_number")
	public String phone_number;
	@DatabaseField(columnName = "plate_number")
	public String plate_number;
	@DatabaseField(columnName = "create_date")
	public String create_date;
	@DatabaseField(columnName = "detail_info")
	public String detail_info;
	@DatabaseField(columnName = "vice_info")
	public String vice_info;
	@DatabaseField(columnName = "checkpoint")
	public String checkpoint;
	@DatabaseField(columnName = "head_id")
	public long head_id;
	@DatabaseField(columnName = "location")
	public String location;

	/**
	 * ORMLite uses this no-argument constructor when it builds objects from query results.
	 */
	public DbRegisterDataTable() {
	};

	/**
	 * The argument order is location, detail_info, vice_info, checkpoint, which differs from the
	 * field order, so callers must match positions carefully; id is not set here.
	 */
	public DbRegisterDataTable(long head_id, String name,
			String idcard_number, String phone_number, String plate_number,
			String create_date, String location, String detail_info,
			String vice_info, String checkpoint) {
		this.name = name;
		this.idcard_number = idcard_number;
		this.phone_number = phone_number;
		this.plate_number = plate_number;
		this.create_date = create_date;
		this.detail_info = detail_info;
		this.vice_info = vice_info;
		this.checkpoint = checkpoint;
		this.head_id = head_id;
		this.location = location;
	}
}

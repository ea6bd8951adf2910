/*
 * ORMLite entity for the "tb_register_communtiy_data" table, one row per community record holding
 * a person's name, ID card number, phone, plate, creation date, location, detail text, checkpoint
 * and a head_id value. DBHelper creates this table on a fresh install and also when upgrading from
 * schema version 1. The class implements Serializable, so whole records can be serialized.
 */
package com.minovel.register.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_register_communtiy_data")
public class DbCommunityDataTable implements Serializable {

	/**
	 * The database assigns this key on insert, so it stays 0 on an object that has not been saved
	 * yet.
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
	@DatabaseField(columnName = "checkpoint")
	public String checkpoint;
	@DatabaseField(columnName = "head_id")
	public long head_id;
	@DatabaseField(columnName = "location")
	public String location;

	/**
	 * ORMLite needs a no-argument constructor to build objects from rows it reads.
	 */
	public DbCommunityDataTable() {
	};

	/**
	 * id is left to the database; note that location comes before detail_info in the arguments,
	 * unlike the field order.
	 */
	public DbCommunityDataTable(long head_id, String name,
			String idcard_number, String phone_number, String plate_number,
			String create_date, String location, String detail_info,
			String checkpoint) {
		this.name = name;
		this.idcard_number = idcard_number;
		this.phone_number = phone_number;
		this.plate_number = plate_number;
		this.create_date = create_date;
		this.detail_info = detail_info;
		this.checkpoint = checkpoint;
		this.head_id = head_id;
		this.location = location;
	}
}

/*
 * Data holder for one meaning text tied to a soura id and an aya id.
 */
package com.lorrono.database;

public class Mean {
	
	private int id;
	private int soura_id;
	private int aya_id;
	private String mean;
	
	
	/**
	 * The int id is widened to long here, while setId takes an int.
	 */
	public long getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSoura_id() {
		return soura_id;
	}
	public void setSoura_id(int soura_id) {
		this.soura_id = soura_id;
	}
	public int getAya_id() {
		return aya_id;
	}
	public void setAya_id(int aya_id) {
		this.aya_id = aya_id;
	}
	public String getMean() {
		return mean;
	}
	public void setMean(String mean) {
		this.mean = mean;
	}
	
    @Override
    public String toString() {
      // Yields the meaning text itself, or null if it was never set.
      return mean;
    }
	
}
